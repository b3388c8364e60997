/*
 * Shows a list of properties as a grid of cards, or a message when the list is empty. The list
 * comes in through the constructor and is kept in the fragment arguments. onCreateView reads the
 * list back from those arguments and inflates the layout. findIds then sets up the RecyclerView
 * and creates the inner adapter over that same list. The adapter binds each property to a card
 * sized from the screen width, and a tap on the card opens a detail screen.
 */
package com.demo.realstate.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

@SuppressLint("ValidFragment")
public class SoldPropertyFragment extends Fragment {
    TextView notFound_PropertyList;
    RecyclerView allProperty_recyclerView;
    AgentpropertyRecycler_Adapter agentpropertyRecycler_adapter;
    /**
     * Read back from the arguments in onCreateView and passed to the adapter as the same object,
     * so the adapter's filter clears and refills this list too.
     */
    List<PropertiesModel.Property> propertyList;

    public SoldPropertyFragment() {
    }

    /**
     * The arguments hold the list for a fragment that the system makes again through the
     * constructor above.
     */
    @SuppressLint("ValidFragment")
    public SoldPropertyFragment(List<PropertiesModel.Property> propertyList) {
        this.propertyList = propertyList;
        // A null list throws NullPointerException here, before any arguments are set.
        System.out.println(propertyList.size());
        Bundle arguments = new Bundle();
        // The cast throws ClassCastException unless the list's own class is Serializable, as
        // ArrayList is.
        arguments.putSerializable("propertyList", (Serializable) propertyList);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Expects arguments that hold the list; a fragment built without them fails here, because
        // getArguments returns null.
        propertyList = (List<PropertiesModel.Property>) getArguments().getSerializable("propertyList");
        View view = inflater.inflate(R.layout.fragment_property, container, false);
        findIds(view);
        return view;
    }

    private void findIds(View view) {
        notFound_PropertyList = view.findViewById(R.id.notFound_PropertyList);
        allProperty_recyclerView = view.findViewById(R.id.allProperty_recyclerView);
        // This two-column grid is replaced a few lines below by the width-based manager.
        allProperty_recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        allProperty_recyclerView.setItemAnimator(new DefaultItemAnimator());
        allProperty_recyclerView.setNestedScrollingEnabled(false);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // Half the screen width in pixels is passed, so a 1080-pixel-wide screen gives 540.
        AutoFitGridLayoutManager layoutManager = new AutoFitGridLayoutManager(getActivity(), width / 2);
        allProperty_recyclerView.setLayoutManager(layoutManager);

        // An empty list hides the grid and shows the message instead; a null list throws here.
        if (propertyList.size() != 0) {
            notFound_PropertyList.setVisibility(View.GONE);
            allProperty_recyclerView.setVisibility(View.VISIBLE);
            // Only the first setup creates the adapter; an existing adapter is just told that the
            // shared list changed.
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
    }


    /**
     * Binds properties to card items. agentPropertyModels holds what is shown, and arraylist keeps
     * a snapshot taken at construction, so filter can rebuild the shown list from it.
     */
    public class AgentpropertyRecycler_Adapter extends RecyclerView.Adapter<AgentpropertyRecycler_Adapter.ViewHolder> {

        /**
         * The same list object as the fragment's propertyList, so edits here change that list too.
         */
        private List<PropertiesModel.Property> agentPropertyModels;
        Context context;
        private List<PropertiesModel.Property> arraylist;

        AgentpropertyRecycler_Adapter(Context context, List<PropertiesModel.Property> agentPropertyModels) {
            this.context = context;
            this.agentPropertyModels = agentPropertyModels;
            // Unfiltered copy used as the source when filtering
            this.arraylist = new ArrayList<>(agentPropertyModels);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.property_list_recycler_item, viewGroup, false);
            return new ViewHolder(v);
        }

        /**
         * Matches the query as a case-insensitive substring of the property name, using the
         * default locale. For example, "Villa" becomes "villa" and keeps "Green Villa" but not
         * "Plot 4". An empty query restores every item from the snapshot. A null query or a null
         * name throws.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            // Clearing first keeps repeated calls from piling up duplicate items in the shown
            // list.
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
            notifyDataSetChanged();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            final PropertiesModel.Property agentPropertyModel = agentPropertyModels.get(i);
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            // The card is half the screen width less 50 pixels wide, and half the width plus 100
            // pixels tall. At 1080 pixels that gives 490 by 640, with 20-pixel side margins and
            // 10-pixel top and bottom margins.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width / 2 - 50, (width / 2) + 100);
            params.setMargins(20, 10, 20, 10);
            viewHolder.property_whole_layout.setLayoutParams(params);

            // Hides the view-all layout, so each cell shows only the property card.
            viewHolder.viewallItem_Layout.setVisibility(View.GONE);
            viewHolder.propertyImage_whole_layout.setVisibility(View.VISIBLE);

            viewHolder.propertyImage_whole_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the bound model to the detail screen and sets the isMyProperty extra
                    // to true.
                    startActivity(
                            new Intent(context, PropertiesDetailActivity.class)
                                    .putExtra(URLConstants.propertyModelPass, agentPropertyModel)
                                    .putExtra(URLConstants.isMyProperty, true)
                    );
                }
            });
            viewHolder.propertyAddress_item.setText(agentPropertyModel.getDist() + "," + agentPropertyModel.getPincode());
            viewHolder.propertyDate_item.setText(agentPropertyModel.getPropName());

            // An empty price is written back to the model as "0", so the card shows the rupee sign
            // followed by 0. A null price throws.
            if (agentPropertyModel.getPrice().equalsIgnoreCase("")) {
                agentPropertyModel.setPrice("0");
            }
            viewHolder.propertyPrice_item.setText("\u20B9 " + agentPropertyModel.getPrice());

            // With no images the default drawable is set directly.
            if (agentPropertyModel.getPropertyImages().size() != 0) {
                // Only the first image is loaded; the default drawable shows while loading and if
                // the load fails.
                Glide.with(context)
                        .load(agentPropertyModel.getPropertyImages().get(0))
                        .placeholder(R.drawable.default_business)
                        .error(R.drawable.default_business)
                        .into(viewHolder.propertyimage_item);
            } else {
                viewHolder.propertyimage_item.setImageResource(R.drawable.default_business);
            }

            viewHolder.property_contact_now_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL opens the dialer with the property's mobile number filled in; it
                    // does not place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + agentPropertyModel.getMobileno()));
                    startActivity(intent);
                }
            });
            // The contact button and the divider line are hidden for every item in this list.
            viewHolder.property_contact_now_item.setVisibility(View.GONE);
            viewHolder.view_line.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return agentPropertyModels.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Looks up each card view once when the holder is created, so binding only has to set
         * values.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView propertyPrice_item, propertyAddress_item, propertyDate_item, propertybedroom_count_item, property_contact_now_item;
            LinearLayout propertyImage_whole_layout, viewallItem_Layout;
            ImageView propertyimage_item;
            TextView viewallItem_textLayout;
            View view_line;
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
                view_line = itemView.findViewById(R.id.view_line);
                property_whole_layout = itemView.findViewById(R.id.property_whole_layout);
            }
        }
    }
}
