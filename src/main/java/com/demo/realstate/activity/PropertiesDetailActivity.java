/*
 * Shows one property's details and lets a visitor call its owner or lets the owner mark it sold.
 * onCreate reads a serialized property and an ownership flag from the launching Intent, binds
 * every view, chooses which action buttons appear from ownership and the status string, and fills
 * each text field, falling back to "NA" when a value is null or empty. The inner pager adapter
 * loads each image URL with Glide into a swipeable pager. Two Volley POST requests go through the
 * shared request queue: one records a contact before the dialer opens, and the other marks the
 * property sold, then disables the button and sends the my-properties broadcast. The action
 * button's current label decides which of these a click runs, so the labels set in onCreate steer
 * later click handling.
 */
package com.demo.realstate.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.demo.realstate.R;
import com.demo.realstate.extra.RequestQueueSingleton;
import com.demo.realstate.extra.SessionManager;
import com.demo.realstate.extra.URLConstants;
import com.demo.realstate.model.PropertiesModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class PropertiesDetailActivity extends AppCompatActivity {
    /**
     * Set once in onCreate from the Intent extra and read by every listener, the pager adapter and
     * both request bodies. Its status is dereferenced outside the try block, so a missing extra
     * would crash onCreate.
     */
    PropertiesModel.Property propertyModel;
    ImageView dotImage_propertyDetail, favoriteIcon_PropertyDetail, backIcon_PropertyDetail, shareIcon_PropertyDetail, informationIcon_propertyDetail, backIconToolbar_PropertyDetail;
    TextView mobileNumber_propertyDetail, builderName_propertyDetail, postedTime_propertyDetail, propertyPrice_propertyDetail, propertySize_propertyDetail, otherChareges_propertyDetail, typeOfProperty_propertyDetail, district_propertyDetail,
            propertyPriceToolbar_propertyDetail, propertyName_propertyDetail, propertyAddress_propertyDetail, pincode_propertyDetail, description_propertyDetail, carpet_area_propertyDetail, location_propertyDetail, state_propertyDetail, transactionType_propertyDetail, accountType_propertyDetail, viewNumber_propertyDetail;
    ViewPager propertyImage_propertyDetail;
    TextView totalNmberImage_propertyDetail, call_owner_propertiesDetail;
    /**
     * Defaults to false when the extra is absent, so the viewer is then treated as someone other
     * than the owner.
     */
    boolean isMyProperty;
    SessionManager sessionManager;
    LinearLayout imageCount_layout_propertiesDetail, bottomLayout_propertyDetail, topLayoutToolbar_propertyDetail;
    NestedScrollView nestedScrollView_PropertyDetail;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_properties_detail);

        // getSerializableExtra returns whatever object was stored under this key. The cast throws
        // if the sender stored a different type.
        propertyModel = (PropertiesModel.Property) getIntent().getSerializableExtra(URLConstants.propertyModelPass);
        isMyProperty = getIntent().getBooleanExtra(URLConstants.isMyProperty, false);

        // The session is used only by add_contacted_properties, to read the current user's id for
        // the request body.
        sessionManager = new SessionManager(this);

        call_owner_propertiesDetail = findViewById(R.id.call_owner_propertiesDetail);
        backIconToolbar_PropertyDetail = findViewById(R.id.backIconToolbar_PropertyDetail);
        topLayoutToolbar_propertyDetail = findViewById(R.id.topLayoutToolbar_propertyDetail);
        propertyPriceToolbar_propertyDetail = findViewById(R.id.propertyPriceToolbar_propertyDetail);

        // Both back icons do the same thing. One sits in the toolbar layout that scrolling shows
        // and hides, and the other sits outside it, so a way back is always on screen.
        backIconToolbar_PropertyDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nestedScrollView_PropertyDetail = findViewById(R.id.nestedScrollView_PropertyDetail);
        bottomLayout_propertyDetail = findViewById(R.id.bottomLayout_propertyDetail);

        backIcon_PropertyDetail = findViewById(R.id.backIcon_PropertyDetail);
        backIcon_PropertyDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dotImage_propertyDetail = findViewById(R.id.dotImage_propertyDetail);
        mobileNumber_propertyDetail = findViewById(R.id.mobileNumber_propertyDetail);
        builderName_propertyDetail = findViewById(R.id.builderName_propertyDetail);
        postedTime_propertyDetail = findViewById(R.id.postedTime_propertyDetail);
        propertyImage_propertyDetail = findViewById(R.id.propertyImage_propertyDetail);
        backIcon_PropertyDetail = findViewById(R.id.backIcon_PropertyDetail);
        shareIcon_PropertyDetail = findViewById(R.id.shareIcon_PropertyDetail);
        favoriteIcon_PropertyDetail = findViewById(R.id.favoriteIcon_PropertyDetail);
        totalNmberImage_propertyDetail = findViewById(R.id.totalNmberImage_propertyDetail);

        propertyPrice_propertyDetail = findViewById(R.id.propertyPrice_propertyDetail);
        propertySize_propertyDetail = findViewById(R.id.propertySize_propertyDetail);
        otherChareges_propertyDetail = findViewById(R.id.otherChareges_propertyDetail);
        informationIcon_propertyDetail = findViewById(R.id.informationIcon_propertyDetail);

        propertyName_propertyDetail = findViewById(R.id.propertyName_propertyDetail);
        propertyAddress_propertyDetail = findViewById(R.id.propertyAddress_propertyDetail);
        pincode_propertyDetail = findViewById(R.id.pincode_propertyDetail);
        typeOfProperty_propertyDetail = findViewById(R.id.typeOfProperty_propertyDetail);

        accountType_propertyDetail = findViewById(R.id.accountType_propertyDetail);
        transactionType_propertyDetail = findViewById(R.id.transactionType_propertyDetail);
        carpet_area_propertyDetail = findViewById(R.id.carpet_area_propertyDetail);
        district_propertyDetail = findViewById(R.id.district_propertyDetail);
        state_propertyDetail = findViewById(R.id.state_propertyDetail);
        description_propertyDetail = findViewById(R.id.description_propertyDetail);
        location_propertyDetail = findViewById(R.id.location_propertyDetail);

        viewNumber_propertyDetail = findViewById(R.id.viewNumber_propertyDetail);
        imageCount_layout_propertiesDetail = findViewById(R.id.imageCount_layout_propertiesDetail);

        // This block sets both the label and the visibility of the action button. An owner sees
        // the sold-out label only when status is "0". A viewer who is not the owner always gets
        // the call-owner label. The click handler at 218 compares against these exact strings.
        if(isMyProperty){
            if(propertyModel.getStatus().equalsIgnoreCase("0")){
                call_owner_propertiesDetail.setVisibility(View.VISIBLE);
                call_owner_propertiesDetail.setText(getResources().getString(R.string.sold_out));
            }else {
                call_owner_propertiesDetail.setVisibility(View.GONE);
            }
        }else {
            call_owner_propertiesDetail.setVisibility(View.VISIBLE);
            call_owner_propertiesDetail.setText(getResources().getString(R.string.call_owner));
        }

        // Replaces the masked number written at 280 with the full number. A null or empty number
        // leaves whatever is already shown.
        viewNumber_propertyDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (propertyModel.getMobileno()==null || propertyModel.getMobileno().equalsIgnoreCase("")){

                }else {
                    mobileNumber_propertyDetail.setText("+91-"+propertyModel.getMobileno());
                }


            }
        });

        final LinearLayout callNowLayout = findViewById(R.id.callNow_propertyDetail);

        // This runs after the ownership block, so it has the final say on the button's visibility
        // but keeps the label set there. Status "1" hides both the button and the call-now layout
        // for everyone. For any other status the button is shown again. The call-now layout stays
        // invisible for the owner, so an owner with status "0" sees only the sold-out button,
        // while a visitor sees both call options.
        if (propertyModel.getStatus().equalsIgnoreCase("1")) {
            call_owner_propertiesDetail.setVisibility(View.GONE);
            callNowLayout.setVisibility(View.INVISIBLE);
        } else {
            call_owner_propertiesDetail.setVisibility(View.VISIBLE);
            if(isMyProperty){
                callNowLayout.setVisibility(View.INVISIBLE);
            }else {
                callNowLayout.setVisibility(View.VISIBLE);
            }

        }
        // Scrolling down shows the compact toolbar and the bottom bar, and scrolling up hides
        // them. An unchanged vertical position leaves them as they are. The top and bottom checks
        // below only log.
        if (nestedScrollView_PropertyDetail != null) {
            nestedScrollView_PropertyDetail.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    // Has the user scrolled down?
                    if (scrollY > oldScrollY) {
                        System.out.println("DOWN SCROLL");
                        Log.i(PropertiesDetailActivity.class.toString(), "Scroll DOWN");
                        topLayoutToolbar_propertyDetail.setVisibility(View.VISIBLE);
                        bottomLayout_propertyDetail.setVisibility(View.VISIBLE);
                    }

                    // Has the user scrolled up?
                    if (scrollY < oldScrollY) {
                        System.out.println("UP SCROLL");
                        Log.i(PropertiesDetailActivity.class.toString(), "Scroll UP");
                        topLayoutToolbar_propertyDetail.setVisibility(View.GONE);
                        bottomLayout_propertyDetail.setVisibility(View.GONE);


                    }

                    System.out.println(scrollX);

                    // Reached the top
                    if (scrollY == 0) {
                        System.out.println("TOP SCROLL");
                        Log.i(PropertiesDetailActivity.class.toString(), "TOP SCROLL");
                    }

                    // If the scroll position is equal to the contentView's height - nestedScrollViews height, the bottom is reached.
                    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                        System.out.println("BOTTOM SCROLL");
                        Log.i(PropertiesDetailActivity.class.toString(), "BOTTOM SCROLL");
                    }


                }
            });
        }

        // A visitor's tap queues the contact-record request and then opens the dialer at once,
        // without waiting for the response. ACTION_DIAL only pre-fills the number, so no
        // call-placing permission is needed. The owner skips the record and goes straight to the
        // dialer.
        callNowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (propertyModel.getMobileno()==null || propertyModel.getMobileno().equalsIgnoreCase("")){

                }else {
                    if (!isMyProperty){
                        add_contacted_properties();
                    }
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + propertyModel.getMobileno()));
                    startActivity(callIntent);
                }

            }
        });
        // The handler branches on the button's displayed text, compared case-insensitively with
        // the string resources. The sold-out label sends the status update, and the call-owner
        // label records a contact and dials. Any other text does nothing. After a successful
        // update the button is disabled, so it cannot send the update twice.
        call_owner_propertiesDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(call_owner_propertiesDetail.getText().toString().equalsIgnoreCase(getResources().getString(R.string.sold_out))){
                   updatePropertyStatus();
                }else if(call_owner_propertiesDetail.getText().toString().equalsIgnoreCase(getResources().getString(R.string.call_owner))){
                    if (propertyModel.getMobileno()==null || propertyModel.getMobileno().equalsIgnoreCase("")){

                    }else {
                        add_contacted_properties();
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + propertyModel.getMobileno()));
                        startActivity(callIntent);
                    }
                }

            }
        });


        // The charges text and the info icon open the same dialog. A null listener on the positive
        // button just dismisses it.
        otherChareges_propertyDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(PropertiesDetailActivity.this)
                        .setTitle("Other charges")
                        .setMessage("A charge is applicable of 0.2% or above 0.2%. As per the policy,our representative will contact you on successful deal.")
                        .setPositiveButton("Ok", null)
                        .show();
            }
        });

        informationIcon_propertyDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AlertDialog.Builder(PropertiesDetailActivity.this)
                        .setTitle("Other charges")
                        .setMessage("A charge is applicable of 0.2% or above 0.2%. As per the policy,our representative will contact you on successful deal.")
                        .setPositiveButton("Ok", null)
                        .show();
            }
        });

        // Every field is bound inside one try block. An exception in any field stops the fields
        // after it, while those already filled keep their values and the screen still opens.
        try {
            if (propertyModel.getPropName()==null || propertyModel.getPropName().equalsIgnoreCase("")){

            }else {
                propertyName_propertyDetail.setText(propertyModel.getPropName());
            }
            if (propertyModel.getMobileno()==null || propertyModel.getMobileno().equalsIgnoreCase("")){

            }else {
                // Keeps the first two and last two characters and replaces the rest with X. For
                // example, "9876543210" becomes "98XXXXXX10". When the number has four or fewer
                // characters, every index matches one of the kept positions, so nothing is masked:
                // "123" stays "123".
                StringBuilder mobileNo = new StringBuilder();
                for (int i = 0; i < propertyModel.getMobileno().length(); i++) {

                    // keep the first two and the last two digits, mask the rest
                    if (i == 0 || i == 1 || i == propertyModel.getMobileno().length() - 1 || i == propertyModel.getMobileno().length() - 2) {
                        mobileNo.append(propertyModel.getMobileno().charAt(i));
                    } else {
                        mobileNo.append("X");
                    }
                }
                mobileNumber_propertyDetail.setText("+91-"+mobileNo);
            }
            if (propertyModel.getDatetime()==null || propertyModel.getDatetime().equalsIgnoreCase("")){
                postedTime_propertyDetail.setText("NA");
            }else {
                // The source pattern expects a value like year-month-day followed by the time,
                // with a 12-hour hour field. The output shows day, abbreviated month and two-digit
                // year. The output uses the device locale, so the month name follows the device
                // language.
                SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
                SimpleDateFormat sdfDestination = new SimpleDateFormat("dd MMM , yy", Locale.getDefault());
                try {
                    postedTime_propertyDetail.setText("Posted on " + sdfDestination.format(sdfSource.parse(propertyModel.getDatetime())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // A null, empty or "0" price hides the price view entirely instead of showing "NA".
            if (propertyModel.getPrice()==null || propertyModel.getPrice().equalsIgnoreCase("")){
                propertyPrice_propertyDetail.setVisibility(View.GONE);
            }else {
                if (propertyModel.getPrice().equalsIgnoreCase("0")){
                    propertyPrice_propertyDetail.setVisibility(View.GONE);
                }else {
                    propertyPrice_propertyDetail.setVisibility(View.VISIBLE);
                    propertyPrice_propertyDetail.setText("\u20b9 "+propertyModel.getPrice());
                }

            }
            // The toolbar shows the price alone, with the separator dot hidden, when the price or
            // bedroom count is null or "0". Otherwise it adds the bedroom count. For example,
            // price "4500000" with bedrooms "2" gives "₹ 4500000 | 2 Bedrooms". Only "1" takes the
            // singular.
            if (propertyModel.getPrice()==null || propertyModel.getPrice().equalsIgnoreCase("0")
                    || propertyModel.getNobedroom()==null || propertyModel.getNobedroom().equalsIgnoreCase("0")){
                propertyPriceToolbar_propertyDetail.setText("\u20b9 "+propertyModel.getPrice());
                dotImage_propertyDetail.setVisibility(View.GONE);
            }else {
                dotImage_propertyDetail.setVisibility(View.VISIBLE);
                if(propertyModel.getNobedroom().equalsIgnoreCase("1")){
                    propertyPriceToolbar_propertyDetail.setText("\u20b9 "+propertyModel.getPrice() + " | " + propertyModel.getNobedroom() + " " + "Bedroom");
                }else {
                    propertyPriceToolbar_propertyDetail.setText("\u20b9 "+propertyModel.getPrice() + " | " + propertyModel.getNobedroom() + " " + "Bedrooms");
                }
            }
            if (propertyModel.getAddress()==null || propertyModel.getAddress().equalsIgnoreCase("")){
                propertyAddress_propertyDetail.setText("NA");
            }else {
                // The district is appended after a comma without its own check. Only the address
                // decides between this and "NA".
                propertyAddress_propertyDetail.setText(propertyModel.getAddress()+","+propertyModel.getDist());
            }
            // An empty bedroom count leaves the size view as laid out. "0" hides it, and "1" gives
            // "1 Bedroom".
            if (propertyModel.getNobedroom()==null || propertyModel.getNobedroom().equalsIgnoreCase("")){

            }else {
                if (propertyModel.getNobedroom().equalsIgnoreCase("0")){
                    propertySize_propertyDetail.setVisibility(View.GONE);
                }else {
                    propertySize_propertyDetail.setVisibility(View.VISIBLE);
                    if(propertyModel.getNobedroom().equalsIgnoreCase("1")){
                        propertySize_propertyDetail.setText(propertyModel.getNobedroom() + " " + "Bedroom");
                    }else {
                        propertySize_propertyDetail.setText(propertyModel.getNobedroom() + " " + "Bedrooms");
                    }

                }

            }
            if (propertyModel.getName()==null || propertyModel.getName().equalsIgnoreCase("")){
                builderName_propertyDetail.setText("NA");
            }else {
                builderName_propertyDetail.setText(propertyModel.getName());
            }
            if (propertyModel.getAcctype()==null || propertyModel.getAcctype().equalsIgnoreCase("")){

            }else {
                accountType_propertyDetail.setText(propertyModel.getAcctype());
            }
            // The adapter is attached only when there is at least one image. The count badge
            // appears only for two or more images, because a single image needs no counter.
            if (!(propertyModel.getPropertyImages() == null || propertyModel.getPropertyImages().size() == 0)) {
                if (propertyModel.getPropertyImages().size() > 1) {
                    totalNmberImage_propertyDetail.setText(String.valueOf(propertyModel.getPropertyImages().size()));
                    imageCount_layout_propertiesDetail.setVisibility(View.VISIBLE);
                }else {
                    imageCount_layout_propertiesDetail.setVisibility(View.GONE);
                }
                ImagePagerAdapter imagePagerAdapter=new ImagePagerAdapter(this,propertyModel.getPropertyImages());
                propertyImage_propertyDetail.setAdapter(imagePagerAdapter);
            } else {
                imageCount_layout_propertiesDetail.setVisibility(View.GONE);
            }

            if (propertyModel.getAddress()==null || propertyModel.getAddress().equalsIgnoreCase("")){
                location_propertyDetail.setText("NA");
            }else {
                location_propertyDetail.setText(propertyModel.getAddress());
            }
            if (propertyModel.getDist()==null || propertyModel.getDist().equalsIgnoreCase("")){
                district_propertyDetail.setText("NA");
            }else {
                district_propertyDetail.setText(propertyModel.getDist());
            }
            if (propertyModel.getState()==null || propertyModel.getState().equalsIgnoreCase("")){
                state_propertyDetail.setText("NA");
            }else {
                state_propertyDetail.setText(propertyModel.getState());
            }
            if (propertyModel.getPincode()==null || propertyModel.getPincode().equalsIgnoreCase("")){
                pincode_propertyDetail.setText("NA");
            }else {
                pincode_propertyDetail.setText(propertyModel.getPincode());
            }
            if (propertyModel.getTranstype()==null || propertyModel.getTranstype().equalsIgnoreCase("")){
                transactionType_propertyDetail.setText("NA");
            }else {
                transactionType_propertyDetail.setText(propertyModel.getTranstype());
            }
            if (propertyModel.getProptype()==null || propertyModel.getProptype().equalsIgnoreCase("")){
                typeOfProperty_propertyDetail.setText("NA");
            }else {
                typeOfProperty_propertyDetail.setText(propertyModel.getProptype());
            }
            if (propertyModel.getDiscription()==null || propertyModel.getDiscription().equalsIgnoreCase("")){
                description_propertyDetail.setText("NA");
            }else {
                description_propertyDetail.setText(propertyModel.getDiscription());
            }
            // Carpet area "0" shows "NA". Any other value is followed by its unit from
            // getAreavalue, for example "1200 sqft".
            if (propertyModel.getCarea()==null || propertyModel.getCarea().equalsIgnoreCase("")){

            }else {
                if (propertyModel.getCarea().equalsIgnoreCase("0")){
                    carpet_area_propertyDetail.setText("NA");
                }else {
                    carpet_area_propertyDetail.setText(propertyModel.getCarea()+" "+propertyModel.getAreavalue());
                }

            }
            // This handles the null or empty area left untouched by the block above, so every case
            // ends with some text in the view.
            if (propertyModel.getCarea()==null || propertyModel.getCarea().equalsIgnoreCase("")){
                carpet_area_propertyDetail.setText("NA");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class, not a nested static one, so it can reach the activity for Glide and the
     * current property. getCount uses the list passed in, while instantiateItem reads
     * propertyModel's list; onCreate passes that same list, which keeps the two in step.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        private List<String> images;
        private LayoutInflater inflater;

        /**
         * The inflater is taken from the context once and reused for every page.
         */
        ImagePagerAdapter(Context context,List<String> images) {
            this.images = images;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes exactly the view that instantiateItem returned for this position, as
            // ViewPager hands that object back here.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The page is inflated with attachToRoot false and then added by hand. Inserting it at
            // index 0 does not affect ordering, because ViewPager places pages by position, not by
            // child index.
            View view = inflater.inflate(R.layout.slide_laout, container, false);
            ImageView imageView = view.findViewById(R.id.image);
            // The same drawable serves as the placeholder while loading and as the fallback when
            // the URL fails to load. The image view therefore never stays blank.
            Glide.with(PropertiesDetailActivity.this).load(propertyModel.getPropertyImages().get(position)).placeholder(R.drawable.default_business).error(R.drawable.default_business).into(imageView);
            container.addView(view,0);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so a page matches its key
            // only when they are the same object.
            return view.equals(object);
        }
    }

    /**
     * Posts a form asking for the property to be marked sold. The reply is parsed as JSON with
     * "status" and "message" keys. The message is shown in a toast whatever the status. Only
     * "success" greys out and disables the button and sends the my-properties broadcast. A reply
     * that is not JSON, or lacks a key, is caught and printed, and no toast appears. Volley
     * delivers both callbacks on the main thread, so the views can be changed here.
     */
    private void updatePropertyStatus(){
        RequestQueue queue=RequestQueueSingleton.getInstance(PropertiesDetailActivity.this).getRequestQueue();
        StringRequest request=new StringRequest(Request.Method.POST, "https://listings.example/app/updatePropertyStatus.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println(response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    if (jsonObject.getString("status").equalsIgnoreCase("success")){
                        call_owner_propertiesDetail.setBackgroundColor(getResources().getColor(R.color.grey));
                        call_owner_propertiesDetail.setTextColor(getResources().getColor(R.color.white));
                        call_owner_propertiesDetail.setEnabled(false);
                        sendBroadcast(new Intent(URLConstants.my_propertiesBroadCast));
                    }
                    Toast.makeText(PropertiesDetailActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure shows the error's text and leaves the button enabled,
                // so the owner can tap again.
                Toast.makeText(PropertiesDetailActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> input=new HashMap<>();
                input.put("sold_status",String.valueOf(1));
                input.put("prop_status",String.valueOf(0));
                input.put("property_id",propertyModel.getPropid());
                System.out.println(input);
                return input;
            }
        };
        queue.add(request);

    }

    /**
     * Records that the current user contacted this property. The reply is only printed and has no
     * effect on the screen. Errors are toasted with the application context, which stays valid
     * even if the activity finishes after the dialer opens.
     */
    private void add_contacted_properties() {
        RequestQueue queue = RequestQueueSingleton.getInstance(PropertiesDetailActivity.this).getRequestQueue();
        StringRequest request = new StringRequest(Request.Method.POST, "https://listings.example/app/add_contacted_properties.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> input = new HashMap<>();
                // The user id comes from the map the session manager returns, under the key "id".
                // The type is always "1" for this request.
                input.put("userid", sessionManager.getUserDetails().get("id"));
                input.put("property_id", propertyModel.getPropid());
                input.put("type", String.valueOf(1));
                System.out.println(input);
                return input;
            }
        };
        // Adding the request to the queue returns at once. The response arrives later, usually
        // after the dialer is already in front.
        queue.add(request);
    }
}
