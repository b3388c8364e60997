/*
 * Checks what the listing detail screen shows for listings reached through the agents' see-all
 * list. It covers every text field of one listing, the masked mobile number until View Number is
 * tapped, the other-charges dialog, and how the bedroom count is worded for one, several or no
 * bedrooms. Detail screens are opened with the exact intents the list rows start; rows() gathers
 * these and keys them by listing name, so the tests depend on those seeded names.
 */
package com.demo.realstate;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.demo.realstate.activity.PropertiesDetailActivity;
import com.demo.realstate.activity.SeeAllPropertiesListActivity;
import com.demo.realstate.extra.URLConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DetailTest extends AppTestBase {

    @Test
    public void detailShowsListingMasksNumberUntilViewedAndOpensOtherCharges() throws Exception {
        PropertiesDetailActivity detail = open(PropertiesDetailActivity.class, rows().get("Sunrise Apartment 2BHK"));
        // Each pair is the expected text, then an id prefix that text() completes with
        // _propertyDetail, so {"Bangalore", "district"} checks the view district_propertyDetail.
        String[][] shown = {{"Sunrise Apartment 2BHK", "propertyName"}, {"₹ 4500000", "propertyPrice"},
                {"12 MG Road,Bangalore", "propertyAddress"}, {"Bangalore", "district"}, {"Karnataka", "state"},
                {"560001", "pincode"}, {"Flat", "typeOfProperty"}, {"Sale", "transactionType"}, {"1100 Sq.Ft", "carpet_area"},
                {"Ravi Sharma", "builderName"}, {"Agent", "accountType"}, {"Posted on 02 Nov , 24", "postedTime"},
                {"+91-98XXXXXX01", "mobileNumber"}};
        for (String[] field : shown) {
            assertEquals(field[0], text(detail, field[1] + "_propertyDetail"));
        }
        // Before this tap the number shows partly masked; after it, the full digits must appear in
        // the same view.
        detail.findViewById(R.id.viewNumber_propertyDetail).performClick();
        assertEquals("+91-9876500101", text(detail, "mobileNumber_propertyDetail"));

        detail.findViewById(R.id.otherChareges_propertyDetail).performClick();
        AlertDialog charges = (AlertDialog) latestDialog();
        assertTrue(charges.isShowing());
        // Only a substring is checked, so the rest of the charges message can change without
        // breaking this test.
        assertTrue(((TextView) charges.findViewById(android.R.id.message)).getText().toString().contains("0.2%"));
    }

    @Test
    public void bedroomWordingOneManyAndNone() throws Exception {
        Map<String, Intent> rows = rows();
        PropertiesDetailActivity one = open(PropertiesDetailActivity.class, rows.get("Powai Studio"));
        assertEquals("1 Bedroom", text(one, "propertySize_propertyDetail"));
        assertEquals("₹ 2500000 | 1 Bedroom", text(one, "propertyPriceToolbar_propertyDetail"));
        PropertiesDetailActivity two = open(PropertiesDetailActivity.class, rows.get("Sunrise Apartment 2BHK"));
        assertEquals("2 Bedrooms", text(two, "propertySize_propertyDetail"));
        assertEquals("₹ 4500000 | 2 Bedrooms", text(two, "propertyPriceToolbar_propertyDetail"));
        PropertiesDetailActivity none = open(PropertiesDetailActivity.class, rows.get("Residential Plot Hebbal"));
        // With no bedroom count, the size view is hidden and the toolbar shows only the price,
        // with no " | " part.
        assertEquals(View.GONE, none.findViewById(R.id.propertySize_propertyDetail).getVisibility());
        assertEquals("₹ 1500000", text(none, "propertyPriceToolbar_propertyDetail"));
    }

    private static String text(PropertiesDetailActivity detail, String id) {
        // Resolves the id from its name at run time so the field table can hold plain strings; a
        // misspelled name therefore fails here rather than at compile time.
        int res = detail.getResources().getIdentifier(id, "id", detail.getPackageName());
        return ((TextView) detail.findViewById(res)).getText().toString();
    }

    /** The detail intents the agents' list (filtered to flats, studios and plots) opens, by listing name. */
    private static Map<String, Intent> rows() throws InterruptedException {
        // A commingFromValue of 1 picks the agents' list, and the type filter narrows it to flats,
        // studio apartments and plots, which covers the one, two and no-bedroom listings used
        // above.
        SeeAllPropertiesListActivity list = open(SeeAllPropertiesListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SeeAllPropertiesListActivity.class).putExtra(URLConstants.commingFromValue, 1)
                .putExtra(URLConstants.propertyType, "Flat,Studio Apartment,Plot"));
        RecyclerView grid = list.findViewById(R.id.allProperty_recyclerView);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        // Measures at the grid's current width with an unspecified height (spec 0), then lays it
        // out, so every listing gets a bound row rather than only those that fit on screen.
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY), 0);
        grid.layout(0, 0, grid.getWidth(), grid.getMeasuredHeight());
        Map<String, Intent> rows = new HashMap<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            row.findViewById(R.id.propertyImage_whole_layout).performClick();
            // Each click starts a detail activity, and nextStarted collects that intent before the
            // next row is clicked. It is keyed by the name in propertyDate_item, so for duplicate
            // names the map keeps the last intent.
            rows.put(((TextView) row.findViewById(R.id.propertyDate_item)).getText().toString(), nextStarted(list));
        }
        return rows;
    }
}
