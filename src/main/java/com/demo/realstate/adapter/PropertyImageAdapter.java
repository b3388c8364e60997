/*
 * Shows a list of property images, one bitmap per row, each with a remove icon. The list passed to
 * the constructor or to dispatch is held directly, and getItemCount and onBindViewHolder read
 * their rows from it. dispatch diffs the incoming list against the current one before swapping it
 * in.
 */
package com.demo.realstate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.demo.realstate.R;
import com.demo.realstate.extra.PropertyImagesRecyclerDiffUtilCallback;
import com.demo.realstate.model.PropertyImageModel;

import java.util.List;

public class PropertyImageAdapter extends RecyclerView.Adapter<PropertyImageAdapter.ViewHolder> {

    private Context context;
    private List<PropertyImageModel> bitmapList;
    private List<PropertyImageModel> newList;

    /**
     * Computes the diff while the old list is still in bitmapList, then swaps in the new list
     * before dispatching the updates, so any bind those updates trigger reads the new data; the
     * notifyDataSetChanged afterwards makes every visible row rebind as well.
     */
    public void dispatch(List<PropertyImageModel> list) {
        newList = list;
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new PropertyImagesRecyclerDiffUtilCallback(newList, bitmapList));
        bitmapList = list;
        diffResult.dispatchUpdatesTo(this);
        notifyDataSetChanged();
    }

    public PropertyImageAdapter(Context context, List<PropertyImageModel> bitmapList) {
        this.context = context;
        this.bitmapList = bitmapList;
    }

    @Override
    public PropertyImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prop_image, parent, false);

        // create ViewHolder
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PropertyImageAdapter.ViewHolder viewHolder, int position) {
        // Each bind sets the bitmap from the model at this position, overwriting whatever image
        // the recycled holder showed before.
        Bitmap bitmap = bitmapList.get(position).getImageBitmap();
        viewHolder.property_img.setImageBitmap(bitmap);

        // the remove button currently has no action
        viewHolder.property_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it follows the slot rather than the image.
        return position;
    }

    @Override
    public int getItemCount() {
        return bitmapList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView property_img,property_remove;

        public ViewHolder(View view) {
            super(view);

            property_img = view.findViewById(R.id.property_img);
            property_remove = view.findViewById(R.id.prop_img_remove);
        }
    }
}
