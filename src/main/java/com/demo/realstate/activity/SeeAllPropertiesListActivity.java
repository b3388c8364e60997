/*
 * Shows a two-column grid of property listings that it fetches page by page from a POST endpoint.
 * The filters come first from the launching intent and later from the result of SearchActivity.
 * onCreate reads the filters, sets up the grid and sends the first request; pull-to-refresh and a
 * returned search both clear the list, reset the offset to 0 and request again, while a scroll
 * near the bottom raises the offset by 10 and appends the next page. viewAllPropertiesService is
 * the single loader: its response listener appends to propertyList, which the nested adapter
 * displays directly, and it clears the isLoading and isRefreshing flags that gate the other paths.
 * Each card opens a detail screen, or through its contact button records the contact on the server
 * and opens the dialer.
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
import android.widget.RelativeLayout;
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
import java.util.Locale;
import java.util.Map;

public class SeeAllPropertiesListActivity extends AppCompatActivity {
    NestedScrollView nestedScrollView_PropertyList;
    SwipeRefreshLayout swipeRefreshLayout_PropertyList;
    ImageView backIcon_PropertyList;
    ProgressBar bottomProgressBar_List;
    TextView notFound_PropertyList;
    RecyclerView allProperty_recyclerView;
    AgentpropertyRecycler_Adapter agentpropertyRecycler_adapter;
    PropertiesModel propertiesModel;
    SessionManager sessionManager;
    /**
     * Chooses the endpoint and the identifying parameter: true posts the session user's id to the
     * own-listings endpoint, false posts commingFromValue as property_type to the general
     * endpoint.
     */
    boolean comingFromMyProperty;
    int commingFromValue;
    /**
     * Row offset posted as property_limit; it starts at 0, grows by 10 for each scroll-triggered
     * page (0, 10, 20, ...) and goes back by 10 when a request fails.
     */
    int pageNmberLimitValue = 0;
    KProgressHUD hud;
    /**
     * Set when a scroll asks for another page and cleared by every response or error, so one burst
     * of scroll events sends at most one request.
     */
    boolean isLoading;
    /**
     * True only while a pull-to-refresh request is in flight; it tells the response listener to
     * stop the swipe spinner rather than dismiss the HUD.
     */
    boolean isRefreshing = false;
    /**
     * The one list behind the grid: the adapter keeps this same object, so pages appended here
     * appear after notifyDataSetChanged, and refresh or search clear it in place.
     */
    List<PropertiesModel.Property> propertyList = new ArrayList<>();
    /**
     * Filter values posted with every request; they start empty and a missing extra leaves the
     * current value, so getParams never sends null for them.
     */
    String cityString = "", maximumValueString = "", minimumValueString = "", propertyTypeString = "", transctionTypeString = "";
    String bedroomsValue = "", areaminimum_Value = "", areamaximum_Value = "", areaType_Value = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_all_properties_list);
        sessionManager = new SessionManager(this);
        // The HUD covers the first load and each load after a search; it is cancellable, so the
        // user can dismiss it while the request keeps running.
        hud = KProgressHUD.create(SeeAllPropertiesListActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Please wait").setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f);

        RelativeLayout searchLayout = findViewById(R.id.searchLayout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(SeeAllPropertiesListActivity.this, SearchActivity.class);
                // The result comes back in onActivityResult, which replaces the filters and
                // reloads from offset 0.
                startActivityForResult(mainIntent, URLConstants.activity_resultCode);
            }
        });

        // Defaults apply when these extras are absent: false selects the general endpoint and 0 is
        // posted as property_type.
        comingFromMyProperty = getIntent().getBooleanExtra(URLConstants.comingFromMyProperty, false);
        commingFromValue = getIntent().getIntExtra(URLConstants.commingFromValue, 0);

        // Each string filter is copied only when its extra is present, keeping the empty default
        // otherwise.
        if (getIntent().getStringExtra(URLConstants.searchValue) != null) {
            cityString = getIntent().getStringExtra(URLConstants.searchValue);
        }
        if (getIntent().getStringExtra(URLConstants.maximumValue) != null) {
            maximumValueString = getIntent().getStringExtra(URLConstants.maximumValue);
        }
        if (getIntent().getStringExtra(URLConstants.minimumValue) != null) {
            minimumValueString = getIntent().getStringExtra(URLConstants.minimumValue);
        }
        if (getIntent().getStringExtra(URLConstants.propertyType) != null) {
            propertyTypeString = getIntent().getStringExtra(URLConstants.propertyType);
        }
        if (getIntent().getStringExtra(URLConstants.transctionType) != null) {
            transctionTypeString = getIntent().getStringExtra(URLConstants.transctionType);
        }if (getIntent().getStringExtra(URLConstants.bedroomsValue) != null) {
            bedroomsValue = getIntent().getStringExtra(URLConstants.bedroomsValue);
        }
        if (getIntent().getStringExtra(URLConstants.min_area) != null) {
            areaminimum_Value = getIntent().getStringExtra(URLConstants.min_area);
        }
        if (getIntent().getStringExtra(URLConstants.max_area) != null) {
            areamaximum_Value = getIntent().getStringExtra(URLConstants.max_area);
        }
        if (getIntent().getStringExtra(URLConstants.carea) != null) {
            areaType_Value = getIntent().getStringExtra(URLConstants.carea);
        }

