/*
 * Shows a grid of property cards from a list handed in by the caller, or a text message instead
 * when that list is empty. The list travels in the fragment arguments and is read back in
 * onCreateView. It is then given by reference to the inner adapter, which binds each item into a
 * card sized from the screen width. The adapter also keeps its own copy of the full list, so
 * filter can narrow the shown items by name and later restore them. Tapping a card opens
 * PropertiesDetailActivity with the chosen property and a my-property flag.
 */
package com.demo.realstate.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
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

import com.bumptech.glide.Glide;
import com.demo.realstate.AutoFitGridLayoutManager;
import com.demo.realstate.R;
import com.demo.realstate.activity.PropertiesDetailActivity;
import com.demo.realstate.extra.URLConstants;
import com.demo.realstate.model.PropertiesModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Suppresses the lint check that objects to the list-taking constructor below.
 */
@SuppressLint("ValidFragment")
public class PropertyFragment extends Fragment {
    RecyclerView allProperty_recyclerView;
    AgentpropertyRecycler_Adapter agentpropertyRecycler_adapter;
    List<PropertiesModel.Property> propertyList;
    SwipeRefreshLayout swipeRefreshLayout_PropertyList;
    TextView notFound_PropertyList;
    NestedScrollView nestedScrollView_PropertyList;
    ProgressBar bottomProgressBar_List;

    public PropertyFragment() {
    }

    @SuppressLint("ValidFragment")
    public PropertyFragment(List<PropertiesModel.Property> all_property) {
        // The list is kept by reference, not copied. The adapter later clears and refills this
        // same list when filtering, so the caller's list changes too. The arguments hold it for a
        // fragment that the system makes again through the constructor above.
        propertyList = all_property;
        Bundle arguments = new Bundle();
        // The cast only succeeds if the passed list is Serializable, for example an ArrayList.
        arguments.putSerializable("propertyList", (Serializable) all_property);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the arguments because a fragment that the system recreated through the empty
        // constructor has only its arguments.
        propertyList = (List<PropertiesModel.Property>) getArguments().getSerializable("propertyList");
        View agentviewAllFragment = inflater.inflate(R.layout.fragment_property, container, false);

        notFound_PropertyList = agentviewAllFragment.findViewById(R.id.notFound_PropertyList);

        allProperty_recyclerView = agentviewAllFragment.findViewById(R.id.allProperty_recyclerView);
        // This two-column grid is replaced by the setLayoutManager call a few lines below, so the
        // later layout manager decides the layout.
        allProperty_recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        allProperty_recyclerView.setItemAnimator(new DefaultItemAnimator());
        allProperty_recyclerView.setNestedScrollingEnabled(false);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Receives half the screen width in pixels, for example 540 on a 1080-pixel-wide display.
        AutoFitGridLayoutManager layoutManager = new AutoFitGridLayoutManager(getActivity(), displaymetrics.widthPixels / 2);

        allProperty_recyclerView.setLayoutManager(layoutManager);
        // An empty list hides the grid and shows the not-found text, and no adapter is built.
        if (propertyList.size() != 0) {
            notFound_PropertyList.setVisibility(View.GONE);
            allProperty_recyclerView.setVisibility(View.VISIBLE);
            // A freshly inflated RecyclerView has no adapter, so a new one is made over
            // propertyList. The else branch only refreshes an adapter that is already attached.
            if (allProperty_recyclerView.getAdapter() == null) {
                agentpropertyRecycler_adapter = new AgentpropertyRecycler_Adapter(getActivity(), propertyList);
                allProperty_recyclerView.setAdapter(agentpropertyRecycler_adapter);
            } else {
                agentpropertyRecycler_adapter.notifyDataSetChanged();
            }
        } else {
            allProperty_recyclerView.setVisibility(View.GONE);
            notFound_PropertyList.setVisibility(View.VISIBLE);
            notFound_PropertyList.setText("Property not available.");
        }
        return agentviewAllFragment;
    }
    /**
     * Inner, non-static class, so binding can call the fragment's getActivity and startActivity.
     */
    public class AgentpropertyRecycler_Adapter extends RecyclerView.Adapter<AgentpropertyRecycler_Adapter.ViewHolder> {
        /**
         * The list currently shown. getItemCount and onBindViewHolder read it, and filter rewrites
         * it in place.
         */
        private List<PropertiesModel.Property> agentPropertyModels;
        Context context;
        private List<PropertiesModel.Property> arraylist;

