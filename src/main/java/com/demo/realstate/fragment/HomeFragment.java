/*
 * Loads two horizontal property lists (agent and builder) from the server for the home screen, and
 * runs a subscription purchase through the Paytm payment SDK. Each resume or pull-to-refresh posts
 * the agent request first. A successful agent response starts the builder request, and it fetches
 * subscription plans when the stored plan status is not 1. Choosing a plan in the dialog builds
 * order ids and a checksum, then starts a payment with this fragment as the callback. The result
 * is posted back to the server. The isRefreshing flag is shared by every property callback and
 * decides whether the overlay or the swipe spinner is shown and cleared; order_id, customer_id and
 * planSelectedModel carry state from the dialog through signing to the payment report.
 */
package com.demo.realstate.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.demo.realstate.R;
import com.demo.realstate.activity.SearchActivity;
import com.demo.realstate.activity.SeeAllPropertiesListActivity;
import com.demo.realstate.adapter.AgentpropertyRecycler_Adapter;
import com.demo.realstate.adapter.BuilderarrRecycler_Adapter;
import com.demo.realstate.adapter.PlanAdapter;
import com.demo.realstate.extra.CommonMethod;
import com.demo.realstate.extra.RequestQueueSingleton;
import com.demo.realstate.extra.SessionManager;
import com.demo.realstate.extra.URLConstants;
import com.demo.realstate.model.PlanModel;
import com.demo.realstate.model.PropertiesModel;
import com.demo.realstate.model.UserModel;
import com.demo.realstate.model.VersionUpdation;
import com.demo.realstate.paytm.crypto.CheckSumServiceHelper;
import com.demo.realstate.paytm.crypto.Constants;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements PaytmPaymentTransactionCallback {


    /**
     * Tag used in the constructor log lines and in the checksum error log.
     */
    private static String TAG = HomeFragment.class.getCanonicalName();
    TextView seeAll_BuilderProperty, seeAll_AgentProperty;
    RecyclerView agentproperty_recyclerView, builderarr_recyclerView;
    LinearLayout propertHint_first, propertHint_second;
    /**
     * True only while a pull-to-refresh load runs: onRefresh sets it and onResume clears it. The
     * show and dismiss steps of both property requests read it, so a load started by a swipe
     * drives the swipe spinner and one started by resume drives the hud.
     */
    boolean isRefreshing = false;
    SwipeRefreshLayout swipeRefreshLayout_home;
    TextView builder_property_hintTet, agent_property_hintTet;
    RelativeLayout searchLayout;
    SessionManager sessionManager;
    KProgressHUD hud;
    PackageInfo packageInfo;
    /**
     * The last parsed property responses. Each list gets an extra ViewAll entry appended before it
     * is handed to its adapter, so the adapter sees one more row than the server sent.
     */
    PropertiesModel propertiesModelAgent, propertiesModelBuilder;
    /**
     * Both are set together in generateCheckSum and then read by checksumGeneration and
     * initializePaytmPayment. This keeps the signed parameters equal to the ones sent with the
     * order.
     */
    private String order_id = "";
    private String customer_id = "";
    /**
     * Set true in the plan dialog's continue handler once a selected plan is found; it gates the
     * start of the payment.
     */
    boolean isSelected = false;
    RequestQueue requestQueue;
    /**
     * The plan dialog. It is kept in a field so the close and continue listeners, created before
     * the dialog exists, can dismiss it.
     */
    AlertDialog alert;
    /**
     * The plan picked in the dialog. payment_transaction later reads its id, so it must be set
     * before a payment result arrives.
     */
    PlanModel.Plan planSelectedModel;
    /**
     * Assigned only by the one-argument constructor; the shown methods use getActivity() instead.
     */
    Context context;

    /**
     * Keeps the given context. The lint suppression is needed because the framework recreates
     * fragments through the no-argument constructor, so a fragment restored that way has a null
     * context field.
     */
    @SuppressLint("ValidFragment")
    public HomeFragment(Context context) {
        try {
            Log.i(TAG, "In [HomeFragment] [Paramerized] [Constructor] ::  ");
            this.context = context;
        } catch (Exception e) {
            Log.e(TAG, "Exception in [HomeFragment]  [Paramerized] [Constructor]::  " + e);
            e.printStackTrace();
        }
    }

    /**
     * Constructor the framework uses when it recreates the fragment. It only logs.
     */
    public HomeFragment() {

        try {
            Log.i(TAG, "In [HomeFragment] [Empty] [Constructor] ::  ");
        } catch (Exception e) {
            Log.e(TAG, "Exception in [HomeFragment] [Empty] [Constructor] ::  " + e);
            e.printStackTrace();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the home layout, gets the session and the shared request queue, and builds the
     * progress overlay without showing it. It reads the app version and wires the see-all, refresh
     * and search actions. No data is loaded here; onResume starts the first request.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        sessionManager = new SessionManager(getActivity());
        requestQueue = RequestQueueSingleton.getInstance(getActivity()).getRequestQueue();


        // Built once and reused. The property and plan requests show it, and their callbacks
        // dismiss it. It is cancellable, so the user can close it before a response arrives.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        try {
            // The versionName is sent as the appversion parameter with both property requests. The
            // server uses that parameter when it answers with a version-update notice instead of a
            // property list.
            packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        propertHint_second = view.findViewById(R.id.propertHint_second);
        propertHint_first = view.findViewById(R.id.propertHint_first);
        // Both hint rows stay hidden until a response with a non-empty list makes its row visible.
        propertHint_first.setVisibility(View.GONE);
        propertHint_second.setVisibility(View.GONE);

        seeAll_AgentProperty = view.findViewById(R.id.seeAll_AgentProperty);
        seeAll_BuilderProperty = view.findViewById(R.id.seeAll_BuilderProperty);


        // The extra value 2 for builders and 1 for agents matches the property_type each list is
        // loaded with: 2 in builderPropertiesService and 1 in agentPropertiesService.
        seeAll_BuilderProperty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),
                        SeeAllPropertiesListActivity.class).putExtra(URLConstants.commingFromValue, 2));

            }
        });
        seeAll_AgentProperty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),
                        SeeAllPropertiesListActivity.class).putExtra(URLConstants.commingFromValue, 1));
            }
        });


        //this group contain Builder and Agent Properties
        swipeRefreshLayout_home = view.findViewById(R.id.swipeRefreshLayout_home);
        // The flag is set before the request so agentPropertiesService turns on the swipe spinner
        // instead of the overlay. The builder list is reloaded as a follow-on of the agent
        // response.
        swipeRefreshLayout_home.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                agentPropertiesService();
            }
        });

        builderarr_recyclerView = view.findViewById(R.id.builderarr_recyclerView);
        agentproperty_recyclerView = view.findViewById(R.id.agentproperty_recyclerView);
        builder_property_hintTet = view.findViewById(R.id.builder_property_hintTet);
        agent_property_hintTet = view.findViewById(R.id.agent_property_hintTet);


        // Both lists scroll sideways. Nested scrolling is turned off so vertical scrolling is left
        // to the enclosing layout.
        agentproperty_recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        agentproperty_recyclerView.setItemAnimator(new DefaultItemAnimator());
        agentproperty_recyclerView.setNestedScrollingEnabled(false);


        builderarr_recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        builderarr_recyclerView.setItemAnimator(new DefaultItemAnimator());
        builderarr_recyclerView.setNestedScrollingEnabled(false);
        searchLayout = view.findViewById(R.id.searchLayout);

        // Opens SearchActivity with the commingFromValue extra set to true.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), SearchActivity.class);
                i.putExtra(URLConstants.commingFromValue, true);
                startActivity(i);
            }
        });


        return view;
    }


    /**
     * Reloads both lists every time the fragment resumes, not only the first time. Without a
     * network connection it shows a snackbar and sends nothing.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The fragment can resume without an attached activity, and every later step needs one for
        // its context.
        if (getActivity() == null) {
            return;
        }
        // Clearing the flag here means a load on resume shows the overlay, even after an earlier
        // swipe refresh left the flag true.
        if (CommonMethod.isNetworkAvailable(getActivity())) {
            // a load on resume shows the progress overlay, whether or not the list was pulled before
            isRefreshing = false;
            agentPropertiesService();
        } else {
            CommonMethod.snackBarWithAction(getActivity(), getString(R.string.no_internet));
        }
    }

    /**
     * Posts property_type 1 with property_limit 0. The response takes one of two paths. With a
     * property key, it is parsed as the agent list; without one, it is parsed as a version notice.
     * The overlay or spinner turned on here is cleared by the builder response on the list path,
     * or here on the version path, error or exception.
     */
    private void agentPropertiesService() {


        if (getActivity() == null) {
            return;
        }
        // The indicator turned on here must be cleared by exactly one of the callbacks below,
        // matching the same flag.
        if (!isRefreshing) {
            hud.show();
        } else {
            swipeRefreshLayout_home.setRefreshing(true);

        }
        requestQueue.add(new StringRequest(Request.Method.POST, "https://api.realestate.example/app/viewAllProperties.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println(response);


                            JSONObject jsonObject = new JSONObject(response);
                            // The same endpoint answers either with a property list or with
                            // version information, so the key decides which model the body is
                            // parsed into.
                            if (jsonObject.has("property")) {

                                // Started before this list is parsed. Its own response clears the
                                // indicator, which is why this branch never dismisses the hud or
                                // the spinner.
                                builderPropertiesService();
                                Gson gson = new Gson();
                                propertiesModelAgent = gson.fromJson(response, PropertiesModel.class);
                                if (propertiesModelAgent.getStatus().equalsIgnoreCase("success")) {

                                    if (propertiesModelAgent.getProperty().size() != 0) {

                                        agent_property_hintTet.setVisibility(View.VISIBLE);
                                        agentproperty_recyclerView.setVisibility(View.VISIBLE);
                                        propertHint_first.setVisibility(View.VISIBLE);

                                        // An extra entry named ViewAll is appended as the last
                                        // row. For example, 5 properties give the adapter 6 items,
                                        // and the server's totalProperty count is passed
                                        // alongside.
                                        PropertiesModel.Property property = new PropertiesModel.Property();
                                        property.setPropName("ViewAll");
                                        propertiesModelAgent.getProperty().add(property);
                                        agentproperty_recyclerView.setAdapter(
                                                new AgentpropertyRecycler_Adapter(getActivity(),
                                                        propertiesModelAgent.getProperty(), propertiesModelAgent.getTotalProperty())
                                        );


                                        // Copies the server's sub_planStatus into the stored user,
                                        // except when the server reports 0 while the stored value
                                        // is 1. Stored 1 with server 0 keeps 1, stored 1 with
                                        // server 2 becomes 2, and stored 3 with server 0 becomes
                                        // 0.
                                        if (propertiesModelAgent.getSub_planStatus() != 0 || sessionManager.getUserModel().isSub_planStatus() != 1) {

                                            UserModel userModel = sessionManager.getUserModel();
                                            userModel.setSub_planStatus(propertiesModelAgent.getSub_planStatus());
                                            sessionManager.setUserModel(userModel);

                                        }
                                    } else {

                                        agent_property_hintTet.setVisibility(View.GONE);
                                        agentproperty_recyclerView.setVisibility(View.GONE);
                                        propertHint_first.setVisibility(View.GONE);

                                    }
                                } else {
                                    // A non-success status only shows the server message; the list
                                    // visibility from the previous load is left unchanged.
                                    Toast.makeText(getActivity(), propertiesModelAgent.getMessage(), Toast.LENGTH_SHORT).show();

                                }
                                // Checked after the update above, and whether or not the list
                                // loaded, so any stored status other than 1 fetches the plans and
                                // opens the plan dialog on every load.
                                if (sessionManager.getUserModel().isSub_planStatus() != 1) {
                                    getsubscription_plans();

                                }
                            } else {

                                // The builder request is not started on this path, so the
                                // indicator is cleared here instead.
                                if (!isRefreshing) {
                                    hud.dismiss();
                                } else {
                                    swipeRefreshLayout_home.setRefreshing(false);

                                }
                                Gson gson = new Gson();
                                VersionUpdation versionUpdation = gson.fromJson(response, VersionUpdation.class);
                                // When the notice asks for an update, a dialog that cannot be
                                // dismissed without choosing Update is shown.
                                if (versionUpdation.getVersionStatus()) {

                                    if (getActivity() == null) {
                                        return;
                                    }
                                    new AlertDialog.Builder(getActivity()).setMessage(versionUpdation.getMessage())

                                            .setCancelable(false).setPositiveButton("Update", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // The activity is read again at click time, when the
                                            // dialog is showing.
                                            final String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
                                            try {
                                                // Tries the store app's market scheme first. If no
                                                // activity handles that intent, it falls back to the
                                                // store's web page for the same package name.
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                        }
                                    }).show();
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure or a null model field lands here, so the indicator
                            // is still cleared and the screen is not left spinning.
                            e.printStackTrace();
                            if (!isRefreshing) {
                                hud.dismiss();
                            } else {
                                swipeRefreshLayout_home.setRefreshing(false);

                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error, clears whichever indicator this load turned on and
                // shows the error text.
                if (!isRefreshing) {
                    hud.dismiss();
                } else {
                    swipeRefreshLayout_home.setRefreshing(false);

                }
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {

            // Built when Volley sends the request, so it reads the current session user id and
            // version name at that moment.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

                map.put("property_type", String.valueOf(1));
                map.put("property_limit", String.valueOf(0));
                map.put("userid", sessionManager.getUserModel().getUserId());
                map.put("appversion", packageInfo.versionName);
                System.out.println(map.toString());

                return map;

            }


        });


    }


    /**
     * Posts the same request as the agent load but with property_type 2. It is called only from
     * the agent success path, and it clears the shared indicator first in every response branch,
     * the error listener and the exception handler.
     */
    private void builderPropertiesService() {


        if (getActivity() == null) {
            return;
        }

        requestQueue.add(new StringRequest(Request.Method.POST, "https://api.realestate.example/app/viewAllProperties.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Clearing happens before parsing, so a malformed body still ends the
                            // spinner even though the catch also clears it.
                            if (!isRefreshing) {
                                hud.dismiss();
                            } else {
                                swipeRefreshLayout_home.setRefreshing(false);

                            }


                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("property")) {
                                Gson gson = new Gson();
                                propertiesModelBuilder = gson.fromJson(response, PropertiesModel.class);

                                // This response has no status check. Row visibility depends only
                                // on whether the returned list is empty.
                                if (propertiesModelBuilder.getProperty().size() != 0) {
                                    builder_property_hintTet.setVisibility(View.VISIBLE);
                                    builderarr_recyclerView.setVisibility(View.VISIBLE);
                                    propertHint_second.setVisibility(View.VISIBLE);

                                    // Appended the same way as the agent list's extra row, so the
                                    // adapter's last item is the ViewAll entry.
                                    PropertiesModel.Property property = new PropertiesModel.Property();
                                    property.setPropName("ViewAll");
                                    propertiesModelBuilder.getProperty().add(property);

                                    builderarr_recyclerView.setAdapter(
                                            new BuilderarrRecycler_Adapter(getActivity(),
                                                    propertiesModelBuilder.getProperty(), propertiesModelBuilder.getTotalProperty())

                                    );

                                } else {
                                    propertHint_second.setVisibility(View.GONE);

                                    builderarr_recyclerView.setVisibility(View.GONE);
                                    builder_property_hintTet.setVisibility(View.GONE);

                                }
                            } else {
                                // Handles a version notice in the same way as the agent path, with
                                // the same store links.
                                Gson gson = new Gson();
                                VersionUpdation versionUpdation = gson.fromJson(response, VersionUpdation.class);
                                if (versionUpdation.getVersionStatus()) {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    new AlertDialog.Builder(getActivity()).setMessage(versionUpdation.getMessage())
                                            .setCancelable(false).setPositiveButton("Update", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            final String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                        }
                                    }).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (!isRefreshing) {
                                hud.dismiss();
                            } else {
                                swipeRefreshLayout_home.setRefreshing(false);

                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clears the indicator and toasts the error text. The agent list stays as it was
                // already drawn.
                if (!isRefreshing) {
                    hud.dismiss();
                } else {
                    swipeRefreshLayout_home.setRefreshing(false);

                }

                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {

            // Same parameters as the agent request apart from property_type 2.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

                map.put("property_type", String.valueOf(2));
                map.put("property_limit", String.valueOf(0));
                map.put("userid", sessionManager.getUserModel().getUserId());
                map.put("appversion", packageInfo.versionName);


                return map;

            }


        });


    }


    /**
     * Shows the plans in a two-column grid, in a dialog that can only close through its own
     * buttons. The close button depends on the stored status. A status of 0 shows it and also
     * saves status 1, so later loads stop fetching plans. A status of 3 shows it, and 2 hides it,
     * leaving continue as the only exit. Any other value leaves the button as the layout defines
     * it.
     */
    void showPlanDialog(final List<PlanModel.Plan> list) {
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View updateDataView = getLayoutInflater().inflate(R.layout.subscription_popup_layout, null);

        builder.setCancelable(false);

        //close layout
        TextView close_planPopup = updateDataView.findViewById(R.id.close_planPopup);


        // Because status 0 is changed to 1 here, the checks for 3 and 2 below no longer match on
        // this call. A later load where the server reports 0 keeps the stored 1, as described at
        // the agent update.
        if (sessionManager.getUserModel().isSub_planStatus() == 0) {

            close_planPopup.setVisibility(View.VISIBLE);
            UserModel userModel = sessionManager.getUserModel();
            userModel.setSub_planStatus(1);
            sessionManager.setUserModel(userModel);

        }

        if (sessionManager.getUserModel().isSub_planStatus() == 3) {

            close_planPopup.setVisibility(View.VISIBLE);
        }

        if (sessionManager.getUserModel().isSub_planStatus() == 2) {
            close_planPopup.setVisibility(View.GONE);


        }
        //continue text
        Button continue_text = updateDataView.findViewById(R.id.continue_text);
        RecyclerView planList_recyclerView = updateDataView.findViewById(R.id.planList_recyclerView);

        // Two plan cards per row. The adapter receives the filtered list, in which the first entry
        // was preselected by getsubscription_plans.
        planList_recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        PlanAdapter planAdapter = new PlanAdapter(getActivity(), list);
        planList_recyclerView.setItemAnimator(new DefaultItemAnimator());
        planList_recyclerView.setAdapter(
                planAdapter
        );


        // Only dismisses the dialog. No payment is started and the stored status is not touched.
        close_planPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();

            }
        });
        // Scans the adapter's current list for selected plans. If several are marked, the last one
        // wins. A payment for that plan's amount is started only when a selection was found; the
        // dialog is dismissed either way.
        continue_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<PlanModel.Plan> updateList = planAdapter.getUpdatedList();

                for (int i = 0; i < updateList.size(); i++) {


                    if (updateList.get(i).isIs_selected()) {

                        planSelectedModel = updateList.get(i);
                        isSelected = true;
                    }
                }
                if (isSelected)
                    generateCheckSum(planSelectedModel.getPlanAmount());
                alert.dismiss();
            }
        });


        builder.setView(updateDataView);
        alert = builder.create();
        alert.show();


    }

    /**
     * Fetches all plans and keeps those whose role_user matches the session account type, ignoring
     * case. The first kept plan is marked selected and the rest unselected, then the dialog is
     * shown. For example, with plans for two roles, a user of one role sees only that role's
     * plans. A non-success status or a plan count of 0 shows nothing.
     */
    private void getsubscription_plans() {
        hud.show();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://api.realestate.example/app/subscription_plans.php", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hud.dismiss();
                System.out.println(response.toString());


                try {
                    Gson gson = new Gson();

                    PlanModel planModel = gson.fromJson(response.toString(), PlanModel.class);
                    if (planModel.getStatus().equalsIgnoreCase("success")) {


                        List<PlanModel.Plan> list = new ArrayList<>();
                        if (planModel.getPlanCount() != 0) {


                            for (int i = 0; i < planModel.getPlans().size(); i++) {

                                PlanModel.Plan plan = planModel.getPlans().get(i);
                                if (sessionManager.getUserModel().getAcctype().equalsIgnoreCase(plan.getRole_user())) {
                                    // Preselecting only the first match means the continue button
                                    // has a plan to pay for even if the user taps nothing.
                                    if (list.isEmpty()) {
                                        plan.setIs_selected(true);
                                    } else {
                                        plan.setIs_selected(false);

                                    }
                                    list.add(plan);

                                }


                            }


                            // Called even if no plan matched the account type, which opens the
                            // dialog with an empty grid.
                            showPlanDialog(list);

                        }

                    }

                } catch (Exception e) {
                    // A parse error is only printed, and no dialog appears. The hud was already
                    // dismissed at the top of onResponse.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();

                Log.e("Volley Error", String.valueOf(error.getMessage()));

            }
        });
        // Allows 30 seconds per attempt and one retry, using the default backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Creates a new order id and customer id from the current time in milliseconds. Each id reads
     * the clock separately, so the two numbers can differ by a millisecond. The ids must be set
     * before signing, because both later steps read these fields. If signing or starting the
     * payment throws, the error is logged and no payment screen opens.
     */
    private void generateCheckSum(String amount) {
        order_id = "RealEstate" + System.currentTimeMillis();
        customer_id = "customerId" + System.currentTimeMillis();


        try {
            initializePaytmPayment(checksumGeneration(amount), amount);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }

    }


    /**
     * Signs the order parameters with the merchant key. The parameters sit in a TreeMap, so they
     * are kept in key order. Every value here must equal the one sent in initializePaytmPayment,
     * or the signature will not match. If the helper throws, the exception is printed and an empty
     * string is returned.
     */
    public String checksumGeneration(String value) {
        TreeMap<String, String> paramMap = new TreeMap<String, String>();

        paramMap.put("MID", Constants.M_ID);
        paramMap.put("ORDER_ID", order_id);

        paramMap.put("CUST_ID", customer_id);

        paramMap.put("CHANNEL_ID", Constants.CHANNEL_ID);
        paramMap.put("TXN_AMOUNT", value);
        paramMap.put("WEBSITE", Constants.WEBSITE);
        // The order id is appended to the callback URL. It is appended the same way when the order
        // is sent, so the two values match.
        paramMap.put("CALLBACK_URL", Constants.CALLBACK_URL + order_id);
        paramMap.put("INDUSTRY_TYPE_ID", Constants.INDUSTRY_TYPE_ID);
        String checkSum = "";
        try {
            checkSum = CheckSumServiceHelper.getCheckSumServiceHelper().genrateCheckSum(Constants.MerchantKEY, paramMap);
            paramMap.put("CHECKSUMHASH", checkSum);

            Log.e("Paytm Checksum : ", "" + CheckSumServiceHelper.getCheckSumServiceHelper().verifycheckSum(Constants.MerchantKEY, paramMap, checkSum));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return checkSum;
    }

    //this method will initiate the paytm payment
    //it will require the checksum we received earlier
    //and the payment amount
    private void initializePaytmPayment(String checksumHash, String paymentAmount) {

        //getting paytm service
        PaytmPGService Service = PaytmPGService.getProductionService();

        //creating a hashmap and adding all the values required
        Map<String, String> paramMap = new HashMap<>();
        // The same eight values that were signed, plus the checksum produced from them. Any change
        // in a key or value here must also be made in checksumGeneration.
        paramMap.put("MID", Constants.M_ID);
        paramMap.put("ORDER_ID", order_id);
        paramMap.put("CUST_ID", customer_id);
        paramMap.put("CHANNEL_ID", Constants.CHANNEL_ID);
        paramMap.put("TXN_AMOUNT", paymentAmount);
        paramMap.put("WEBSITE", Constants.WEBSITE);
        paramMap.put("CALLBACK_URL", Constants.CALLBACK_URL + order_id);
        paramMap.put("CHECKSUMHASH", checksumHash);
        paramMap.put("INDUSTRY_TYPE_ID", Constants.INDUSTRY_TYPE_ID);

        //creating a paytm order object using the hashmap
        PaytmOrder order = new PaytmOrder(paramMap);

        //intializing the paytm service
        Log.e("PAYTM", paramMap.toString());
        Service.initialize(order, null);
        //finally starting the payment transaction
        Service.startPaymentTransaction(getActivity(), true, true, this);

    }

    //all these overriden method is to detect the payment result accordingly
    @Override
    public void onTransactionResponse(Bundle bundle) {
        // TXN_SUCCESS gives status 1. Any other status, including a missing one, gives status 2
        // and shows the gateway's message. In both cases the amount, transaction id and bank
        // reference from the bundle are reported to the server.
        int paymentStatus;

        if (bundle.getString("STATUS") != null && bundle.getString("STATUS").equals("TXN_SUCCESS")) {
            Log.e("RESPONSE : ", "" + bundle);
            paymentStatus = 1;


        } else {
            paymentStatus = 2;
            showMessageDialog(getActivity(), "Message", bundle.getString("RESPMSG"));
        }
        payment_transaction(bundle.getString("TXNAMOUNT"), bundle.getString("TXNID"), bundle.getString("BANKTXNID"), paymentStatus);

    }

    /**
     * This callback and the ones below only show a dialog. They report nothing to the server and
     * leave the stored plan status unchanged.
     */
    @Override
    public void networkNotAvailable() {
        //If network is not available, then this
        //method gets called.
        showMessageDialog(getActivity(), "Network Not Available", "Check Connection");
    }

    @Override
    public void clientAuthenticationFailed(String s) {
        showMessageDialog(getActivity(), "Authentication Failed", s);

    }

    @Override
    public void someUIErrorOccurred(String s) {
        showMessageDialog(getActivity(), "UI Error Occurred", s);

    }

    @Override
    public void onErrorLoadingWebPage(int i, String s, String s1) {
        // Shows only the description argument; the error code and failing URL are not used.
        showMessageDialog(getActivity(), "Error Loading Web Page", s);

    }

    @Override
    public void onBackPressedCancelTransaction() {
        showMessageDialog(getActivity(), "Transaction Cancel", "Transaction Declined by you");

    }

    @Override
    public void onTransactionCancel(String s, Bundle bundle) {
        showMessageDialog(getActivity(), "Transaction Cancel", s);
    }

    /**
     * A dialog that only its Ok button can close: touching outside it or pressing back does not
     * dismiss it.
     */
    public void showMessageDialog(Activity activity, String title,
                                  String message) {
        AlertDialog alert = new AlertDialog.Builder(activity)
                .setIcon(R.drawable.logo).setTitle(title)
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();

                    }
                }).create();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Reports a payment outcome to the server with the user id, chosen plan id, amount,
     * transaction and bank reference ids, and status 1 or 2. If the server answers with status
     * true, the stored plan status becomes 1, so the next load no longer fetches plans. The server
     * message is always shown.
     */
    private void payment_transaction(final String amount, final String transaction_id, final String reference_id, final int payment_status) {
        if (getActivity() == null) {
            return;
        }
        hud.show();


        requestQueue.add(new StringRequest(Request.Method.POST, "https://api.realestate.example/app/payment_transaction.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            hud.dismiss();


                            JSONObject jsonObject = new JSONObject(response);
                            // The server sends its status as a string, so it is compared as text,
                            // ignoring case.
                            if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                                UserModel userModel = sessionManager.getUserModel();
                                userModel.setSub_planStatus(1);
                                sessionManager.setUserModel(userModel);
                            }
                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("userId", sessionManager.getUserModel().getUserId());

                // planSelectedModel is set in the continue handler before the payment starts, so
                // it refers to the plan that was paid for.
                map.put("sub_planId", planSelectedModel.getPlanId());
                map.put("amount", amount);
                map.put("transaction_id", transaction_id);
                map.put("payment_status", String.valueOf(payment_status));
                map.put("reference_id", reference_id);


                return map;

            }


        });
    }

    private void getPaytmKey() {
        JSONObject json = new JSONObject();
        try {
            json.put("setId", 8);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Log.i("json: ", json.toString());

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.realestate.example/app/userSettings.php", json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                Log.e("Volley Error", String.valueOf(error.getMessage()));

            }
        });

        requestQueue.add(request);
    }

    private void getPaytmScretKey() {
        JSONObject json = new JSONObject();
        try {
            json.put("setId", 7);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Log.i("json: ", json.toString());

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.realestate.example/app/userSettings.php", json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                Log.e("Volley Error", String.valueOf(error.getMessage()));

            }
        });

        requestQueue.add(request);
    }

}
