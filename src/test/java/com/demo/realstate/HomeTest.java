/*
 * Checks the signed-in home screen: the agent and builder carousels with their trailing See All
 * tile, and the See All button after the activity is recreated. It also checks that the progress
 * dialog is dismissed when the listings request fails, and that an old installed version name
 * brings up the update dialog instead of any rows. rows() lays a carousel out at an oversized
 * width so every item is bound, then reads each item's listing name or, for the tile, its text.
 */
package com.demo.realstate;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.demo.realstate.activity.HomeActivity;
import com.demo.realstate.extra.URLConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    @Test
    public void homeShowsAgentAndBuilderRowsEndingInSeeAll() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                signIn("9876500101", "agent101")).setup();
        HomeActivity home = controller.get();
        RecyclerView agents = home.findViewById(R.id.agentproperty_recyclerView);
        RecyclerView builders = home.findViewById(R.id.builderarr_recyclerView);
        waitFor(() -> agents.getAdapter() != null && builders.getAdapter() != null);
        // The agent row holds seven listings and the final tile counts them, giving "See All 7
        // Properties".
        assertEquals(Arrays.asList("Sea Face Flat", "Residential Plot Hebbal", "Corner Shop Brigade Road",
                "Lakeview Villa", "Sunrise Apartment 2BHK", "Andheri Office Space", "Powai Studio",
                "See All 7 Properties"), rows(agents));
        // builder 202's listings may be changed by other tests: the tile counts the listings shown (one page)
        List<String> shown = rows(builders);
        // Uses containsAll rather than equals because the builder's list can differ with test
        // order; the tile count is then checked against however many rows appeared.
        assertTrue(shown.containsAll(Arrays.asList("Skyline Towers 3BHK", "Skyline Villas", "Skyline Commercial Shop")));
        // The last item is the tile, so the listing count is the size minus one: for example, five
        // items give "See All 4 Properties".
        assertEquals("See All " + (shown.size() - 1) + " Properties", shown.get(shown.size() - 1));

        // recreate() destroys and rebuilds the activity, so the button is looked up on the new
        // instance, whose start intent must still carry commingFromValue 1.
        HomeActivity turned = controller.recreate().get(); // the phone is turned: the system makes the fragment again
        turned.findViewById(R.id.seeAll_AgentProperty).performClick();
        assertEquals(1, nextStarted(turned).getIntExtra(URLConstants.commingFromValue, 0));
    }

    @Test
    public void homeWhoseListingsFailDismissesItsProgress() throws Exception {
        Intent toHome = signIn("9876500101", "agent101");
        // Taken down before the activity opens, so the first listings load fails; the test then
        // only waits for the latest dialog to stop showing.
        down("viewAllProperties.php");
        open(HomeActivity.class, toHome);
        waitFor(() -> !latestDialog().isShowing());
    }

    @Test
    public void homeWithOldAppVersionShowsUpdateDialogAndNoRows() throws Exception {
        // Overwrites the version name that Robolectric's package manager reports for the app, so
        // home reads 0.9 as the installed version.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.demo.realstate").versionName = "0.9";
        HomeActivity home = open(HomeActivity.class, signIn("9876500101", "agent101"));
        // The instanceof check waits for the support AlertDialog in particular, which carries the
        // Update button read below, and skips other dialogs.
        waitFor(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        Dialog update = latestDialog();
        assertEquals("A new version is available. Please update the app.",
                ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Update", ((AlertDialog) update).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Both carousels have no adapter at all, which shows the listings were never bound after
        // the update prompt.
        assertNull(((RecyclerView) home.findViewById(R.id.agentproperty_recyclerView)).getAdapter());
        assertNull(((RecyclerView) home.findViewById(R.id.builderarr_recyclerView)).getAdapter());
        assertEquals(View.GONE, home.findViewById(R.id.propertHint_first).getVisibility());
    }

    /** Lays the row out wide enough for every item; each row's listing name, or the tile's text. */
    private static List<String> rows(RecyclerView row) {
        // Exactly 20000 by 1000 pixels, wide enough that a horizontal row binds all its items
        // instead of only those on screen.
        row.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 20000, 1000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            View item = row.getChildAt(i);
            // Every item holds both the tile layout and the listing views; the tile's visibility
            // decides which text is read.
            boolean tile = item.findViewById(R.id.viewallItem_Layout).getVisibility() == View.VISIBLE;
            TextView text = item.findViewById(tile ? R.id.viewallItem_textLayout : R.id.propertyDate_item);
            // Collapses line breaks and repeated spaces into single spaces, so a multi-line tile
            // text reads as one line, such as "See All 7 Properties".
            names.add(text.getText().toString().replaceAll("\\s+", " ").trim());
        }
        return names;
    }
}
