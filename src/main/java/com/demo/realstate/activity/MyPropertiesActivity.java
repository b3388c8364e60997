/*
 * Shows the user's own properties in two tabs, unsold and sold, split from one POST that returns
 * them all. The list is fetched on create and again whenever the my-properties broadcast arrives,
 * so another screen can trigger a refresh. Each fetch rebuilds the pager adapter and the tab strip
 * from scratch. The receiver stays registered from onCreate to onDestroy, so refreshes also reach
 * this screen while it is in the background.
 */
package com.demo.realstate.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.demo.realstate.R;
import com.demo.realstate.extra.RequestQueueSingleton;
import com.demo.realstate.extra.SessionManager;
import com.demo.realstate.extra.URLConstants;
import com.demo.realstate.fragment.PropertyFragment;
import com.demo.realstate.fragment.SoldPropertyFragment;
import com.demo.realstate.model.PropertiesModel;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPropertiesActivity extends AppCompatActivity {
    ImageView backIcon_myProperties;
    TabLayout tabLayout_myProperties;
    ViewPager viewPager_myProperties;
    SessionManager sessionManager;
    KProgressHUD hud;
    /**
     * Kept in a field so the exact instance registered in onCreate can be passed to
     * unregisterReceiver later, which requires that same object.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            myProperties();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_properties);
        sessionManager = new SessionManager(this);
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        backIcon_myProperties = findViewById(R.id.backIcon_myProperties);
        backIcon_myProperties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tabLayout_myProperties = findViewById(R.id.tabLayout_myProperties);
        viewPager_myProperties = findViewById(R.id.viewPager_myProperties);
        // Registered before the first fetch, so a broadcast that arrives while that fetch is
        // running starts a second one.
        registerReceiver(receiver, new IntentFilter(URLConstants.my_propertiesBroadCast));
        myProperties();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; leaving the receiver registered would keep this
        // destroyed activity reachable.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void myProperties() {
        hud.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLConstants.my_properties, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hud.dismiss();
                try {
                    PropertiesModel propertiesModel = new Gson().fromJson(response, PropertiesModel.class);
                    List<PropertiesModel.Property> properties = new ArrayList<>();
                    List<PropertiesModel.Property> sold = new ArrayList<>();
                    // A missing property array leaves both lists empty, so the tabs still appear
                    // with nothing in them.
                    if (propertiesModel.getProperty() != null) {
                        for (PropertiesModel.Property property : propertiesModel.getProperty()) {
                            // Status "1" goes to the Sold tab and "0" to the Properties tab; any
                            // other value, or null, puts the property in neither. Calling equals
                            // on the literal keeps a null status from throwing.
                            if ("1".equals(property.getStatus())) {
                                sold.add(property);
                            } else if ("0".equals(property.getStatus())) {
                                properties.add(property);
                            }
                        }
                    }
                    // Fragments and titles share indexes, so position 0 is Properties and position
                    // 1 is Sold.
                    final Fragment[] fragments = {new PropertyFragment(properties), new SoldPropertyFragment(sold)};
                    final String[] titles = {"Properties", "Sold"};
                    viewPager_myProperties.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                        @Override
                        public Fragment getItem(int position) {
                            return fragments[position];
                        }

                        @Override
                        public int getCount() {
                            return fragments.length;
                        }

                        @Override
                        public CharSequence getPageTitle(int position) {
                            return titles[position];
                        }
                    });
                    // Called after the adapter is set so the tabs take their labels from
                    // getPageTitle; each refresh rebuilds them.
                    tabLayout_myProperties.setupWithViewPager(viewPager_myProperties);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                Toast.makeText(MyPropertiesActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userid", sessionManager.getUserDetails().get("id"));
                params.put("property_limit", "0");
                return params;
            }
        };
        RequestQueueSingleton.getInstance(this).getRequestQueue().add(stringRequest);
    }
}
