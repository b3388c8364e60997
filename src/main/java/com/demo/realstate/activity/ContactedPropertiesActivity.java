/*
 * Shows the signed-in user's contacted properties as a grid that loads one page at a time from a
 * server over POST. onCreate sets up the views and the HUD, sends the first request, and wires two
 * listeners: pull-to-refresh clears the list and reloads from offset 0, and scrolling near the
 * bottom raises the offset by 10 and loads the next page. viewAllPropertiesService sends the user
 * id and the current offset, and its response handler appends rows to propertyList. The inner
 * adapter holds that same list by reference and renders it. The isLoading and isRefreshing fields
 * are shared across these callbacks: one decides whether another page may start, the other which
 * spinner to hide.
 */
package com.demo.realstate.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.demo.realstate.AutoFitGridLayoutManager;
import com.demo.realstate.R;
import com.demo.realstate.extra.RequestQueueSingleton;
import com.demo.realstate.extra.SessionManager;
import com.demo.realstate.extra.URLConstants;
import com.demo.realstate.model.PropertiesModel;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactedPropertiesActivity extends AppCompatActivity {
    RecyclerView allProperty_recyclerView;
    AgentpropertyRecycler_Adapter agentpropertyRecycler_adapter;
    SessionManager sessionManager;
    ProgressBar bottomProgressBar_List;
    /**
     * Offset sent as property_limit: 0 for the first page, raised by 10 for each extra page,
     * lowered by 10 after a failed request, and reset to 0 on refresh.
     */
    int pageNmberLimitValue = 0;
    NestedScrollView nestedScrollView_PropertyList;
    /**
     * isLoading blocks a second page request while one is in flight, and isRefreshing tells the
     * response handler that the swipe spinner, not the HUD, is showing.
     */
    boolean isLoading, comingFromMyProperty, isRefreshing = false;
    SwipeRefreshLayout swipeRefreshLayout_PropertyList;
    ImageView backIcon_PropertyList;
    /**
     * Rows collected from every page so far; the adapter is built over this same instance, so
     * addAll followed by notifyDataSetChanged shows the new rows.
     */
    List<PropertiesModel.Property> propertyList = new ArrayList<>();
    TextView notFound_PropertyList;
    KProgressHUD hud;
    int commingFromValue;
    /**
     * Last parsed response; its getTotalProperty() caps how far scroll paging goes.
     */
    PropertiesModel propertiesModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacted_properties);
        sessionManager = new SessionManager(ContactedPropertiesActivity.this);
        // The HUD covers the first load and is dismissed by the response or error listener; being
        // cancellable, the user can close it early.
        hud = KProgressHUD.create(ContactedPropertiesActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        // Both values come from the launching intent, defaulting to false and 0 when absent.
        comingFromMyProperty = getIntent().getBooleanExtra(URLConstants.comingFromMyProperty, false);
        commingFromValue = getIntent().getIntExtra(URLConstants.commingFromValue, 0);

        bottomProgressBar_List = findViewById(R.id.bottomProgressBar_List);
        bottomProgressBar_List.setVisibility(View.GONE);
        nestedScrollView_PropertyList = findViewById(R.id.nestedScrollView_PropertyList);
        swipeRefreshLayout_PropertyList = findViewById(R.id.swipeRefreshLayout_PropertyList);
        backIcon_PropertyList = findViewById(R.id.backIcon_PropertyList);
        backIcon_PropertyList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        notFound_PropertyList = findViewById(R.id.notFound_PropertyList);
        allProperty_recyclerView = findViewById(R.id.allProperty_recyclerView);
        notFound_PropertyList.setVisibility(View.GONE);
        allProperty_recyclerView.setLayoutManager(new GridLayoutManager(ContactedPropertiesActivity.this, 2));
        allProperty_recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With its own nested scrolling off, the list scrolls inside the NestedScrollView, whose
        // scroll listener below drives paging.
        allProperty_recyclerView.setNestedScrollingEnabled(false);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Half the screen width is the column width given to AutoFitGridLayoutManager; for
        // example, a 1080 px wide screen gives 540. That manager then replaces the one set
        // earlier.
        int columnWidth = displaymetrics.widthPixels / 2;
        AutoFitGridLayoutManager layoutManager = new AutoFitGridLayoutManager(ContactedPropertiesActivity.this, columnWidth);
        allProperty_recyclerView.setLayoutManager(layoutManager);
        hud.show();

        // The first page is requested at offset 0.
        viewAllPropertiesService();

        swipeRefreshLayout_PropertyList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {

                    // Set before the request so the response hides the swipe spinner instead of
                    // dismissing the HUD.
                    isRefreshing = true;
                    swipeRefreshLayout_PropertyList.setRefreshing(true);
                    if (propertyList != null && propertyList.size() != 0) {
                        propertyList.clear();
                    }
                    // Resetting the offset and detaching the adapter makes the response see a null
                    // adapter and build a fresh one over the emptied list.
                    pageNmberLimitValue = 0;
                    allProperty_recyclerView.setAdapter(null);
                    viewAllPropertiesService();

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });


        if (nestedScrollView_PropertyList != null) {
            nestedScrollView_PropertyList.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    if (v.getChildAt(v.getChildCount() - 1) != null) {
                        // Fires only on downward scrolls within 4000 px of the bottom. For
                        // example, with content 10000 px tall in a 2000 px viewport, the furthest
                        // scroll is 8000, so loading starts once scrollY reaches 4000.
                        if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight() - 4000)
                                && scrollY > oldScrollY)) {
                            //code to fetch more data for endless scrolling
                            if (isLoading == false) {
                                // isLoading is set before the size check and is cleared when the
                                // request ends, answered or not. If the size check fails it stays
                                // true, as every property is already listed.
                                isLoading = true;
                                // Fetching stops once the list holds getTotalProperty() items.
                                // propertiesModel is null until the first response arrives, so a
                                // scroll that gets this far before then throws.
                                if (propertyList.size() < propertiesModel.getTotalProperty()) {
                                    // Successive pages ask for offsets 0, 10, 20 and so on.
                                    pageNmberLimitValue = pageNmberLimitValue + 10;
                                    bottomProgressBar_List.setVisibility(View.VISIBLE);
                                    viewAllPropertiesService();
                                }
                            }

                        }
                    }
                }
            });
        }


    }

    /**
     * Sends one POST for the page at pageNmberLimitValue and merges the answer into the list,
     * hiding whichever spinner was shown; onCreate, refresh and scroll paging all call it.
     */
    private void viewAllPropertiesService() {
        // Every page load and every refresh goes through the app's one request queue.
        RequestQueue requestQueue = RequestQueueSingleton.getInstance(ContactedPropertiesActivity.this).getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://agents.example/app/viewContactedProperties.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println(response);
                try {
                    // The first load shows the HUD and a pull-to-refresh shows the swipe spinner,
                    // so only the one that was started gets hidden, and isRefreshing goes back to
                    // false once the refresh is answered.
                    if (isRefreshing == false) {
                        hud.dismiss();
                    } else {
                        swipeRefreshLayout_PropertyList.setRefreshing(false);
                        isRefreshing = false;
                    }

                    Gson gson = new Gson();
                    // A malformed body, or a missing status, throws here and is caught below,
                    // leaving the list as it was.
                    propertiesModel = gson.fromJson(response, PropertiesModel.class);
                    if (propertiesModel.getStatus().equalsIgnoreCase("success")) {
                        notFound_PropertyList.setVisibility(View.GONE);
                        allProperty_recyclerView.setVisibility(View.VISIBLE);
                        // Rows are appended before the size check, so an empty page changes
                        // nothing.
                        propertyList.addAll(propertiesModel.getProperty());

                        if (propertiesModel.getProperty().size() != 0) {
                            // The first non-empty page after start or after a refresh creates the
                            // adapter; later pages only notify it.
                            if (allProperty_recyclerView.getAdapter() == null) {
                                agentpropertyRecycler_adapter = new AgentpropertyRecycler_Adapter(ContactedPropertiesActivity.this, propertyList);
                                allProperty_recyclerView.setAdapter(agentpropertyRecycler_adapter);
                            } else {
                                agentpropertyRecycler_adapter.notifyDataSetChanged();
                            }
                        }

                    } else {
                        // A non-success status shows the server's message only while nothing is
                        // listed; rows from earlier pages stay visible otherwise.
                        if (propertyList.size() == 0) {
                            allProperty_recyclerView.setVisibility(View.GONE);
                            notFound_PropertyList.setVisibility(View.VISIBLE);
                            notFound_PropertyList.setText(propertiesModel.getMessage());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These are reset after both success and parse failure, and by the error
                // listener.
                isLoading = false;
                bottomProgressBar_List.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error stops the HUD or the refresh spinner, and the next scroll asks
                // for the failed page again.
                hud.dismiss();
                swipeRefreshLayout_PropertyList.setRefreshing(false);
                isRefreshing = false;
                isLoading = false;
                // The rollback is guarded at 0, so the offset never goes negative; for example, a
                // failure at 20 drops it to 10, and the next scroll asks for 20 again.
                if (pageNmberLimitValue > 0) {
                    pageNmberLimitValue = pageNmberLimitValue - 10;
                }
                bottomProgressBar_List.setVisibility(View.GONE);
                // The toast shows the error's own string form.
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so the offset sent is its value
                // at that moment.
                Map<String, String> params = new HashMap<String, String>();

                // The user id is read from the session's details map under the key "id".
                params.put("userid", sessionManager.getUserDetails().get("id"));
                params.put("property_limit", String.valueOf(pageNmberLimitValue));
                System.out.println(params);
                return params;
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * Binds each property in the shared list to a card with an image, location, name, price and a
     * contact action that dials the property's number.
     */
    public class AgentpropertyRecycler_Adapter extends RecyclerView.Adapter<AgentpropertyRecycler_Adapter.ViewHolder> {

        Context context;
        private List<PropertiesModel.Property> agentPropertyModels;

        /**
         * Keeps the caller's list reference, so rows appended by the activity become visible after
         * a notify.
         */
        AgentpropertyRecycler_Adapter(Context context, List<PropertiesModel.Property> agentPropertyModelList) {
            this.context = context;
            this.agentPropertyModels = agentPropertyModelList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.property_list_recycler_item, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

            final PropertiesModel.Property agentPropertyModel = agentPropertyModels.get(position);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;

            // The card is sized from the screen width on every bind: with 1080 px it is 490 px
            // wide and 640 px tall, with 20 px side and 10 px vertical margins.
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width / 2 - 50, width / 2 + 100);
            param.setMargins(20, 10, 20, 10);
            holder.property_whole_layout.setLayoutParams(param);

            // The view-all part of the shared item layout is hidden and the image part shown on
            // each bind.
            holder.viewallItem_Layout.setVisibility(View.GONE);
            holder.propertyImage_whole_layout.setVisibility(View.VISIBLE);
            holder.propertyImage_whole_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Tapping the image opens PropertiesDetailActivity with the whole property
                    // passed as an extra.
                    startActivity(new Intent(context, PropertiesDetailActivity.class).putExtra(URLConstants.propertyModelPass, agentPropertyModel));

                }
            });
            // Location reads as district and pincode joined by a comma, for example "Pune,411001".
            holder.propertyAddress_item.setText(agentPropertyModel.getDist() + "," + agentPropertyModel.getPincode());
            holder.propertyDate_item.setText(agentPropertyModel.getPropName());
            // An empty price is written back into the model as "0", so the change persists on
            // later binds.
            if (agentPropertyModel.getPrice().equalsIgnoreCase("")) {
                agentPropertyModel.setPrice("0");
            }
            // The price is shown after a currency symbol and a space.
            holder.propertyPrice_item.setText("\u20B9 " + agentPropertyModel.getPrice());
            // Only the first image is used; with no images the default drawable is set directly.
            if (agentPropertyModel.getPropertyImages().size() != 0) {
                Glide.with(context).load(agentPropertyModel.getPropertyImages().get(0)).placeholder(R.drawable.default_business).error(R.drawable.default_business).into(holder.propertyimage_item);
            } else {
                holder.propertyimage_item.setImageResource(R.drawable.default_business);
            }
            // When status is "1" the contact label is greyed out and any dial listener left on a
            // recycled holder from an earlier row is removed.
            if (agentPropertyModel.getStatus().equalsIgnoreCase("1")) {
                holder.property_contact_now_item.setTextColor(getResources().getColor(R.color.grey));
                holder.property_contact_now_item.setOnClickListener(null);
            } else {
                holder.property_contact_now_item.setTextColor(getResources().getColor(R.color.yelp));
                holder.property_contact_now_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL opens the dialer with the number filled in and leaves
                        // placing the call to the user.
                        i.setData(Uri.parse("tel:" + agentPropertyModel.getMobileno()));
                        startActivity(i);
                    }
                });
            }


        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so it grows as pages are appended.
            return agentPropertyModels.size();
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the adapter position.
            return position;
        }

        /**
         * Looks up each item's views once per inflated layout so binds can reuse them.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView propertyAddress_item, propertyDate_item, propertyPrice_item, property_contact_now_item, propertybedroom_count_item, viewallItem_textLayout;
            ImageView propertyimage_item;
            LinearLayout viewallItem_Layout, propertyImage_whole_layout;
            CardView property_whole_layout;

            ViewHolder(View itemView) {
                super(itemView);
                propertyimage_item = itemView.findViewById(R.id.propertyimage_item);
                propertyDate_item = itemView.findViewById(R.id.propertyDate_item);
                propertyPrice_item = itemView.findViewById(R.id.propertyPrice_item);
                propertybedroom_count_item = itemView.findViewById(R.id.propertybedroom_count_item);
                propertyAddress_item = itemView.findViewById(R.id.propertyAddress_item);
                property_contact_now_item = itemView.findViewById(R.id.property_contact_now_item);
                propertyImage_whole_layout = itemView.findViewById(R.id.propertyImage_whole_layout);
                viewallItem_Layout = itemView.findViewById(R.id.viewallItem_Layout);
                viewallItem_textLayout = itemView.findViewById(R.id.viewallItem_textLayout);
                property_whole_layout = itemView.findViewById(R.id.property_whole_layout);
            }
        }
    }
}
