/*
 * Tests that the all-properties list shows a first page of 10, loads more when scrolled to the
 * bottom, recovers after a failed page load, and reloads from the first page on pull-to-refresh.
 * down and serverUp from AppTestBase make the server fail and then recover. pull fires the refresh
 * listener directly and is also used by SearchTest.
 */
package com.demo.realstate;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.demo.realstate.activity.SeeAllPropertiesListActivity;
import com.demo.realstate.extra.URLConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SeeAllTest extends AppTestBase {

    @Test
    public void seeAllListsPagesOnScrollAndRefreshesFromFirstPage() throws Exception {
        SeeAllPropertiesListActivity list = open(SeeAllPropertiesListActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), SeeAllPropertiesListActivity.class).putExtra(URLConstants.commingFromValue, 0));
        RecyclerView grid = list.findViewById(R.id.allProperty_recyclerView);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        assertEquals(10, grid.getAdapter().getItemCount());
        String first = ((TextView) grid.getChildAt(0).findViewById(R.id.propertyDate_item)).getText().toString();
        // The first row's date must be non-empty and appear among the list's texts; it is compared
        // again after the refresh.
        assertTrue(first, !first.isEmpty() && texts(list).contains(first));

        NestedScrollView scroll = list.findViewById(R.id.nestedScrollView_PropertyList);
        View more = list.findViewById(R.id.bottomProgressBar_List);
        down("viewAllProperties.php");
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight()); // the user scrolls to the bottom
        // With that endpoint down, the bottom spinner shows and then hides once the page load
        // fails.
        assertTrue(more.isShown());
        waitFor(() -> !more.isShown()); // the next page fails
        serverUp();
        // Scrolling to the top first makes the next scroll a real move to the bottom, so the page
        // load is asked for again.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight()); // and scrolls down again
        waitFor(() -> grid.getAdapter().getItemCount() > 10);

        SwipeRefreshLayout swipe = list.findViewById(R.id.swipeRefreshLayout_PropertyList);
        scroll.scrollTo(0, 0);
        pull(swipe);
        assertTrue(swipe.isRefreshing());
        // The refresh replaces the list with the first page, so the count drops back to exactly
        // 10.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 10 && !swipe.isRefreshing());
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY), 0);
        grid.layout(0, 0, grid.getWidth(), grid.getMeasuredHeight());
        assertEquals(first, ((TextView) grid.getChildAt(0).findViewById(R.id.propertyDate_item)).getText().toString());
    }

    /** The widget calls its listener when a pull-down is released; the spinner's animation does not run here. */
    static void pull(SwipeRefreshLayout swipe) throws Exception {
        // mListener is a private field of the support library's SwipeRefreshLayout; if it is
        // renamed, getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
