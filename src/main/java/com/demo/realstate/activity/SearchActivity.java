/*
 * Presents a property search form with three selectable chip rows (property type, transaction
 * type, bedrooms), price and area range sliders, an area-unit spinner and a free-text box, then
 * hands the chosen filters to a listing screen as intent extras. On creation it builds the bedroom
 * chips locally and fires three POST requests to the same settings endpoint, whose callbacks fill
 * the property-type chips, the transaction-type chips, the price slider bounds and the area-unit
 * spinner. All chip rows use the inner adapter, which toggles selection flags on the model objects
 * shared with the activity's lists, so the search button reads the current selection straight from
 * those lists. Selecting property types also shows or hides the bedroom and area sections.
 */
package com.demo.realstate.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.demo.realstate.R;
import com.demo.realstate.extra.RequestQueueSingleton;
import com.demo.realstate.extra.SessionManager;
import com.demo.realstate.extra.URLConstants;
import com.demo.realstate.model.PropertyTypeModel;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.math.BigDecimal;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetTextI18n")
public class SearchActivity extends AppCompatActivity {
    RecyclerView bedroom_recyclerViewSearch, propType_recyclerViewSearch, transaction_type_recyclerViewSearch;
    CrystalRangeSeekbar priceSeekbar_search, areaSeekbar_search;
    TextView maxBudget_Search, minimumBudget_Search, baderoom_hintText, area_hintText, areaTypeMinValue_search, areaTypeMaxValue_search;
    ImageView backButton;
    EditText searchText_Search;
    Button searchButton_Search;
    LinearLayout area_layout_search;

    /**
     * Each chip row's adapter is built over the very list object held here, so a selection toggled
     * in the adapter is what the search button later reads; the two server-backed lists are
     * appended to in response callbacks and stay empty if a request fails.
     */
    List<PropertyTypeModel> propTypeList = new ArrayList<>(), noOfbedList = new ArrayList<>(), transTypeList = new ArrayList<>();
    /**
     * Labels for the bedroom chips; the last one is sent as "5" when the search is submitted.
     */
    String[] noOfBedRoomsList = new String[]{"1", "2", "3", "4", ">4"};
    RequestQueue requestQueue;
    Format format;
    KProgressHUD hud;
    SessionManager sessionManager;
    /**
     * min_price and max_price hold the price bounds as strings; they are written by both settings
     * responses and by the price slider, so the most recent writer wins, and they stay null if
     * neither response arrives and the slider never moves.
     */
    String max_price, min_price, areaTypeString;
    /**
     * Replaced wholesale when the area-unit response arrives; the spinner's selection listener
     * indexes into it to set areaTypeString.
     */
    List<String> areaTypeArrayList = new ArrayList<>();

    Spinner areaType_search;
    /**
     * Set from the launching intent; true means the result opens a new listing screen, false means
     * it is returned to the caller as an activity result.
     */
    boolean commingFromValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Uses the app-wide Volley queue, so the three settings requests below are dispatched
        // together and their callbacks may arrive in any order.
        requestQueue = RequestQueueSingleton.getInstance(this).getRequestQueue();
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Indian English currency formatter used for both budget labels; it prints two decimals,
        // which the callers strip by removing ".00".
        format = NumberFormat.getCurrencyInstance(new Locale("en", "in"));
        // Defaults to false when the extra is absent, which makes the search button return its
        // filters as a result instead of starting a screen.
        commingFromValue = getIntent().getBooleanExtra(URLConstants.commingFromValue, false);
        baderoom_hintText = findViewById(R.id.baderoom_hintText);
        area_layout_search = findViewById(R.id.area_layout_search);
        area_hintText = findViewById(R.id.area_hintText);
        searchButton_Search = findViewById(R.id.searchButton_Search);

        areaSeekbar_search = findViewById(R.id.areaSeekbar_search);
        areaType_search = findViewById(R.id.areaType_search);
        areaTypeMinValue_search = findViewById(R.id.areaTypeMinValue_search);
        areaTypeMaxValue_search = findViewById(R.id.areaTypeMaxValue_search);

