/*
 * Shows property type names as tappable chips, with at most one of them chosen. Binding paints
 * each row from selectedItemPos. A tap toggles the choice, writes the chosen name into
 * AddFragment.selected_propType (an empty string when none is chosen), and then calls the shared
 * SingleClickListener. That listener must be registered before any tap. It is static, so every
 * instance of this adapter shares it.
 */
package com.demo.realstate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.demo.realstate.R;
import com.demo.realstate.fragment.AddFragment;
import com.demo.realstate.interfaces.SingleClickListener;

import java.util.List;

public class PropertyTypeRecycler_Adapter extends RecyclerView.Adapter<PropertyTypeRecycler_Adapter.ViewHolder> {

    private Context context;
    private List<String> propertyTypeList;
    /**
     * Static, so setOnItemClickListener on any instance replaces the listener for all of them;
     * clicks call it without a null check, so it must be set before the first tap.
     */
    private static SingleClickListener sClickListener;
    private ViewHolder holder;
    /**
     * True while a row is chosen; it is checked together with selectedItemPos to tell a
     * deselecting tap from a selecting one.
     */
    private boolean isItemSelected;
    /**
     * Index of the chosen row, or -1 when nothing is chosen; -1 never matches a bound position, so
     * no row is painted as selected.
     */
    private int selectedItemPos=-1;
    private int pos=-1;

    public PropertyTypeRecycler_Adapter(Context context, List<String> propertyTypeList) {
        this.context = context;
        this.propertyTypeList = propertyTypeList;
    }

    public void setOnItemClickListener(SingleClickListener itemClickListener) {
        this.sClickListener = itemClickListener;
    }

    @Override
    public PropertyTypeRecycler_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.property_type_recycler_item, parent, false);
        // create ViewHolder
        return new ViewHolder(view);
    }

    /**
     * Only requests a full rebind, which repaints every row from selectedItemPos.
     */
    public void selectedItem(){
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(PropertyTypeRecycler_Adapter.ViewHolder holder, int position) {
        final String propertyType = propertyTypeList.get(position);
        pos=position;

        holder.propertyTypeName.setText(propertyType);
        // A recycled holder is painted for the row it now shows.
        holder.propertyTypeName.setBackground(context.getResources().getDrawable(position == selectedItemPos ? R.drawable.selected_prop_item_bg : R.drawable.unselected_prop_item_bg));
        holder.propertyTypeName.setTextColor(context.getResources().getColor(position == selectedItemPos ? R.color.white : R.color.dark_grey));


        // Replaces the listener set in the ViewHolder constructor, so it calls sClickListener
        // itself.
        holder.propertyTypeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a tap on the selected row deselects it; a tap on another row moves the
                // choice there.
                if (isItemSelected && selectedItemPos == position) {
                    holder.propertyTypeName.setBackground(context.getResources().getDrawable(R.drawable.unselected_prop_item_bg));
                    holder.propertyTypeName.setTextColor(context.getResources().getColor(R.color.dark_grey));
                    isItemSelected=false;
                    // An empty string tells AddFragment that no property type is chosen.
                    AddFragment.selected_propType="";
                    selectedItemPos=-1;
                } else {
                    holder.propertyTypeName.setBackground(context.getResources().getDrawable(R.drawable.selected_prop_item_bg));
                    holder.propertyTypeName.setTextColor(context.getResources().getColor(R.color.white));
                    isItemSelected=true;
                    AddFragment.selected_propType=propertyTypeList.get(position);

                    // Example: with row 2 chosen, tapping row 1 sets selectedItemPos to 1 here;
                    // row 2 goes back to the unselected look only when a rebind repaints it.
                    selectedItemPos=position;

                }
                // The registered listener repaints the list, so an earlier choice is cleared.
                sClickListener.onItemClickListener(position, v);
            }
        });

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the list given to the constructor, which this adapter
        // never replaces.
        return propertyTypeList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView propertyTypeName;

        public ViewHolder(View view) {
            super(view);

            propertyTypeName = view.findViewById(R.id.propertyTypeName);

            propertyTypeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedItemPos= getAdapterPosition();
                    sClickListener.onItemClickListener(getAdapterPosition(),view);

                }
            });

        }
    }
}
