/*
 * Callback that reports a clicked item's position together with its view.
 */
package com.demo.realstate.interfaces;

import android.view.View;

public interface SingleClickListener {
    void onItemClickListener(int position, View view);
}