        propType_recyclerViewSearch = findViewById(R.id.propType_recyclerViewSearch);
        bedroom_recyclerViewSearch = findViewById(R.id.bedroom_recyclerViewSearch);
        priceSeekbar_search = findViewById(R.id.priceSeekbar_search);
        minimumBudget_Search = findViewById(R.id.minimumBudget_Search);
        maxBudget_Search = findViewById(R.id.maxBudget_Search);

        searchText_Search = findViewById(R.id.searchText_Search);
        transaction_type_recyclerViewSearch = findViewById(R.id.transaction_type_recyclerViewSearch);

        LinearLayoutManager layoutManagerPropertyTypes = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        propType_recyclerViewSearch.setLayoutManager(layoutManagerPropertyTypes);
        propType_recyclerViewSearch.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManagerTransType = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        transaction_type_recyclerViewSearch.setLayoutManager(layoutManagerTransType);
        transaction_type_recyclerViewSearch.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManagerBedRoom = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        bedroom_recyclerViewSearch.setLayoutManager(layoutManagerBedRoom);
        bedroom_recyclerViewSearch.setVisibility(View.VISIBLE);

        // Builds the five bedroom chips locally, pre-selecting indexes 1 and 2, so an untouched
        // form submits bedrooms "2,3".
        for (int i = 0; i < noOfBedRoomsList.length; i++) {
            PropertyTypeModel propertyTypeModel = new PropertyTypeModel();
            propertyTypeModel.setPropertyName(noOfBedRoomsList[i]);
            if (i == 1 || i == 2) {
                propertyTypeModel.setSelectedProperty(true);
            } else {
                propertyTypeModel.setSelectedProperty(false);
            }
            noOfbedList.add(propertyTypeModel);
        }

        // List type 2 gives these chips the square 60dp size and no section recalculation.
        PropertyTypeRecycler_Adapter bedroomAdapter = new PropertyTypeRecycler_Adapter(this, noOfbedList, 2);
        bedroom_recyclerViewSearch.setItemAnimator(new DefaultItemAnimator());
        bedroom_recyclerViewSearch.setAdapter(bedroomAdapter);

        sessionManager = new SessionManager(this);
        // One progress HUD is shared by all three requests; each calls show and each success or
        // error callback dismisses it, so it closes on the first callback to return.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        // These three calls only enqueue requests; the property chips, transaction chips, price
        // bounds and area units appear later in their response callbacks.
        getPropTypeList();
        getTransTypeList();
        getareaTypeList();

