/*
 * Shows transaction type names as tappable chips, with at most one chosen. It works like the
 * property type list but has no external listener. Binding paints each row from selectedItemPos. A
 * tap toggles the choice on that row and writes the chosen name into
 * AddFragment.selected_transType, or an empty string when the choice is cleared. It then calls
 * notifyDataSetChanged itself.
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

import java.util.List;

public class TransactionTypeRecycler_Adapter extends RecyclerView.Adapter<TransactionTypeRecycler_Adapter.ViewHolder> {

    private Context context;
    private List<String> transactionTypeList;
    private PropertyTypeRecycler_Adapter.ViewHolder holder;
    /**
     * Set on a selecting tap and cleared on a deselecting one; it is only read together with
     * selectedItemPos.
     */
    boolean isItemSelected;
    /**
     * Index of the chosen row, or -1 for none; -1 never equals a bound position, so all rows start
     * unselected.
     */
    int selectedItemPos=-1;


    public TransactionTypeRecycler_Adapter(Context context, List<String> transactionTypeList) {
        this.context = context;
        this.transactionTypeList = transactionTypeList;
    }

    @Override
    public TransactionTypeRecycler_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_type_recycler_item, parent, false);
        // create ViewHolder
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TransactionTypeRecycler_Adapter.ViewHolder holder, int position) {
        // The click handler below uses the position this row had when it was bound; the full
        // rebind after each tap refreshes that position for every visible row.
        final String transactionType = transactionTypeList.get(position);

        holder.transTypeName.setText(transactionType);
        // A recycled holder is painted for the row it now shows.
        holder.transTypeName.setBackground(context.getResources().getDrawable(position == selectedItemPos ? R.drawable.selected_prop_item_bg : R.drawable.unselected_prop_item_bg));
        holder.transTypeName.setTextColor(context.getResources().getColor(position == selectedItemPos ? R.color.white : R.color.dark_grey));

        holder.transTypeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a tap on the selected row deselects it; a tap on another row moves the
                // choice there.
                if (isItemSelected && selectedItemPos == position) {
                    holder.transTypeName.setBackground(context.getResources().getDrawable(R.drawable.unselected_prop_item_bg));
                    holder.transTypeName.setTextColor(context.getResources().getColor(R.color.dark_grey));
                    isItemSelected=false;
                    // An empty string marks that no transaction type is chosen.
                    AddFragment.selected_transType="";
                    selectedItemPos=-1;

                } else {
                    holder.transTypeName.setBackground(context.getResources().getDrawable(R.drawable.selected_prop_item_bg));
                    holder.transTypeName.setTextColor(context.getResources().getColor(R.color.white));
                    isItemSelected=true;

                    AddFragment.selected_transType=transactionTypeList.get(position);
                    // Example: with row 0 chosen, tapping row 3 moves selectedItemPos to 3; row 0
                    // keeps its selected look until the rebind repaints it as unselected.
                    selectedItemPos=position;
                }
                // Repaints every row, so an earlier choice is cleared.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow the slot, not the type name.
        return position;
    }

    @Override
    public int getItemCount() {
        return transactionTypeList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView transTypeName;

        public ViewHolder(View view) {
            super(view);

            transTypeName = view.findViewById(R.id.transTypeName);

        }
    }
}