        AgentpropertyRecycler_Adapter(Context mcontext, List<PropertiesModel.Property> propertyModelList) {
            context = mcontext;
            agentPropertyModels = propertyModelList;
            // Separate copy so filtering can restore the full list
            this.arraylist = new ArrayList<>(propertyModelList);
        }
        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.property_list_recycler_item, parent, false);
            return new ViewHolder(view);
        }

        // Filters the shown properties by name
        public void filter(String charText) {
            // The query and each name are both lowercased with the default locale, so matching
            // ignores case: "villa" matches "Sea View Villa". An empty query puts every item back
            // from the full copy.
            charText = charText.toLowerCase(Locale.getDefault());
            // Each filter starts again from the full copy, so changing the query from "sea" to
            // "se" can bring back items that the longer query removed.
            agentPropertyModels.clear();
            if (charText.length() == 0) {
                agentPropertyModels.addAll(arraylist);
            } else {
                for (PropertiesModel.Property wp : arraylist) {
                    if (wp.getPropName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        agentPropertyModels.add(wp);
                    }
                }
            }
            // The whole list is redrawn because items may have been removed or added at any
            // position.
            notifyDataSetChanged();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final PropertiesModel.Property agentPropertyModel = agentPropertyModels.get(position);

            // The card size comes from the screen width. On a 1080-pixel screen each card is
            // 1080/2−50 = 490 wide and 1080/2+100 = 640 tall, with 20-pixel side margins and
            // 10-pixel top and bottom margins.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width / 2 - 50, width / 2 + 100);
            layoutParams.setMargins(20, 10, 20, 10);
            holder.property_whole_layout.setLayoutParams(layoutParams);

            // Every bind sets both tiles: the view-all tile is hidden and the property tile is
            // shown.
            holder.viewallItem_Layout.setVisibility(View.GONE);
            holder.propertyImage_whole_layout.setVisibility(View.VISIBLE);
            holder.propertyImage_whole_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the property object and sets isMyProperty to true for every card in
                    // this grid.
                    startActivity(new Intent(context, PropertiesDetailActivity.class)
                            .putExtra(URLConstants.propertyModelPass, agentPropertyModel)
                            .putExtra(URLConstants.isMyProperty, true));
                }
            });

            // The address line joins district and pincode with a comma, for example
            // "District,123456".
            holder.propertyAddress_item.setText(agentPropertyModel.getDist() + "," + agentPropertyModel.getPincode());
            // The view named for a date shows the property name.
            holder.propertyDate_item.setText(agentPropertyModel.getPropName());
            // An empty price is written back into the model as "0", so the item itself changes and
            // later users of it also see "0". The card then shows it after the rupee sign.
            if (agentPropertyModel.getPrice().equalsIgnoreCase("")) {
                agentPropertyModel.setPrice("0");
            }
            holder.propertyPrice_item.setText("\u20B9 " + agentPropertyModel.getPrice());

            // With no images the default drawable is set directly.
            if (agentPropertyModel.getPropertyImages().size() != 0) {
                // Only the first image of the property is loaded.
                Glide.with(context)
                        .load(agentPropertyModel.getPropertyImages().get(0))
                        .placeholder(R.drawable.default_business)
                        .error(R.drawable.default_business)
                        .into(holder.propertyimage_item);
            } else {
                holder.propertyimage_item.setImageResource(R.drawable.default_business);
            }

            // The contact button and divider are hidden in this grid.
            holder.property_contact_now_item.setVisibility(View.GONE);
            holder.view_line.setVisibility(View.GONE);

        }

        @Override
        public int getItemCount() {
            return agentPropertyModels.size();
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so an item's id changes when filter changes the list.
            return position;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView propertyAddress_item, propertyPrice_item, propertyDate_item, propertybedroom_count_item;
            TextView viewallItem_textLayout, property_contact_now_item;
            ImageView propertyimage_item;
            LinearLayout viewallItem_Layout, propertyImage_whole_layout;
            CardView property_whole_layout;
            View view_line;

            /**
             * All views are looked up once per holder, so binding does not search the layout
             * again.
             */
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
                view_line = itemView.findViewById(R.id.view_line);
            }
        }
    }
}
