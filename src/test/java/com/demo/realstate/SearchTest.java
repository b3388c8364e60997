/*
 * Robolectric tests of the property search screen, reached three ways: from the home screen's
 * search bar, opened directly, and from the results list's search bar for a result. Each test sets
 * filters by tapping chips in RecyclerView rows or dragging the area range bar. It then checks the
 * extras the search puts on the intent it starts or returns, and finally reads every property the
 * results screen lists to confirm the filter held. The helpers loaded, tap, drag and listed do the
 * waiting, scrolling and touch work, while open, signIn, waitFor, nextStarted and latestDialog
 * come from AppTestBase.
 */
package com.demo.realstate;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.demo.realstate.activity.HomeActivity;
import com.demo.realstate.activity.PropertiesDetailActivity;
import com.demo.realstate.activity.SearchActivity;
import com.demo.realstate.activity.SeeAllPropertiesListActivity;
import com.demo.realstate.extra.URLConstants;
import com.demo.realstate.model.PropertiesModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestBase {

    @Test
    public void searchFromHomeAppliesTappedChipsAndBedroomsOverFour() throws Exception {
        HomeActivity home = open(HomeActivity.class, signIn("9876500101", "agent101"));
        waitFor(() -> home.findViewById(R.id.searchLayout) != null);
        home.findViewById(R.id.searchLayout).performClick();
        Intent toSearch = nextStarted(home);
        // Home starts the search with a boolean commingFromValue of true; in the third test the
        // results list starts it for a result instead.
        assertTrue(toSearch.getBooleanExtra(URLConstants.commingFromValue, false));
        SearchActivity search = loaded(toSearch);
        String min = ((TextView) search.findViewById(R.id.minimumBudget_Search)).getText().toString();
        String max = ((TextView) search.findViewById(R.id.maxBudget_Search)).getText().toString();
        // Both budget labels must be a rupee sign followed only by digits and commas. Stripping
        // every non-digit then gives the amount, so "₹15,00,000" becomes 1500000. The default span
        // must reach down to at most 1,500,000 and up to at least 25,000,000.
        assertTrue(min + " " + max, min.matches("₹[0-9,]+") && max.matches("₹[0-9,]+"));
        assertTrue(min, Long.parseLong(min.replaceAll("\\D", "")) <= 1500000);
        assertTrue(max, Long.parseLong(max.replaceAll("\\D", "")) >= 25000000);

        tap(search, R.id.propType_recyclerViewSearch, "Flat");
        assertTrue(search.findViewById(R.id.bedroom_recyclerViewSearch).isShown()); // House/Villa alone has bedrooms
        // tap lays the row out again after each click, so Villa is looked for among the chips as
        // they stand after House/Villa is tapped.
        tap(search, R.id.propType_recyclerViewSearch, "House/Villa", "Villa");
        tap(search, R.id.transaction_type_recyclerViewSearch, "Sale");
        // The second test shows that 2 and 3 are already on by default, so these taps turn them
        // off and >4 adds the value 5. The extra therefore carries 5 alone, and every listing must
        // have at least five bedrooms.
        tap(search, R.id.bedroom_recyclerViewSearch, "2", "3", ">4");
        search.findViewById(R.id.searchButton_Search).performClick();
        Intent results = nextStarted(search);
        assertEquals("Villa", results.getStringExtra(URLConstants.propertyType));
        assertEquals("Sale", results.getStringExtra(URLConstants.transctionType));
        assertEquals("5", results.getStringExtra(URLConstants.bedroomsValue));
        // listed opens each result row to get its property, so the checks below run on every row
        // the results screen holds, not only the rows that fit on screen.
        List<PropertiesModel.Property> listed = listed(open(SeeAllPropertiesListActivity.class, results));
        assertTrue(names(listed).contains("Skyline Villas"));
        for (PropertiesModel.Property p : listed) {
            assertEquals("Villa", p.getProptype());
            assertEquals("Sale", p.getTranstype());
            assertTrue(Integer.parseInt(p.getNobedroom()) >= 5);
        }
    }

    @Test
    public void areaRangeFromDraggedThumbsListsPlotInside() throws Exception {
        // Opened directly with the same boolean extra that home sends, without going through home.
        SearchActivity search = loaded(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(URLConstants.commingFromValue, true));
        // After these three taps the search sends Plot as the type and shows the area block, which
        // the wait below needs before the unit or the bar is read.
        tap(search, R.id.propType_recyclerViewSearch, "Flat", "House/Villa", "Plot");
        waitFor(() -> search.findViewById(R.id.area_layout_search).isShown());
        Spinner unit = search.findViewById(R.id.areaType_search);
        assertEquals("Sq.Ft", unit.getSelectedItem());
        View bar = search.findViewById(R.id.areaSeekbar_search);
        // drag works out x positions from the bar's width, which stays 0 until layout.
        waitFor(() -> bar.getWidth() > 0);
        // The minimum thumb moves from 0 to 1000, then the maximum thumb moves from 5000 to 1400;
        // each drag starts exactly on a thumb, so that thumb is the one taken.
        drag(bar, 0, 1000);
        drag(bar, 5000, 1400);
        TextView min = search.findViewById(R.id.areaTypeMinValue_search), max = search.findViewById(R.id.areaTypeMaxValue_search);
        int from = Integer.parseInt(min.getText().toString()), to = Integer.parseInt(max.getText().toString());
        // Touch positions pass through pixels and rounding, so the shown values are checked within
        // windows around 1000 and 1400 rather than exactly.
        assertTrue(from + "-" + to, from > 900 && from < 1200 && to > 1200 && to < 1500);
        search.findViewById(R.id.searchButton_Search).performClick();
        Intent results = nextStarted(search);
        assertEquals("Plot", results.getStringExtra(URLConstants.propertyType));
        assertEquals("2,3", results.getStringExtra(URLConstants.bedroomsValue)); // the hidden chips still go
        assertEquals("Sq.Ft", results.getStringExtra(URLConstants.carea));
        // The extras must equal the numbers the screen shows, not the values the drag aimed for.
        assertEquals(String.valueOf(from), results.getStringExtra(URLConstants.min_area));
        assertEquals(String.valueOf(to), results.getStringExtra(URLConstants.max_area));
        List<PropertiesModel.Property> listed = listed(open(SeeAllPropertiesListActivity.class, results));
        assertTrue(names(listed).contains("Residential Plot Hebbal"));
        for (PropertiesModel.Property p : listed) {
            assertEquals("Sq.Ft", p.getAreavalue());
            // Both ends are inclusive, and every listing must be measured in the unit the search
            // sent.
            assertTrue(Integer.parseInt(p.getCarea()) >= from && Integer.parseInt(p.getCarea()) <= to);
        }
    }

    @Test
    public void resultsSearchBarAfterRefreshReturnsFiltersAndListReloads() throws Exception {
        // Here commingFromValue is the int 0, where the flows above pass a boolean.
        SeeAllPropertiesListActivity list = open(SeeAllPropertiesListActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), SeeAllPropertiesListActivity.class).putExtra(URLConstants.commingFromValue, 0));
        // At least one listing lies outside Mumbai before searching, so the all-Mumbai check below
        // proves the filter and not the data.
        assertTrue(listed(list).stream().anyMatch(p -> !"Mumbai".equals(p.getDist())));
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipeRefreshLayout_PropertyList);
        // The search is made only after a pull-to-refresh has finished, so it covers a list that
        // has already reloaded once.
        SeeAllTest.pull(swipe);
        waitFor(() -> !swipe.isRefreshing());
        list.findViewById(R.id.searchLayout).performClick();
        // The list starts the search for a result, and the request code must be
        // activity_resultCode.
        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(URLConstants.activity_resultCode, asked.requestCode);
        SearchActivity search = loaded(asked.intent);
        ((TextView) search.findViewById(R.id.searchText_Search)).setText("Mumbai");
        search.findViewById(R.id.searchButton_Search).performClick();
        // With a result expected, the search button finishes the search screen with RESULT_OK
        // instead of starting a new results screen.
        assertTrue(search.isFinishing());
        ShadowActivity shadow = shadowOf(search);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Robolectric does not deliver the finished activity's result by itself, so the result
        // code and intent are passed to the list by hand, as the framework would on return.
        shadowOf(list).receiveResult(asked.intent, shadow.getResultCode(), shadow.getResultIntent());
        List<PropertiesModel.Property> listed = listed(list);
        assertTrue(names(listed).contains("Sea Face Flat"));
        for (PropertiesModel.Property p : listed) {
            assertEquals("Mumbai", p.getDist());
        }
        // The list must have closed this dialog once the filtered list was loaded.
        assertFalse(latestDialog().isShowing()); // the search's progress dialog
    }

    /** Opens SearchActivity and waits for its chips and the area units to load. */
    private static SearchActivity loaded(Intent intent) throws InterruptedException {
        SearchActivity search = open(SearchActivity.class, intent);
        RecyclerView types = search.findViewById(R.id.propType_recyclerViewSearch);
        RecyclerView trans = search.findViewById(R.id.transaction_type_recyclerViewSearch);
        Spinner unit = search.findViewById(R.id.areaType_search);
        // Adapters are set once their data arrives, so the counts below are read only after all
        // three exist: 7 property types, 3 transaction types and 3 area units.
        waitFor(() -> types.getAdapter() != null && trans.getAdapter() != null && unit.getAdapter() != null);
        assertEquals(7, types.getAdapter().getItemCount());
        assertEquals(3, trans.getAdapter().getItemCount());
        assertEquals(3, unit.getAdapter().getCount());
        // The bedroom row is not waited on; its 5 chips must already be there once the other
        // adapters exist.
        assertEquals(5, ((RecyclerView) search.findViewById(R.id.bedroom_recyclerViewSearch)).getAdapter().getItemCount());
        return search;
    }

    /** Taps the chips with these labels in a chip row, scrolling the row to find each. */
    private static void tap(Activity activity, int rowId, String... labels) throws InterruptedException {
        RecyclerView row = activity.findViewById(rowId);
        next:
        for (String label : labels) {
            // Each label is searched for from the row's start, wherever the previous label left
            // the scroll.
            row.scrollBy(-10000, 0);
            // The search takes at most 20 steps of 200 pixels, about 4000 pixels of row, before it
            // gives up.
            for (int i = 0; i < 20; i++, row.scrollBy(200, 0)) {
                waitFor(() -> row.getChildCount() > 0);
                // Only chips bound at the current scroll position exist as child views, which is
                // why the row is scrolled step by step.
                for (TextView chip : StartApp.views(row, TextView.class)) {
                    if (chip.getText().toString().equals(label)) {
                        chip.performClick();
                        // Measuring and laying out the row at its current size binds the chips
                        // again after the click, so the next label sees any chips the click
                        // changed.
                        row.measure(View.MeasureSpec.makeMeasureSpec(row.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(row.getHeight(), View.MeasureSpec.EXACTLY));
                        row.layout(row.getLeft(), row.getTop(), row.getRight(), row.getBottom());
                        continue next;
                    }
                }
            }
            // Reached only when none of the 20 steps showed the label.
            fail("no chip " + label);
        }
    }

    /** Drags the range bar's thumb at one value to another (the bar spans 0..5000 as the screen leaves it). */
    private static void drag(View bar, int fromValue, int toValue) throws InterruptedException {
        // The 10 dp radius and the 0..5000 range match the range bar's own geometry: a value v
        // sits at radius + v / 5000 * (width - 2 * radius). With a width of 1000 px at density 1,
        // the value 1000 maps to 10 + 0.2 * 980 = 206 px.
        float radius = 10 * bar.getResources().getDisplayMetrics().density, span = bar.getWidth() - 2 * radius;
        float from = radius + fromValue / 5000f * span, to = radius + toValue / 5000f * span, y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The down event on the start value takes the nearest thumb, the move sets its new value
        // and the up event reports that value as final; all three events share one down time.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
    }

    /** Waits for the result grid and returns the listing each row opens, by tapping the rows. */
    private static List<PropertiesModel.Property> listed(SeeAllPropertiesListActivity list) throws InterruptedException {
        RecyclerView grid = list.findViewById(R.id.allProperty_recyclerView);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        // A height spec of 0 is UNSPECIFIED, so the grid measures and binds every row instead of
        // only those that fit. The count check at the end relies on this.
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY), 0);
        grid.layout(0, 0, grid.getWidth(), grid.getMeasuredHeight());
        List<PropertiesModel.Property> listed = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Tapping a row's image starts the detail screen, whose intent carries the whole
            // property as a Serializable extra.
            grid.getChildAt(i).findViewById(R.id.propertyImage_whole_layout).performClick();
            Intent detail = nextStarted(list);
            assertEquals(PropertiesDetailActivity.class.getName(), detail.getComponent().getClassName());
            listed.add((PropertiesModel.Property) detail.getSerializableExtra(URLConstants.propertyModelPass));
        }
        // Each adapter item must have produced exactly one property.
        assertEquals(grid.getAdapter().getItemCount(), listed.size());
        return listed;
    }

    private static List<String> names(List<PropertiesModel.Property> listed) {
        List<String> names = new ArrayList<>();
        for (PropertiesModel.Property p : listed) {
            names.add(p.getPropName());
        }
        return names;
    }
}