        priceSeekbar_search.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                // Overwrites the price bounds received from the server, so a moved slider decides
                // the values sent on search.
                min_price = String.valueOf(minValue);
                max_price = String.valueOf(maxValue);
                // The value is rendered as Indian currency and the ".00" fraction removed, so a
                // whole amount such as 500000 shows with digit grouping but no decimals.
                minimumBudget_Search.setText(format.format(new BigDecimal(min_price)).replace(".00", ""));
                maxBudget_Search.setText(format.format(new BigDecimal(max_price)).replace(".00", ""));
            }
        });

        areaSeekbar_search.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                // The area bounds are kept only as label text; the search button reads them back
                // from these TextViews, so they stay at their layout text until the slider first
                // moves.
                areaTypeMaxValue_search.setText(String.valueOf(maxValue));
                areaTypeMinValue_search.setText(String.valueOf(minValue));
            }
        });


        // Only logs the final slider position; the values actually submitted come from the change
        // listener above.
        priceSeekbar_search.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {
                Log.d("CRS=>", String.valueOf(minValue) + " : " + String.valueOf(maxValue));
            }
        });


        searchButton_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gathers the names of selected chips from the three shared lists and joins each
                // into a comma-separated string, for example two selected property types give
                // "Flat,Plot".
                ArrayList<String> selectedPropertyList = new ArrayList<>();
                ArrayList<String> selectedTransTypeList = new ArrayList<>();
                ArrayList<String> selectedNoOfBhkList = new ArrayList<>();
                for (int i = 0; i < propTypeList.size(); i++) {
                    if (propTypeList.get(i).isSelectedProperty()) {
                        selectedPropertyList.add(propTypeList.get(i).getPropertyName());
                    }
                }

                for (int i = 0; i < transTypeList.size(); i++) {
                    if (transTypeList.get(i).isSelectedProperty()) {
                        selectedTransTypeList.add(transTypeList.get(i).getPropertyName());
                    }
                }

                for (int i = 0; i < noOfbedList.size(); i++) {
                    if (noOfbedList.get(i).isSelectedProperty()) {
                        // The ">4" label cannot be sent as a count, so it is replaced by "5";
                        // other labels are sent as they are.
                        if (noOfbedList.get(i).getPropertyName().equalsIgnoreCase(">4")) {
                            selectedNoOfBhkList.add("5");
                        } else {
                            selectedNoOfBhkList.add(noOfbedList.get(i).getPropertyName());
                        }
                    }
                }


                // Every filter travels as a string extra keyed by URLConstants; price values may
                // be null if they were never set, and carea is null if the spinner never selected
                // an item.
                Intent intent = new Intent(SearchActivity.this, SeeAllPropertiesListActivity.class);
                intent.putExtra(URLConstants.propertyType, TextUtils.join(",", selectedPropertyList));
                intent.putExtra(URLConstants.transctionType, TextUtils.join(",", selectedTransTypeList));
                intent.putExtra(URLConstants.bedroomsValue, TextUtils.join(",", selectedNoOfBhkList));
                intent.putExtra(URLConstants.searchValue, searchText_Search.getText().toString());
                intent.putExtra(URLConstants.minimumValue, min_price);

                intent.putExtra(URLConstants.maximumValue, max_price);
                // Area bounds are read from the label text rather than stored numbers, so they
                // carry whatever the area slider last displayed.
                intent.putExtra(URLConstants.min_area, areaTypeMinValue_search.getText().toString());
                intent.putExtra(URLConstants.max_area, areaTypeMaxValue_search.getText().toString());
                intent.putExtra(URLConstants.carea, areaTypeString);

                // When launched for a result the filters go back to the caller through setResult;
                // otherwise the listing screen is started directly, and this screen finishes in
                // both cases.
                if (commingFromValue) {
                    startActivity(intent);
                } else {
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            }
        });

    }

    /**
     * Requests the settings set with id 5 and fills the area-unit spinner from the first element
     * of the returned "setval" array.
     */
    private void getareaTypeList() {
        hud.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("setId", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("json: ", jsonObject.toString());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, URLConstants.SETTINGS, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Dismisses the shared HUD before parsing, so a parse failure still leaves the HUD
                // closed.
                hud.dismiss();
                try {
                    System.out.println(jsonObject.toString());
                    // Only element 0 of "setval" is used; it is converted to text and split on
                    // commas, so a value "a,b,c" yields three spinner entries and any further
                    // elements are ignored.
                    String[] areaTypeListArray = jsonObject.getJSONArray("setval").get(0).toString().split(",");
                    areaTypeArrayList = new ArrayList<>(Arrays.asList(areaTypeListArray));

                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(SearchActivity.this,
                            R.layout.simple_spinner_item, areaTypeArrayList);
                    areaType_search.setAdapter(dataAdapter);
                    // The listener is attached after the adapter, and the spinner normally reports
                    // its initial item, which sets areaTypeString to the first unit without user
                    // action.
                    areaType_search.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            areaTypeString = areaTypeArrayList.get(i);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                } catch (Exception e) {
                    // Any missing key or bad value is printed and dropped, leaving the spinner
                    // empty and areaTypeString null.
                    System.out.println(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hud.dismiss();
                Log.e("Volley Error", String.valueOf(volleyError.getMessage()));
            }
        });
        requestQueue.add(jsonObjReq);

    }

    /**
     * Requests the settings set with id 3, builds the transaction-type chips from the
     * comma-separated first "setval" element, and also takes the price bounds from the same
     * response.
     */
    private void getTransTypeList() {
        hud.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("setId", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("json: ", jsonObject.toString());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, URLConstants.SETTINGS, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                hud.dismiss();
                try {
                    System.out.println(jsonObject.toString());
                    // As with area units, only the first "setval" element is split on commas; each
                    // piece becomes one chip.
                    String[] transType = jsonObject.getJSONArray("setval").get(0).toString().split(",");
                    for (String transTypeValue : transType) {
                        PropertyTypeModel propertyTypeModel = new PropertyTypeModel();
                        // Transaction chips all start unselected, so an untouched form submits an
                        // empty transaction type string.
                        propertyTypeModel.setSelectedProperty(false);
                        propertyTypeModel.setPropertyName(transTypeValue);
                        transTypeList.add(propertyTypeModel);
                    }

                    // List type 3 gives 100dp-wide chips and no section recalculation.
                    PropertyTypeRecycler_Adapter transactionAdapter = new PropertyTypeRecycler_Adapter(SearchActivity.this, transTypeList, 3);
                    transaction_type_recyclerViewSearch.setItemAnimator(new DefaultItemAnimator());
                    transaction_type_recyclerViewSearch.setAdapter(transactionAdapter);

                    // getString throws if either key is missing, which skips the rest of this
                    // block and leaves the price labels and slider untouched.
                    min_price = jsonObject.getString("min_price");
                    max_price = jsonObject.getString("max_price");

                    minimumBudget_Search.setText(format.format(new BigDecimal(min_price)).replace(".00", ""));
                    maxBudget_Search.setText(format.format(new BigDecimal(max_price)).replace(".00", ""));

                    // Integer.parseInt rejects decimal text such as "5000.5"; the labels above are
                    // already set by then, and the exception is swallowed by the catch below,
                    // leaving the slider bounds unchanged.
                    priceSeekbar_search.setMinValue(Integer.parseInt(min_price));
                    priceSeekbar_search.setMaxValue(Integer.parseInt(max_price));


                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hud.dismiss();
                Log.e("Volley Error", String.valueOf(volleyError.getMessage()));
            }
        });
        requestQueue.add(jsonObjReq);

    }

    /**
     * Requests the settings set with id 1, where each element of "setval" is one property type,
     * and also applies the price bounds carried in the response.
     */
    private void getPropTypeList() {
        hud.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("setId", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("json: ", jsonObject.toString());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, URLConstants.SETTINGS, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                hud.dismiss();
                try {
                    System.out.println(jsonObject.toString());
                    // Unlike the other two requests, every array element is used as a separate
                    // chip name instead of splitting one string.
                    JSONArray propertyTypeArray = jsonObject.getJSONArray("setval");
                    for (int i = 0; i < propertyTypeArray.length(); i++) {
                        PropertyTypeModel propertyTypeModel = new PropertyTypeModel();
                        propertyTypeModel.setPropertyName(propertyTypeArray.getString(i));
                        // The first two server-supplied types start selected, so with at least two
                        // entries an untouched form searches for both.
                        if (i == 0 || i == 1) {
                            propertyTypeModel.setSelectedProperty(true);
                        } else {
                            propertyTypeModel.setSelectedProperty(false);
                        }
                        propTypeList.add(propertyTypeModel);
                    }
                    // List type 1 makes this the only adapter whose binding recomputes the bedroom
                    // and area section visibility.
                    PropertyTypeRecycler_Adapter adapter = new PropertyTypeRecycler_Adapter(SearchActivity.this, propTypeList, 1);
                    propType_recyclerViewSearch.setItemAnimator(new DefaultItemAnimator());
                    propType_recyclerViewSearch.setAdapter(adapter);

                    // Both this response and the transaction-type response set the same price
                    // bounds, so the one arriving last decides the slider range.
                    min_price = jsonObject.getString("min_price");
                    max_price = jsonObject.getString("max_price");

                    minimumBudget_Search.setText(format.format(new BigDecimal(min_price)).replace(".00", ""));
                    maxBudget_Search.setText(format.format(new BigDecimal(max_price)).replace(".00", ""));

                    priceSeekbar_search.setMinValue(Integer.parseInt(min_price));
                    priceSeekbar_search.setMaxValue(Integer.parseInt(max_price));

                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hud.dismiss();
                Log.e("Volley Error", String.valueOf(volleyError.getMessage()));
            }
        });
        requestQueue.add(jsonObjReq);
    }


    /**
     * Builds price range labels: a leading "₹ Min" or "₹ Max" entry chosen by isMinimum, followed
     * by every entry of nRange prefixed with the rupee sign, giving 27 labels in total.
     */
    private ArrayList<String> getPriceList(boolean isMinimum) {
        ArrayList<String> priceRange = new ArrayList<>();
        String[] nRange = {"5 Lac", "10 Lac", "20 Lac", "30 Lac", "40 Lac", "50 Lac", "60 Lac", "70 Lac", "8 Lac", "90 Lac", "1 Cr", "1.2 Cr", "1.4 Cr", "1.6 Cr", "1.8 Cr", "2 Cr", "2.3 Cr", "2.6 Cr", "3 Cr", "3.5 Cr", "4 Cr", "4.5 Cr", "5 Cr", "10 Cr", "15 Cr", "15+ Lac"};
        if (isMinimum) {
            priceRange.add("\u20B9 Min");
        } else {
            priceRange.add("\u20B9 Max");
        }
        for (String price : nRange) {
            priceRange.add("\u20B9 " + price);
        }

        return priceRange;
    }


    /**
     * This adapter is shared by the three chip rows. listType picks the chip size and
     * whether the bedroom and area sections are recalculated. Only type 1 recalculates them.
     */
    public class PropertyTypeRecycler_Adapter extends RecyclerView.Adapter<PropertyTypeRecycler_Adapter.ViewHolder> {
        /**
         * The same list instance passed from the activity, so changes to its models are visible to
         * the search button without copying.
         */
        private Context context;
        private List<PropertyTypeModel> chipList;
        // 1 = property types, 2 = bedrooms, 3 = transaction types
        int listType = 0;
        /**
         * Visibility flags computed during binding; they are only cleared in the click handler, so
         * between clicks a true value set by one bind carries into the next binds.
         */
        boolean isbedRoomTrue = false, isareaTrue = false;

        public PropertyTypeRecycler_Adapter(Context context, List<PropertyTypeModel> chipList, int listType) {
            this.context = context;
            this.chipList = chipList;
            this.listType = listType;
        }


        /**
         * Returns the position as the id; stable ids are not enabled here, so RecyclerView does
         * not rely on it.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public PropertyTypeRecycler_Adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.property_type_new_item, viewGroup, false);
            return new PropertyTypeRecycler_Adapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PropertyTypeRecycler_Adapter.ViewHolder viewHolder, final int position) {
            // The click listener below captures this bound position, which stays valid because the
            // list size never changes after the adapter is built and every click calls
            // notifyDataSetChanged.
            final String results = chipList.get(position).getPropertyName();
            viewHolder.propertyTypeName.setText(results);

            // The background alone shows selection: the white drawable for unselected and the
            // highlighted drawable for selected.
            if (!chipList.get(position).isSelectedProperty()) {
                viewHolder.propertyTypeName.setBackground(context.getResources().getDrawable(R.drawable.background_selected_white));
            } else {
                viewHolder.propertyTypeName.setBackground(context.getResources().getDrawable(R.drawable.background_selected_item));
            }

            // Chip widths depend on the row: 120dp for property types, 60dp for bedrooms, 100dp
            // for transaction types, all 60dp high.
            if (listType == 1) {
                viewHolder.propertyTypeName.setLayoutParams(new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.size_120dp), getResources().getDimensionPixelOffset(R.dimen.size_60dp)));
            } else if (listType == 2) {
                viewHolder.propertyTypeName.setLayoutParams(new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.size_60dp), getResources().getDimensionPixelOffset(R.dimen.size_60dp)));
            } else if (listType == 3) {
                viewHolder.propertyTypeName.setLayoutParams(new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.size_100dp), getResources().getDimensionPixelOffset(R.dimen.size_60dp)));
            }

            if (listType == 1) {
                // Scans the whole property list, not just this chip, and matches names
                // case-insensitively; any selected Flat, House/Villa or Villa enables bedrooms,
                // and any selected Studio Apartment, Pent House, Plot, Shop, Showroom,
                // Warehouse/Godown or Office Space enables area; both can be true at once.
                for (int i = 0; i < propTypeList.size(); i++) {
                    if (propTypeList.get(i).getPropertyName().equalsIgnoreCase("Flat") && propTypeList.get(i).isSelectedProperty()) {
                        isbedRoomTrue = true;
                    } else if (propTypeList.get(i).getPropertyName().equalsIgnoreCase("House/Villa") && propTypeList.get(i).isSelectedProperty()) {
                        isbedRoomTrue = true;
                    } else if (propTypeList.get(i).getPropertyName().equalsIgnoreCase("Villa") && propTypeList.get(i).isSelectedProperty()) {
                        isbedRoomTrue = true;
                    } else if (propTypeList.get(i).getPropertyName().equalsIgnoreCase("Studio Apartment") && propTypeList.get(i).isSelectedProperty()) {
                        isareaTrue = true;
                    } else if (propTypeList.get(i).getPropertyName().equalsIgnoreCase("Pent House") && propTypeList.get(i).isSelectedProperty()) {
                        isareaTrue = true;
                    } else if (propTypeList.get(i).getPropertyName().equalsIgnoreCase("Plot") && propTypeList.get(i).isSelectedProperty()) {
                        isareaTrue = true;
                    } else if (propTypeList.get(i).getPropertyName().equalsIgnoreCase("Shop") && propTypeList.get(i).isSelectedProperty()) {
                        isareaTrue = true;
                    } else if (propTypeList.get(i).getPropertyName().equalsIgnoreCase("Showroom") && propTypeList.get(i).isSelectedProperty()) {
                        isareaTrue = true;
                    } else if (propTypeList.get(i).getPropertyName().equalsIgnoreCase("Warehouse/Godown") && propTypeList.get(i).isSelectedProperty()) {
                        isareaTrue = true;
                    } else if (propTypeList.get(i).getPropertyName().equalsIgnoreCase("Office Space") && propTypeList.get(i).isSelectedProperty()) {
                        isareaTrue = true;
                    }
                }
                // This overrides the VISIBLE state set in onCreate, so once property chips bind,
                // the bedroom row is hidden unless a bedroom-type property is selected.
                if (isbedRoomTrue) {
                    baderoom_hintText.setVisibility(View.VISIBLE);
                    bedroom_recyclerViewSearch.setVisibility(View.VISIBLE);
                } else {
                    baderoom_hintText.setVisibility(View.GONE);
                    bedroom_recyclerViewSearch.setVisibility(View.GONE);
                }

                // The area section, including its slider and unit spinner, shows only when a
                // selected type matched the area names above.
                if (isareaTrue) {
                    area_hintText.setVisibility(View.VISIBLE);
                    area_layout_search.setVisibility(View.VISIBLE);
                } else {
                    area_hintText.setVisibility(View.GONE);
                    area_layout_search.setVisibility(View.GONE);
                }
            }

            viewHolder.propertyTypeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the selection on the shared model object, so the activity list sees
                    // the change immediately.
                    if (chipList.get(position).isSelectedProperty()) {
                        chipList.get(position).setSelectedProperty(false);
                    } else {
                        chipList.get(position).setSelectedProperty(true);
                    }

                    if (listType == 1) {
                        // chipList is the same list object as the matching activity list, so this
                        // writes back the entry already stored at that position.
                        for (int i = 0; i < propTypeList.size(); i++) {
                            if (i == position) {
                                propTypeList.set(i, chipList.get(position));
                            }
                        }
                    } else if (listType == 2) {
                        for (int i = 0; i < noOfbedList.size(); i++) {
                            if (i == position) {
                                noOfbedList.set(i, chipList.get(position));
                            }
                        }
                    } else if (listType == 3) {
                        for (int i = 0; i < transTypeList.size(); i++) {
                            if (i == position) {
                                transTypeList.set(i, chipList.get(position));
                            }
                        }
                    }

                    // Clearing the flags before the refresh lets the following binds recompute the
                    // section visibility from the new selection alone.
                    isbedRoomTrue = false;
                    isareaTrue = false;
                    // Rebinds every chip in this row, which redraws backgrounds and, for the
                    // property row, reruns the visibility scan; the other rows' adapters are not
                    // refreshed.
                    notifyDataSetChanged();
                }
            });
        }


        @Override
        public int getItemCount() {
            return chipList.size();
        }

        /**
         * Holds the single text view of the chip layout, which carries the label, the selection
         * background and the click listener.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView propertyTypeName;

            ViewHolder(View itemView) {
                super(itemView);
                propertyTypeName = itemView.findViewById(R.id.propertyTypeName);
            }
        }
    }


}
