/*
 * Shows plan transactions as rows of text: plan name, transaction and reference ids, status,
 * validity in days, payment and expiry dates, and amount. onBindViewHolder maps each
 * TransctionModel.Transaction field to one TextView. It turns the status code into a coloured
 * label and uses the four SimpleDateFormat fields to convert the date strings from their stored
 * patterns to display patterns. The list from the constructor is read directly and can be fetched
 * back with getUpdatedList.
 */
package com.demo.realstate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.demo.realstate.R;
import com.demo.realstate.model.TransctionModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {

    /**
     * Parses payment dates in 24-hour time; simpleDateFormatChange then writes them as day, short
     * month name and year with a 12-hour clock, so 14:05 shows as 02:05 PM.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    SimpleDateFormat simpleDateFormatChange = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
    /**
     * Expiry dates carry no time: they are parsed as year-month-day and shown as day, short month
     * name and year.
     */
    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    SimpleDateFormat simpleDateFormat1Change = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

    private Context context;
    private List<TransctionModel.Transaction> transactionList;

    public TransactionAdapter(Context context, List<TransctionModel.Transaction> transactionList) {
        this.context = context;
        this.transactionList = transactionList;
    }

    /**
     * Returns the adapter's own list, not a copy, so edits made through it change what later binds
     * show.
     */
    public List<TransctionModel.Transaction> getUpdatedList() {
        return transactionList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // inflate layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_item_layout, parent, false);
        // create ViewHolder
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        TransctionModel.Transaction model = transactionList.get(position);

        holder.transaction_name_item.setText(model.getPlanName());
        holder.transaction_Transactions_id.setText(model.getTransactionId());
        holder.transaction_reference_id.setText(model.getReferenceId());

        // Only the code "1", compared ignoring case, counts as active; any other value is shown as
        // expired in red.
        if (model.getPlanStatus().equalsIgnoreCase("1")){
            holder.transaction_status_item.setText("Active");
            holder.transaction_status_item.setTextColor(Color.GREEN);
        }else {
            holder.transaction_status_item.setText("Expired");
            holder.transaction_status_item.setTextColor(Color.RED);
        }

        // Validity is a count of days; a validity of 30 shows as "30 Days".
        holder.transaction_Validity.setText(model.getPlanValidity()+" Days");


        // Both dates share one try block, so a payment date that fails to parse also skips the
        // expiry date, and both views keep their previous text.
        try {
            holder.transaction_payment_date.setText(simpleDateFormatChange.format(simpleDateFormat.parse(model.getPaymentDate())));
            holder.transaction_expirytime_item.setText(simpleDateFormat1Change.format(simpleDateFormat1.parse(model.getPlanExpiredDate())));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The amount is shown after the rupee sign and a space, with no number formatting.
        holder.transaction_amount_item.setText("\u20b9 "+model.getAmount());

    }



    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return transactionList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView transaction_name_item,transaction_status_item,transaction_Transactions_id,transaction_reference_id,
                transaction_Validity,transaction_payment_date,transaction_expirytime_item,transaction_amount_item;

        public ViewHolder(View view) {
            super(view);

            transaction_name_item = view.findViewById(R.id.transaction_name_item);
            transaction_expirytime_item = view.findViewById(R.id.transaction_expirytime_item);
            transaction_amount_item = view.findViewById(R.id.transaction_amount_item);
            transaction_Transactions_id = view.findViewById(R.id.transaction_Transactions_id);
            transaction_reference_id = view.findViewById(R.id.transaction_reference_id);
            transaction_Validity = view.findViewById(R.id.transaction_Validity);
            transaction_payment_date = view.findViewById(R.id.transaction_payment_date);
            transaction_status_item = view.findViewById(R.id.transaction_status_item);
        }
    }
}
