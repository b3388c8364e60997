/*
 * Binds builder properties into the same row layout as the agent list. A model named "ViewAll"
 * becomes a "See All" tile showing the caller's totalCount, and tapping it opens
 * SeeAllPropertiesListActivity with value 2. Ordinary rows show address, name, carpet-area field,
 * price and first image. Tapping a row card opens PropertiesDetailActivity with the model. The
 * contact button queues a server record of the contact, carrying the session user id, and then
 * opens the dialer with the owner's number.
 */
package com.demo.realstate.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.demo.realstate.R;
import com.demo.realstate.activity.PropertiesDetailActivity;
import com.demo.realstate.activity.SeeAllPropertiesListActivity;
import com.demo.realstate.extra.RequestQueueSingleton;
import com.demo.realstate.extra.SessionManager;
import com.demo.realstate.extra.URLConstants;
import com.demo.realstate.model.PropertiesModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuilderarrRecycler_Adapter extends RecyclerView.Adapter<BuilderarrRecycler_Adapter.ViewHolder> {
    private Context context;
    private List<PropertiesModel.Property> builderarrModelList;
    private SessionManager sessionManager;
    /**
     * Shown only on the "ViewAll" tile and supplied by the caller, so it can differ from the
     * list's size.
     */
    private int totalCount;

    public BuilderarrRecycler_Adapter(Context context, List<PropertiesModel.Property> builderarrModelList,
                                      int totalCount) {
        this.context = context;
        this.builderarrModelList = builderarrModelList;
        this.sessionManager = new SessionManager(context);
        this.totalCount = totalCount;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.property_list_recycler_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final PropertiesModel.Property builderarrModel = builderarrModelList.get(i);
        // The sentinel is matched by name without regard to case. A null name would throw here,
        // because the method is called on the value.
        if (builderarrModel.getPropName().equalsIgnoreCase("ViewAll")) {
            // Visibility is reset in both branches because recycled holders may have last shown
            // the other row type.
            viewHolder.viewallItem_Layout.setVisibility(View.VISIBLE);
            viewHolder.propertyImage_whole_layout.setVisibility(View.GONE);
            // For a totalCount of 12, the tile reads "See All" with a big bold 12, and
            // "Properties" on the next line.
            viewHolder.viewallItem_textLayout.setText(Html.fromHtml("See All <big><b>" + totalCount + "</b></big><br> Properties"));
            System.out.println(builderarrModelList + " propertiesModelBuildercout ");
        } else {
            viewHolder.viewallItem_Layout.setVisibility(View.GONE);
            viewHolder.propertyImage_whole_layout.setVisibility(View.VISIBLE);
            // District and pincode are joined with a bare comma, for example "North,560001".
            viewHolder.propertyAddress_item.setText(builderarrModel.getDist() + "," + builderarrModel.getPincode());
            viewHolder.propertyDate_item.setText(builderarrModel.getPropName());
            // This adapter fills the bedroom-count view with the model's carea value.
            viewHolder.propertybedroom_count_item.setText(builderarrModel.getCarea());
            // An empty price is replaced with "0" on the shared model, so it survives rebinding
            // and is passed to the detail screen as "0".
            if (builderarrModel.getPrice().equalsIgnoreCase("")) {
                builderarrModel.setPrice("0");
            }
            viewHolder.propertyPrice_item.setText("₹ " + builderarrModel.getPrice());
            // Only the first image is shown, with the default drawable while loading and on error.
            // An empty image list sets the default directly so that no recycled picture remains.
            if (builderarrModel.getPropertyImages().size() != 0) {
                Glide.with(context).load(builderarrModel.getPropertyImages().get(0))
                        .placeholder(R.drawable.default_business).error(R.drawable.default_business).into(viewHolder.propertyimage_item);
            } else {
                viewHolder.propertyimage_item.setImageResource(R.drawable.default_business);
            }
        }
        viewHolder.viewallItem_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes 2 under the same extra key that the agent adapter fills with 1.
                context.startActivity(new Intent(context, SeeAllPropertiesListActivity.class).putExtra(URLConstants.commingFromValue, 2));
            }
        });
        viewHolder.property_contact_now_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The contact record is queued before the dialer opens, and the dial does not
                // depend on its outcome.
                add_contacted_properties(builderarrModel.getPropid());
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + builderarrModel.getMobileno()));
                context.startActivity(intent);
            }
        });
        viewHolder.propertyImage_whole_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen receives the bound model object as an extra.
                context.startActivity(new Intent(context, PropertiesDetailActivity.class)
                        .putExtra(URLConstants.propertyModelPass, builderarrModel));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Includes the "ViewAll" sentinel as one row when present.
        return builderarrModelList.size();
    }

    /**
     * Caches the row's view lookups. Its field set matches the agent adapter's holder because both
     * inflate the same layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView propertyimage_item;
        TextView propertyDate_item, propertyPrice_item, propertybedroom_count_item, propertyAddress_item,
                property_contact_now_item, viewallItem_textLayout;
        LinearLayout propertyImage_whole_layout, viewallItem_Layout;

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
        }
    }

    /**
     * Records on the server that the current user contacted this property
     */
    private void add_contacted_properties(final String propertyId) {
        // Form-encoded POST with userid, property_id and type 1, sent through the app's one
        // request queue.
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, "https://listings-api.example/api/add_contacted_properties.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            // Volley reads these as form fields when the request is sent. userid is looked up in
            // the session at that moment, and type is fixed at "1".
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", sessionManager.getUserDetails().get("id"));
                params.put("property_id", propertyId);
                params.put("type", String.valueOf(1));
                System.out.println(params);
                return params;
            }
        };
        // Queued on the shared queue obtained through the adapter's context. The response is only
        // printed, and errors are ignored.
        RequestQueueSingleton.getInstance(context).getRequestQueue().add(mStringRequest);
    }

    /**
     * Ids mirror positions and are not tied to a property, so they change when rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