//load more items
        bottomProgressBar_List = findViewById(R.id.bottomProgressBar_List);
        // Hidden until a scroll-triggered page is requested; both listeners of the loader hide it
        // again.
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
//loadGridView
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        allProperty_recyclerView.setLayoutManager(mLayoutManager);
        allProperty_recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is off because the grid sits inside the NestedScrollView, whose scroll
        // listener below drives paging.
        allProperty_recyclerView.setNestedScrollingEnabled(false);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int spanCount = 2;
        // The second argument is half the screen width in pixels, so a 1080-pixel-wide display
        // passes 540; this manager replaces the GridLayoutManager set just above.
        AutoFitGridLayoutManager layoutManager = new AutoFitGridLayoutManager(this, displaymetrics.widthPixels / spanCount);
        allProperty_recyclerView.setLayoutManager(layoutManager);


        // The first request goes out here with offset 0 and whatever filters the intent supplied.
        hud.show();
        viewAllPropertiesService();
        swipeRefreshLayout_PropertyList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // Marks the request as a refresh so its response stops the swipe spinner
                    // instead of dismissing the HUD, which this path does not show.
                    isRefreshing = true;
                    swipeRefreshLayout_PropertyList.setRefreshing(true);
                    if (propertyList != null) {
                        if (propertyList.size() != 0) {
                            propertyList.clear();
                        }
                    }
                    pageNmberLimitValue = 0;
                    // Removing the adapter makes the next successful response build a fresh one
                    // over the cleared list instead of notifying the old one.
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
                public void onScrollChange(NestedScrollView nestedScroll, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The last child is the scrolled content; its measured height minus the
                    // viewport height is the largest scrollY the view can reach.
                    if (nestedScroll.getChildAt(nestedScroll.getChildCount() - 1) != null) {
                        // Fires on a downward scroll within 4000 pixels of the bottom: with
                        // content 10000 pixels high and a 2000-pixel viewport the threshold is
                        // 10000 - 2000 - 4000 = 4000. When the content is shorter than the
                        // viewport plus 4000 the threshold is negative, so any downward scroll
                        // qualifies.
                        if ((scrollY >= (nestedScroll.getChildAt(nestedScroll.getChildCount() - 1).getMeasuredHeight() - nestedScroll.getMeasuredHeight() - 4000)) && scrollY > oldScrollY) {
                            //code to fetch more data for endless scrolling
                            if (!isLoading) {
                                // Set before the total check, so when the list is already complete
                                // the flag stays set and further scrolls do nothing until a later
                                // response or error clears it.
                                isLoading = true;
                                // propertiesModel is set only by a completed response; this branch
                                // assumes the first request has already come back. Once the list
                                // holds the reported total, no further page is asked for.
                                if (propertyList.size() < propertiesModel.getTotalProperty()) {
                                    // Moves to the next page of 10 before the request is queued,
                                    // because getParams reads this field.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the search screen reloads; any other result leaves the
        // current list and filters as they are.
        if (resultCode == RESULT_OK && requestCode == URLConstants.activity_resultCode) {

            // Unlike the string filters, these two fall back to their defaults when the search
            // screen does not return them.
            comingFromMyProperty = data.getBooleanExtra(URLConstants.comingFromMyProperty, false);
            commingFromValue = data.getIntExtra(URLConstants.commingFromValue, 0);
            if (data.getStringExtra(URLConstants.searchValue) != null) {
                cityString = data.getStringExtra(URLConstants.searchValue);
            }
            if (data.getStringExtra(URLConstants.maximumValue) != null) {
                maximumValueString = data.getStringExtra(URLConstants.maximumValue);
            }
            if (data.getStringExtra(URLConstants.minimumValue) != null) {
                minimumValueString = data.getStringExtra(URLConstants.minimumValue);
            }
            if (data.getStringExtra(URLConstants.propertyType) != null) {
                propertyTypeString = data.getStringExtra(URLConstants.propertyType);
            }
            if (data.getStringExtra(URLConstants.transctionType) != null) {
                transctionTypeString = data.getStringExtra(URLConstants.transctionType);
            }

            if (data.getStringExtra(URLConstants.bedroomsValue) != null) {
                bedroomsValue = data.getStringExtra(URLConstants.bedroomsValue);
            }
            if (data.getStringExtra(URLConstants.min_area) != null) {
                areaminimum_Value = data.getStringExtra(URLConstants.min_area);
            }
            if (data.getStringExtra(URLConstants.max_area) != null) {
                areamaximum_Value = data.getStringExtra(URLConstants.max_area);
            }
            if (data.getStringExtra(URLConstants.carea) != null) {
                areaType_Value = data.getStringExtra(URLConstants.carea);
            }

            // Same reset as pull-to-refresh, but the HUD is shown instead of the swipe spinner and
            // isRefreshing stays false so the response dismisses the HUD.
            if (propertyList != null) {
                if (propertyList.size() != 0) {
                    propertyList.clear();
                }
            }
            pageNmberLimitValue = 0;
            allProperty_recyclerView.setAdapter(null);
            hud.show();
            viewAllPropertiesService();
        }
    }

    /**
     * Posts the current filters and offset and fills the grid from the response. The endpoint and
     * the identifying parameter depend on comingFromMyProperty. It goes through the app's one
     * request queue.
     */
    private void viewAllPropertiesService() {
        RequestQueue MyRequestQueue = RequestQueueSingleton.getInstance(this).getRequestQueue();
        String url;
        if (comingFromMyProperty) {
            url = "https://realty-api.example/service/my_properties.php";
        } else {
            url = "https://realty-api.example/service/viewAllProperties.php";
        }
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // handle response
                System.out.println(response);
                try {
                    // A pull-to-refresh shows the swipe spinner instead of the HUD, so only that
                    // one is stopped here, and isRefreshing goes back to false so that the HUD
                    // shown for a later search is dismissed.
                    if (!isRefreshing) {
                        hud.dismiss();
                    } else {
                        swipeRefreshLayout_PropertyList.setRefreshing(false);
                        isRefreshing = false;
                    }
                    // The whole body is parsed into PropertiesModel; a body Gson cannot map throws
                    // into the catch below and leaves the list unchanged.
                    propertiesModel = new Gson().fromJson(response, PropertiesModel.class);
                    if (propertiesModel.getStatus().equalsIgnoreCase("success")) {
                        notFound_PropertyList.setVisibility(View.GONE);
                        allProperty_recyclerView.setVisibility(View.VISIBLE);
                        // The page is appended before the size check, so propertyList grows across
                        // pages and the scroll listener compares its size with getTotalProperty.
                        propertyList.addAll(propertiesModel.getProperty());
                        // A successful page with no properties changes nothing on screen; on a
                        // first load this leaves the grid visible but empty.
                        if (propertiesModel.getProperty().size() != 0) {
                            // A null adapter means this is the first page after start, refresh or
                            // search; otherwise the existing adapter already holds propertyList
                            // and only needs notifying.
                            if (allProperty_recyclerView.getAdapter() == null) {
                                agentpropertyRecycler_adapter = new AgentpropertyRecycler_Adapter(SeeAllPropertiesListActivity.this, propertyList);
                                allProperty_recyclerView.setAdapter(agentpropertyRecycler_adapter);
                            } else {
                                agentpropertyRecycler_adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // A non-success status shows the server's message only when nothing is
                        // loaded yet; for a later page the rows already shown stay and the message
                        // is dropped.
                        if (propertyList.size() == 0) {
                            allProperty_recyclerView.setVisibility(View.GONE);
                            notFound_PropertyList.setVisibility(View.VISIBLE);
                            notFound_PropertyList.setText(propertiesModel.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every successful response, even one that failed to parse, so
                // scrolling can ask for more again; the error listener resets it too.
                isLoading = false;
                bottomProgressBar_List.setVisibility(View.GONE);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // handle error response: whichever progress was shown stops, and the next scroll
                // asks for the failed page again
                hud.dismiss();
                swipeRefreshLayout_PropertyList.setRefreshing(false);
                isRefreshing = false;
                isLoading = false;
                // Undoes the increment made before a scroll-triggered request so the same offset
                // is asked for next time: a failed request for offset 20 sets it back to 10, and
                // the next scroll raises it to 20 again. A failure at offset 0 leaves it at 0.
                if (pageNmberLimitValue > 0) {
                    pageNmberLimitValue = pageNmberLimitValue - 10;
                }
                bottomProgressBar_List.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body, so these fields are read at
                // send time, not when the request object is created.
                Map<String, String> MyData = new HashMap<String, String>();
                if (comingFromMyProperty) {
                    // The user id comes from the session's stored details under "id"; the general
                    // listing sends the category from commingFromValue instead.
                    String userId = sessionManager.getUserDetails().get("id");
                    MyData.put("userid", userId);
                } else {
                    MyData.put("property_type", String.valueOf(commingFromValue));
                }
                MyData.put("property_limit", String.valueOf(pageNmberLimitValue));
                MyData.put("city", cityString);
                MyData.put("proptype", propertyTypeString);
                MyData.put("transtype", transctionTypeString);
                MyData.put("max_price", maximumValueString);
                MyData.put("min_price", minimumValueString);
                MyData.put("bedroom", bedroomsValue);
                // The area filters use the URLConstants keys as their parameter names, the same
                // keys used to read them from the intents.
                MyData.put(URLConstants.min_area, areaminimum_Value);
                MyData.put(URLConstants.max_area, areamaximum_Value);
                MyData.put(URLConstants.carea, areaType_Value);
                System.out.println(MyData);
                return MyData;
            }
        };
        MyRequestQueue.add(MyStringRequest);
    }

    /**
     * Records on the server that the signed-in user contacted a property: it posts the user id,
     * the property id and type 1, only prints the reply and shows a toast on error. The caller
     * does not wait for it.
     */
    private void add_contacted_properties(String propertyId) {
        RequestQueue MyRequestQueue = RequestQueueSingleton.getInstance(this).getRequestQueue();
        String url = "https://realty-api.example/service/add_contacted_properties.php";
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // handle response
                try {
                    System.out.println(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // handle error response
                Toast.makeText(getApplicationContext(), "" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                String userId = sessionManager.getUserDetails().get("id");
                MyData.put("userid", userId);
                MyData.put("property_id", propertyId);
                MyData.put("type", String.valueOf(1));
                System.out.println(MyData);
                return MyData;
            }
        };
        MyRequestQueue.add(MyStringRequest);
    }

    /**
     * Binds rows of the list it is given to cards in the grid; as an inner class it calls the
     * activity's startActivity, getWindowManager and add_contacted_properties directly.
     */
    public class AgentpropertyRecycler_Adapter extends RecyclerView.Adapter<AgentpropertyRecycler_Adapter.ViewHolder> {
        Context context;
        private List<PropertiesModel.Property> agentPropertyModels;
        private List<PropertiesModel.Property> arraylist;

        /**
         * Both fields keep the list passed in, which from onResponse is the activity's
         * propertyList, so appends there show up after notifyDataSetChanged.
         */
        AgentpropertyRecycler_Adapter(Context context, List<PropertiesModel.Property> agentPropertyModels) {
            this.context = context;
            this.agentPropertyModels = agentPropertyModels;
            this.arraylist = agentPropertyModels;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.property_list_recycler_item, parent, false);
            return new ViewHolder(view);
        }

        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            agentPropertyModels.clear();
            if (charText.length() == 0) {
                agentPropertyModels.addAll(arraylist);
            } else {
                for (PropertiesModel.Property model : arraylist) {
                    if (model.getPropName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        agentPropertyModels.add(model);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            PropertiesModel.Property agentPropertyModel = agentPropertyModels.get(position);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;
            // Each card is sized from the screen width: on a 1080-pixel display it is 490 pixels
            // wide and 640 high, with 20-pixel side margins and 10-pixel top and bottom margins.
            FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(width / 2 - 50, width / 2 + 100);
            parms.setMargins(20, 10, 20, 10);

            holder.property_whole_layout.setLayoutParams(parms);
            // Every row here is a property card, so the view-all part of the item layout is hidden
            // and the image part is shown.
            holder.viewallItem_Layout.setVisibility(View.GONE);
            holder.propertyImage_whole_layout.setVisibility(View.VISIBLE);
            holder.propertyImage_whole_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole property object to the detail screen under
                    // URLConstants.propertyModelPass.
                    startActivity(new Intent(context, PropertiesDetailActivity.class).putExtra(URLConstants.propertyModelPass, agentPropertyModel));
                }
            });
            // The address line is district and pincode joined by a comma with no space, e.g.
            // "District,123456".
            holder.propertyAddress_item.setText(agentPropertyModel.getDist()+","+agentPropertyModel.getPincode());
            holder.propertyDate_item.setText(agentPropertyModel.getPropName());
            // An empty price is replaced in the model itself, so the card shows "₹ 0" and the
            // object later passed to the detail screen also carries "0".
            if (agentPropertyModel.getPrice().equalsIgnoreCase("")) {
                agentPropertyModel.setPrice("0");
            }
            holder.propertyPrice_item.setText("₹ " + agentPropertyModel.getPrice());

            // Only the first image is shown. Glide uses default_business as the placeholder and on
            // error; with no images the default drawable is set directly.
            if (agentPropertyModel.getPropertyImages().size() != 0) {
                Glide.with(context).load(agentPropertyModel.getPropertyImages().get(0)).
                        placeholder(R.drawable.default_business).error(R.drawable.default_business).into(holder.propertyimage_item);
            } else {
                holder.propertyimage_item.setImageResource(R.drawable.default_business);
            }
            holder.property_contact_now_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The server call is only queued, so the dialer opens without waiting for it;
                    // ACTION_DIAL fills in the number from the tel: URI and leaves placing the
                    // call to the user.
                    add_contacted_properties(agentPropertyModel.getPropid());
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + agentPropertyModel.getMobileno()));
                    startActivity(intent);
                }
            });


        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it changes whenever rows shift.
            return position;
        }

        @Override
        public int getItemCount() {
            return agentPropertyModels.size();
        }

        /**
         * Holds the views of one card, looked up once when the row is created so binding only sets
         * values.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView propertyimage_item;
            TextView propertyDate_item, propertyPrice_item, propertybedroom_count_item, propertyAddress_item, property_contact_now_item, viewallItem_textLayout;
            LinearLayout propertyImage_whole_layout, viewallItem_Layout;
            CardView property_whole_layout;

            ViewHolder(View view) {
                super(view);
                propertyimage_item = view.findViewById(R.id.propertyimage_item);
                propertyDate_item = view.findViewById(R.id.propertyDate_item);
                propertyPrice_item = view.findViewById(R.id.propertyPrice_item);
                propertybedroom_count_item = view.findViewById(R.id.propertybedroom_count_item);
                propertyAddress_item = view.findViewById(R.id.propertyAddress_item);
                property_contact_now_item = view.findViewById(R.id.property_contact_now_item);
                propertyImage_whole_layout = view.findViewById(R.id.propertyImage_whole_layout);
                viewallItem_Layout = view.findViewById(R.id.viewallItem_Layout);
                viewallItem_textLayout = view.findViewById(R.id.viewallItem_textLayout);
                property_whole_layout = view.findViewById(R.id.property_whole_layout);
            }
        }
    }
}
