package com.demo.realstate;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/** Grid whose span count is as many columns of the given width (px) as fit its width, at least 1. */
public class AutoFitGridLayoutManager extends GridLayoutManager {
    private int columnWidth;

    public AutoFitGridLayoutManager(Context context, int columnWidth) {
        super(context, 1);
        this.columnWidth = columnWidth;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int totalSpace = getWidth() - getPaddingRight() - getPaddingLeft();
        // Before the first layout the width can be 0, so the span count keeps its last value.
        // Example: 1080 px inside the padding with 300 px columns gives 3 spans.
        if (columnWidth > 0 && totalSpace > 0) {
            setSpanCount(Math.max(1, totalSpace / columnWidth));
        }
        super.onLayoutChildren(recycler, state);
    }
}
