/*
 * Loads the signed-in user's transaction history from the server and shows it in a vertical list,
 * with a not-found message when the server returns no rows. onCreate wires the views and makes the
 * first call to transactionHistory. A swipe-to-refresh resets the paging state, detaches the
 * list's adapter and calls transactionHistory again. A blocking progress HUD is shown before each
 * request and dismissed by both the success and error callbacks. Every successful, non-empty
 * response replaces the whole adapter instead of appending rows.
 */
package com.demo.realstate.activity;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.demo.realstate.R;
import com.demo.realstate.adapter.TransactionAdapter;
import com.demo.realstate.extra.RequestQueueSingleton;
import com.demo.realstate.extra.SessionManager;
import com.demo.realstate.model.PropertiesModel;
import com.demo.realstate.model.TransctionModel;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TransactionHistoryActivity extends AppCompatActivity {
    ProgressBar bottomProgressBar_List;
    NestedScrollView nestedScrollView_transctionList;
    SwipeRefreshLayout swipeRefreshLayout_transctionList;
    ImageView backIcon_transctionList;
    TextView notFound_transctionList;
    RecyclerView alltransction_recyclerView;
    /**
     * Pagination variables
     */
    int pageNmberLimitValue = 0;
    boolean isRefreshing = false;
    boolean isLoading;
    /**
     * Shown at the start of each request and dismissed in every callback path, so a request that
     * never calls back would leave it up until the user cancels it.
     */
    KProgressHUD hud;
    SessionManager sessionManager;
    boolean comingFromMyProperty;
    List<PropertiesModel.Property> propertyList = new ArrayList<>();
    int commingFromValue;

    /**
     * Sets up the HUD, session and views before calling transactionHistory, because that method
     * uses all three. The refresh listener reads alltransction_recyclerView, which is only
     * assigned further down; this works because the listener can only fire after onCreate has
     * returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        sessionManager = new SessionManager(this);
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        bottomProgressBar_List = findViewById(R.id.bottomProgressBar_List);
        bottomProgressBar_List.setVisibility(View.GONE);
        nestedScrollView_transctionList = findViewById(R.id.nestedScrollView_transctionList);
        swipeRefreshLayout_transctionList = findViewById(R.id.swipeRefreshLayout_transctionList);
        backIcon_transctionList = findViewById(R.id.backIcon_transctionList);
        backIcon_transctionList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        swipeRefreshLayout_transctionList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    isRefreshing = true;
                    swipeRefreshLayout_transctionList.setRefreshing(true);
                    // Clearing and zeroing the counter return the screen to its first-load state
                    // before refetching.
                    if (propertyList != null && propertyList.size() != 0) {
                        propertyList.clear();
                    }
                    pageNmberLimitValue = 0;
                    // Detaching the adapter blanks the list for the refresh. If the new response
                    // is empty or not "success", the list stays blank rather than showing stale
                    // rows.
                    alltransction_recyclerView.setAdapter(null);
                    transactionHistory();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        notFound_transctionList = findViewById(R.id.notFound_transctionList);
        alltransction_recyclerView = findViewById(R.id.alltransction_recyclerView);
        notFound_transctionList.setVisibility(View.GONE);
        alltransction_recyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        alltransction_recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(alltransction_recyclerView.getContext(),
                linearLayoutManager.getOrientation());
        alltransction_recyclerView.addItemDecoration(dividerItemDecoration);
        transactionHistory();
    }

    /**
     * Posts the session user id and shows the rows that come back. On a non-success status the
     * previous adapter is kept and nothing else changes; an empty list shows the not-found text.
     */
    private void transactionHistory() {
        hud.show();
        JSONObject jsonBody = new JSONObject();
        try {
            // The id comes from the session's user map. A failure here is only printed, and the
            // request is still sent.
            jsonBody.put("userId", sessionManager.getUserDetails().get("id"));
            System.out.println(jsonBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the shared queue built from the application context, so the request does not hold
        // this activity as its queue context.
        RequestQueue requestQueue = RequestQueueSingleton.getInstance(getApplicationContext())
                .getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://listings-api.example/api/transactionHistory.php", jsonBody,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The spinner is stopped before parsing, so it ends even when the body
                        // cannot be parsed.
                        swipeRefreshLayout_transctionList.setRefreshing(false);
                        hud.dismiss();
                        System.out.println(response.toString());
                        try {
                            // The whole body is mapped onto TransctionModel. A missing status or
                            // list throws inside the try, where the error is only printed and the
                            // HUD is dismissed again.
                            TransctionModel transctionModel = new Gson().fromJson(response.toString(), TransctionModel.class);
                            if (transctionModel.getStatus().equalsIgnoreCase("success")) {
                                // An empty list leaves the RecyclerView as it was and shows the
                                // not-found text instead.
                                if (transctionModel.getTransaction().size() != 0) {
                                    notFound_transctionList.setVisibility(View.GONE);
                                    // Each success builds a fresh adapter over the returned list,
                                    // replacing whatever was shown.
                                    TransactionAdapter transactionAdapter = new TransactionAdapter(TransactionHistoryActivity.this, transctionModel.getTransaction());
                                    alltransction_recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    alltransction_recyclerView.setAdapter(transactionAdapter);
                                } else {
                                    notFound_transctionList.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            hud.dismiss();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error both the HUD and the swipe spinner stop.
                swipeRefreshLayout_transctionList.setRefreshing(false);
                hud.dismiss();
                Toast.makeText(TransactionHistoryActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        // One retry with a 30000 ms initial timeout. Volley's default multiplier of 1 grows the
        // retry's timeout by the current timeout, so the second attempt gets 60000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The call is asynchronous. Volley delivers both callbacks on the main thread, which is
        // why they can touch views directly.
        requestQueue.add(jsonObjectRequest);
    }
}
