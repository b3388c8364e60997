/*
 * Tells DiffUtil how two lists of picked images differ, so a RecyclerView can update only the rows
 * that changed.
 */
package com.demo.realstate.extra;

import android.support.v7.util.DiffUtil;

import com.demo.realstate.model.PropertyImageModel;

import java.util.List;

/** Diff of two picked-image lists; the new list comes first. */
public class PropertyImagesRecyclerDiffUtilCallback extends DiffUtil.Callback {
    private List<PropertyImageModel> newList, oldList;

    /**
     * The new list comes first and the old one second; swapping them would turn every insert into
     * a remove.
     */
    public PropertyImagesRecyclerDiffUtilCallback(List<PropertyImageModel> newList, List<PropertyImageModel> oldList) {
        this.newList = newList;
        this.oldList = oldList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Items match only when they are the same object, not equal copies.
        return oldList.get(oldItemPosition) == newList.get(newItemPosition);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Contents match when both hold the same Bitmap instance, so swapping in a new Bitmap
        // marks the row as changed.
        return oldList.get(oldItemPosition).getImageBitmap() == newList.get(newItemPosition).getImageBitmap();
    }
}
