/*
 * Drives the Add tab as an owner and checks both the stored result and the form's validation. The
 * first test fills every field, picks chips and gets district and state from the pincode. It adds
 * one gallery picture and one camera picture, saves, then reads the listings back from the server
 * over plain HTTP. The second test saves an incomplete form again and again, expecting one field
 * error per click in form order, then snackbars for missing chips and images.
 */
package com.demo.realstate;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.demo.realstate.activity.HomeActivity;
import com.demo.realstate.extra.URLConstants;
import com.demo.realstate.fragment.AddFragment;
import com.demo.realstate.model.PropertiesModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddListingTest extends AppTestBase {

    @Test
    public void ownerAddsListingWithPhoto() throws Exception {
        HomeActivity home = addTab();
        View add = home.findViewById(R.id.container_home);
        RecyclerView types = add.findViewById(R.id.propType_recyclerView), deals = add.findViewById(R.id.tranType_recyclerView);
        Spinner units = add.findViewById(R.id.areaType_addProperty);
        // Fixes the loaded lists: 7 property types, 3 deal types and 3 units, in this order.
        assertEquals(7, types.getAdapter().getItemCount());
        assertEquals(3, deals.getAdapter().getItemCount());
        assertEquals("Sq.Ft,Sq.Yd,Acre", units.getAdapter().getItem(0) + "," + units.getAdapter().getItem(1) + "," + units.getAdapter().getItem(2));
        type(add, R.id.property_name, "Residency Cottage");
        chip(types, "Flat");
        chip(types, "Plot"); // the user changes their mind: the choice moves
        chip(deals, "Sale");
        chip(deals, "Rent");
        int selected = home.getResources().getColor(R.color.white);
        // Picked chips show white text. Waiting until both new picks are white and both earlier
        // picks are not shows that each list keeps a single choice.
        waitFor(() -> chipColor(types, "Plot") == selected && chipColor(deals, "Rent") == selected
                && chipColor(types, "Flat") != selected && chipColor(deals, "Sale") != selected);
        // Two taps give the bedroom count of 2 that the saved listing must carry.
        add.findViewById(R.id.add_bedroom).performClick();
        add.findViewById(R.id.add_bedroom).performClick();
        type(add, R.id.area1, "900");
        // Index 1 is Sq.Yd, the unit expected in the saved listing.
        units.setSelection(1);
        type(add, R.id.price_addproperty, "2750000");
        type(add, R.id.address, "5 Residency Road");
        type(add, R.id.pincode, "560001");
        // District and state are filled in from the pincode after a server answer, so the test
        // waits for them instead of typing them.
        waitFor(() -> text(add, R.id.district).equals("Bangalore"));
        assertEquals("Karnataka", text(add, R.id.state));
        type(add, R.id.description, "Cottage with a garden.");

        File png = File.createTempFile("garden", ".png");
        ImageIO.write(new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        add.findViewById(R.id.add_prop_img).performClick();
        latestDialog().findViewById(R.id.from_gallery).performClick();
        Intent pick = nextStarted(home);
        assertEquals("image/*", ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        RecyclerView images = add.findViewById(R.id.prop_img_recyclerview);
        assertEquals(1, images.getAdapter().getItemCount());
        add.findViewById(R.id.add_prop_img).performClick();
        latestDialog().findViewById(R.id.from_camera).performClick();
        Intent camera = nextStarted(home);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent names its output file in EXTRA_OUTPUT. Writing a JPEG there plays the
        // camera's part before the OK result arrives with no data.
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(2, images.getAdapter().getItemCount());

        add.findViewById(R.id.save_btn).performClick();
        // Saving restarts HomeActivity and shows the toast. The stored values are then read
        // straight from the server, not through the UI.
        assertEquals(HomeActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertEquals("Property added successfully", ShadowToast.getTextOfLatestToast());
        PropertiesModel.Property saved = find(post(URLConstants.my_properties, "userid=302&property_limit=0"));
        // The expected order is type, deal, bedrooms, area, unit, price, address, district, state,
        // pincode, description and status; a new listing here has status 0.
        assertEquals("Plot|Rent|2|900|Sq.Yd|2750000|5 Residency Road|Bangalore|Karnataka|560001|Cottage with a garden.|0",
                saved.getProptype() + "|" + saved.getTranstype() + "|" + saved.getNobedroom() + "|" + saved.getCarea() + "|"
                        + saved.getAreavalue() + "|" + saved.getPrice() + "|" + saved.getAddress() + "|" + saved.getDist() + "|"
                        + saved.getState() + "|" + saved.getPincode() + "|" + saved.getDiscription() + "|" + saved.getStatus());
        assertEquals(2, saved.getPropertyImages().size());
        // The first stored image starts with FF D8, the JPEG start marker, so the upload carried
        // JPEG data.
        try (InputStream image = new URL(saved.getPropertyImages().get(0)).openStream()) {
            assertEquals(0xFF, image.read());
            assertEquals(0xD8, image.read());
        }
        find(post(URLConstants.viewAllProperties, "property_type=0&property_limit=0&userid=302"));
    }

    @Test
    public void saveFlagsOnlyTheFirstMissingField() throws Exception {
        // These chip choices are static and the other test leaves them set, so they are cleared
        // for the chip checks below.
        AddFragment.selected_propType = AddFragment.selected_transType = "";
        HomeActivity home = addTab();
        View add = home.findViewById(R.id.container_home);
        add.findViewById(R.id.save_btn).performClick();
        // Name is checked first; area and address stay unflagged although they are empty too.
        assertEquals("Please enter property name", error(add, R.id.property_name));
        assertNull(error(add, R.id.area1));
        assertNull(error(add, R.id.address));

        type(add, R.id.property_name, "Corner Plot");
        add.findViewById(R.id.save_btn).performClick();
        assertEquals("Please enter area", error(add, R.id.area1));
        assertNull(error(add, R.id.address));

        type(add, R.id.area1, "300");
        type(add, R.id.address, "1 MG Road");
        type(add, R.id.pincode, "560001");
        // Once the lookup has filled district and state, the next missing field is the
        // description.
        waitFor(() -> text(add, R.id.state).equals("Karnataka"));
        add.findViewById(R.id.save_btn).performClick();
        assertEquals("Please enter description", error(add, R.id.description));
        assertNull(error(add, R.id.price_addproperty));

        type(add, R.id.description, "Open plot.");
        type(add, R.id.price_addproperty, "900000");
        add.findViewById(R.id.save_btn).performClick();
        // Chip and image checks use a snackbar, not a field error, so the test searches every
        // shown text of the window.
        waitFor(() -> texts(home).contains("Please select property type"));
        // the user taps the snackbar's OK (design-library snackbars queued behind another are only weakly held)
        home.findViewById(android.support.design.R.id.snackbar_action).performClick();
        // Waiting for it to vanish keeps the next snackbar from queueing behind this one.
        waitFor(() -> !texts(home).contains("Please select property type"));

        chip(add.findViewById(R.id.propType_recyclerView), "Plot");
        chip(add.findViewById(R.id.tranType_recyclerView), "Sale");
        add.findViewById(R.id.save_btn).performClick();
        waitFor(() -> texts(home).contains("Please select atleast one image"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Signs in as owner 302 and opens the Add tab once its lists have loaded from the server. */
    static HomeActivity addTab() throws Exception {
        HomeActivity home = open(HomeActivity.class, signIn("9876500302", "owner302"));
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation_home)).setSelectedItemId(R.id.nav_add);
        // The tab's views appear asynchronously, so the save button is awaited before the lists
        // are looked up.
        waitFor(() -> home.findViewById(R.id.save_btn) != null);
        RecyclerView types = home.findViewById(R.id.propType_recyclerView), deals = home.findViewById(R.id.tranType_recyclerView);
        Spinner units = home.findViewById(R.id.areaType_addProperty);
        // Adapters alone are not enough: chip rows must be bound, or chip() cannot find labels by
        // text.
        waitFor(() -> types.getAdapter() != null && deals.getAdapter() != null && units.getAdapter() != null
                && types.getChildCount() > 0 && deals.getChildCount() > 0);
        return home;
    }

    /** Taps the chip with that text, as a person picks a property or transaction type. */
    static void chip(RecyclerView list, String label) {
        // Only visible TextViews of bound rows are searched, so a label outside the bound rows is
        // reported as not shown.
        for (TextView shown : StartApp.views(list, TextView.class)) {
            if (shown.getText().toString().equals(label)) {
                shown.performClick();
                return;
            }
        }
        throw new AssertionError(label + " not shown");
    }

    /**
     * Reads the named chip's current text colour, which the test uses to tell whether it is
     * selected; it fails like chip() when the label is absent.
     */
    static int chipColor(RecyclerView list, String label) {
        for (TextView shown : StartApp.views(list, TextView.class)) {
            if (shown.getText().toString().equals(label)) {
                return shown.getCurrentTextColor();
            }
        }
        throw new AssertionError(label + " not shown");
    }

    static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String error(View root, int id) {
        CharSequence error = ((TextView) root.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Posts a form straight to the server, around the app. Enabling output makes the connection
     * send POST.
     */
    static String post(String url, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(form.getBytes(UTF_8));
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    /** The listing named "Residency Cottage" in a listing answer of the server. */
    static PropertiesModel.Property find(String answer) {
        // Fails with the whole answer in its message, so the output shows what the server listed
        // instead.
        for (PropertiesModel.Property p : new Gson().fromJson(answer, PropertiesModel.class).getProperty()) {
            if ("Residency Cottage".equals(p.getPropName())) {
                return p;
            }
        }
        throw new AssertionError("not listed: " + answer);
    }
}
