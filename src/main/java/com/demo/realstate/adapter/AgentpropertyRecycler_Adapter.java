/*
 * Binds a list of property models into property rows. An item named "ViewAll" becomes a tile
 * reading "See All N Properties", and tapping it opens SeeAllPropertiesListActivity with value 1.
 * Every other item shows its address, name, price and first image. Tapping the card opens
 * PropertiesDetailActivity with the model. Tapping contact first queues a server record through
 * add_contacted_properties and then opens the phone dialer. The session is read for the user id
 * when that record is sent.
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

public class AgentpropertyRecycler_Adapter extends RecyclerView.Adapter<AgentpropertyRecycler_Adapter.ViewHolder> {
    private Context context;
    private List<PropertiesModel.Property> agentPropertyModels;
    private SessionManager sessionManager;
    /**
     * The number printed on the "ViewAll" tile. It comes from the caller and is not derived from
     * the list's size.
     */
    private int totalCount;

    public AgentpropertyRecycler_Adapter(Context context, List<PropertiesModel.Property> agentPropertyModels,
                                         int totalCount) {
        this.context = context;
        this.agentPropertyModels = agentPropertyModels;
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
        final PropertiesModel.Property agentPropertyModel = agentPropertyModels.get(i);
        // The comparison ignores case, so "viewall" also turns the row into the tile.
        if (agentPropertyModel.getPropName().equalsIgnoreCase("ViewAll")) {
            // Both visibilities are set on every bind because holders are recycled. Without this,
            // a holder reused after showing the tile would keep the card hidden.
            viewHolder.viewallItem_Layout.setVisibility(View.VISIBLE);
            viewHolder.propertyImage_whole_layout.setVisibility(View.GONE);
            // For a totalCount of 25, the tile shows "See All", then a big bold 25, then
            // "Properties" on the next line.
            viewHolder.viewallItem_textLayout.setText(Html.fromHtml("See All <big><b>" + totalCount + "</b></big><br> Properties"));
            System.out.println(totalCount + " cout ");
        } else {
            viewHolder.viewallItem_Layout.setVisibility(View.GONE);
            viewHolder.propertyImage_whole_layout.setVisibility(View.VISIBLE);
            // For example, a district of "North" and a pincode of "560001" give "North,560001".
            viewHolder.propertyAddress_item.setText(agentPropertyModel.getDist() + "," + agentPropertyModel.getPincode());
            viewHolder.propertyDate_item.setText(agentPropertyModel.getPropName());
            // An empty price is rewritten to "0" on the model itself, so the row shows "₹ 0". The
            // detail screen later receives "0" as well.
            if (agentPropertyModel.getPrice().equalsIgnoreCase("")) {
                agentPropertyModel.setPrice("0");
            }
            viewHolder.propertyPrice_item.setText("₹ " + agentPropertyModel.getPrice());
            // Glide loads only the first image URL. The else branch sets the default image
            // explicitly, so a recycled holder does not keep the previous row's picture.
            if (agentPropertyModel.getPropertyImages().size() != 0) {
                Glide.with(context).load(agentPropertyModel.getPropertyImages().get(0))
                        .placeholder(R.drawable.default_business).error(R.drawable.default_business).into(viewHolder.propertyimage_item);
            } else {
                viewHolder.propertyimage_item.setImageResource(R.drawable.default_business);
            }
        }
        // Listeners are attached to both layouts on every row. Only the visible one can be tapped,
        // so each row type triggers just its own action.
        viewHolder.viewallItem_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, SeeAllPropertiesListActivity.class).putExtra(URLConstants.commingFromValue, 1));
            }
        });
        viewHolder.property_contact_now_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record is only queued, and the dialer opens without waiting for the server.
                // ACTION_DIAL fills in the number but leaves placing the call to the user.
                add_contacted_properties(agentPropertyModel.getPropid());
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + agentPropertyModel.getMobileno()));
                context.startActivity(intent);
            }
        });
        viewHolder.propertyImage_whole_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model is passed as an extra, including any price already replaced with "0"
                // during binding.
                context.startActivity(new Intent(context, PropertiesDetailActivity.class)
                        .putExtra(URLConstants.propertyModelPass, agentPropertyModel));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the "ViewAll" item as a row when the list contains one.
        return agentPropertyModels.size();
    }

    /**
     * Looks up each row's views once per inflated layout, so that binding only sets values.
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
            // Volley calls this when it builds the form body, so the user id is read at send time,
            // not at tap time. The type is always sent as "1".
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
        // A failed record is passed to the empty error listener and has no effect on the dial,
        // which has already started.
        RequestQueueSingleton.getInstance(context).getRequestQueue().add(mStringRequest);
    }

    /**
     * Ids equal adapter positions, so a row's id changes whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
