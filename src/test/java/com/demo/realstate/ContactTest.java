/*
 * Drives one flow across three screens: it signs in, opens the first builder listing from the home
 * screen, and checks that Call Owner starts a dial intent to that listing's number. It then
 * reopens home, goes to the profile's contacted listings and expects the same listing at the top.
 * The listing read from the detail intent is the shared value that the later assertions compare
 * against. The test ends by failing a pull-to-refresh and waiting for its spinner to stop.
 */
package com.demo.realstate;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.demo.realstate.activity.ContactedPropertiesActivity;
import com.demo.realstate.activity.HomeActivity;
import com.demo.realstate.activity.PropertiesDetailActivity;
import com.demo.realstate.extra.URLConstants;
import com.demo.realstate.model.PropertiesModel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ContactTest extends AppTestBase {

    @Test
    public void callOwnerOpensDialerAndListingShowsInContactedProperties() throws Exception {
        Intent toHome = signIn("amit.owner@example.com", "owner301");
        HomeActivity home = open(HomeActivity.class, toHome);
        RecyclerView builders = home.findViewById(R.id.builderarr_recyclerView);
        // Listings arrive after the screen opens, so the click below waits until the adapter is
        // set and at least one row is bound.
        waitFor(() -> builders.getAdapter() != null && builders.getChildCount() > 0);
        builders.getChildAt(0).findViewById(R.id.propertyImage_whole_layout).performClick();
        Intent toDetail = nextStarted(home);
        // Taken from the intent rather than from the screen, so the dial number and the
        // contacted-list name are compared against exactly the listing that was opened.
        PropertiesModel.Property listing = (PropertiesModel.Property) toDetail.getSerializableExtra(URLConstants.propertyModelPass);
        PropertiesDetailActivity detail = open(PropertiesDetailActivity.class, toDetail);
        TextView callOwner = detail.findViewById(R.id.call_owner_propertiesDetail);
        assertEquals("Call Owner", callOwner.getText().toString());
        callOwner.performClick();
        Intent dial = nextStarted(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI is the tel: scheme followed directly by the listing's raw mobile number,
        // with no formatting in between.
        assertEquals("tel:" + listing.getMobileno(), dial.getDataString());

        // Reuses the sign-in intent to get a fresh HomeActivity. The profile rows exist only after
        // the bottom navigation switches tabs, hence the wait on the next line.
        HomeActivity again = open(HomeActivity.class, toHome);
        ((BottomNavigationView) again.findViewById(R.id.bottomNavigation_home)).setSelectedItemId(R.id.nav_profile);
        waitFor(() -> again.findViewById(R.id.mcontacted_properties_profile) != null);
        again.findViewById(R.id.mcontacted_properties_profile).performClick();
        ContactedPropertiesActivity contacted = open(ContactedPropertiesActivity.class, nextStarted(again));
        RecyclerView grid = contacted.findViewById(R.id.allProperty_recyclerView);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        assertEquals(listing.getPropName(), ((TextView) grid.getChildAt(0).findViewById(R.id.propertyDate_item)).getText().toString());

        SwipeRefreshLayout swipe = contacted.findViewById(R.id.swipeRefreshLayout_PropertyList);
        // Takes the contacted-listings endpoint down only after the grid has loaded, so the checks
        // above see real rows and only the refresh fails.
        down("viewContactedProperties.php");
        SeeAllTest.pull(swipe);
        waitFor(() -> !swipe.isRefreshing()); // a failed refresh stops its spinner
    }
}
