/*
 * Signs in as a builder, opens My Properties from the profile, and checks its two tabs: three
 * listings for sale and none sold. It then marks the third row sold from its detail screen and
 * waits for the button to disable and for the my-properties broadcast. After that it expects the
 * pager to rebuild with that listing under Sold and gone from Properties, and the Sold tab to
 * still hold it after the activity is recreated. page(), list() and rowTexts() find a tab's
 * fragment view, its laid-out grid, and the names in its bound rows.
 */
package com.demo.realstate;

import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.demo.realstate.activity.HomeActivity;
import com.demo.realstate.activity.MyPropertiesActivity;
import com.demo.realstate.activity.PropertiesDetailActivity;
import com.demo.realstate.extra.URLConstants;
import com.demo.realstate.fragment.PropertyFragment;
import com.demo.realstate.fragment.SoldPropertyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MarkSoldTest extends AppTestBase {

    @Test
    public void builderMarksOwnListingSold() throws Exception {
        HomeActivity home = open(HomeActivity.class, signIn("9876500202", "builder202"));
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation_home)).setSelectedItemId(R.id.nav_profile);
        waitFor(() -> home.findViewById(R.id.mypropsLayout_profile) != null);
        home.findViewById(R.id.mypropsLayout_profile).performClick();
        ActivityController<MyPropertiesActivity> controller = Robolectric.buildActivity(MyPropertiesActivity.class, nextStarted(home)).setup();
        MyPropertiesActivity mine = controller.get();
        ViewPager pager = mine.findViewById(R.id.viewPager_myProperties);
        waitFor(() -> pager.getAdapter() != null);
        TabLayout tabs = mine.findViewById(R.id.tabLayout_myProperties);
        assertEquals("Properties", tabs.getTabAt(0).getText().toString());
        assertEquals("Sold", tabs.getTabAt(1).getText().toString());
        RecyclerView forSale = list(mine, PropertyFragment.class);
        // Counts the adapter's items rather than child views, so rows that are off screen still
        // count.
        assertEquals(3, forSale.getAdapter().getItemCount());
        String shown = rowTexts(forSale);
        // Names in row order, each followed by the newline that rowTexts appends.
        assertEquals("Greenfield Market Shop\nGreenfield Heights 4BHK\nGreenfield Farm Plot\n", shown); // the shop has no photos yet
        TextView noneSold = page(mine, SoldPropertyFragment.class).findViewById(R.id.notFound_PropertyList);
        assertEquals("Property not available.", noneSold.getText().toString());
        // isShown also requires every parent to be visible, so the message must really be on
        // screen, not just set.
        assertTrue(noneSold.isShown());

        View oldest = forSale.getChildAt(2); // the shop stays listed for the other tests
        String name = ((TextView) oldest.findViewById(R.id.propertyDate_item)).getText().toString();
        oldest.findViewById(R.id.propertyImage_whole_layout).performClick();
        PropertiesDetailActivity detail = open(PropertiesDetailActivity.class, nextStarted(mine));
        TextView soldOut = detail.findViewById(R.id.call_owner_propertiesDetail);
        assertEquals("Sold Out", soldOut.getText().toString());
        // Captured before the tap so the wait below can tell when the pager receives a new
        // adapter, meaning the tabs were rebuilt after the sale.
        PagerAdapter before = pager.getAdapter();
        soldOut.performClick();
        // The button turning disabled is the signal that the sale was handled; the broadcast is
        // read only after it.
        waitFor(() -> !soldOut.isEnabled());
        assertEquals(URLConstants.my_propertiesBroadCast,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        waitFor(() -> pager.getAdapter() != before);
        // Selecting the second tab must move the pager to page 1, the Sold page.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        RecyclerView sold = list(mine, SoldPropertyFragment.class);
        assertEquals(1, sold.getAdapter().getItemCount());
        assertEquals(name + "\n", rowTexts(sold));
        // Reads the Properties tab again after the rebuild; the sold name must no longer appear
        // there.
        assertFalse(rowTexts(list(mine, PropertyFragment.class)).contains(name));

        MyPropertiesActivity turned = controller.recreate().get(); // the phone is turned: the system makes the tabs again
        assertEquals(name + "\n", rowTexts(list(turned, SoldPropertyFragment.class)));
    }

    /** The view of the current tab fragment of that type. */
    static View page(MyPropertiesActivity activity, Class<? extends Fragment> type) throws Exception {
        // A one-element array lets the lambda store the view, because a lambda can only capture
        // effectively final locals.
        View[] found = new View[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // isAdded and a non-null view skip fragments that are still in the manager but
                // detached or without a view; if several match, the last in the manager's list
                // wins.
                if (type.isInstance(f) && f.isAdded() && f.getView() != null) {
                    found[0] = f.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The grid of that tab, laid out so its rows are bound. */
    static RecyclerView list(MyPropertiesActivity activity, Class<? extends Fragment> type) throws Exception {
        // Laid out before it is returned, so the child rows exist when rowTexts reads them.
        return layout((RecyclerView) page(activity, type).findViewById(R.id.allProperty_recyclerView));
    }

    /**
     * Joins each bound child row's name with a trailing newline; only rows that are currently
     * children are read, so the grid must be laid out first.
     */
    static String rowTexts(RecyclerView list) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            all.append(((TextView) list.getChildAt(i).findViewById(R.id.propertyDate_item)).getText()).append('\n');
        }
        return all.toString();
    }
}
