/*
 * Drives the account screens as a signed-in owner. The first test has unequal new passwords
 * refused locally, with a field error, no new dialog and no toast. It then has a wrong old
 * password turned down by the server as a toast, with the screen left open. The second test opens
 * the profile tab, edits the name and checks that the home screen greets the new name after it
 * resumes.
 */
package com.demo.realstate;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.BottomNavigationView;
import android.widget.TextView;

import com.demo.realstate.activity.ChangePasswordActivity;
import com.demo.realstate.activity.EditProfileActivity;
import com.demo.realstate.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * Runs under AppRunner through the base class, which also starts the server before each test.
 */
public class AccountTest extends AppTestBase {

    @Test
    public void changePasswordRefusesWrongOldAndUnequalNew() throws Exception {
        signIn("9876500302", "owner302");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.oldPassword_changePassword, "owner302");
        type(change, R.id.newPassword_changePassword, "garden1");
        type(change, R.id.confirmPassword_changePassword, "garden2");
        // Captured first, so the later assert can show that the mismatch click opened no dialog.
        Dialog before = latestDialog();
        change.findViewById(R.id.submit_changePassword).performClick();
        assertEquals("Passwords do not match", ((TextView) change.findViewById(R.id.confirmPassword_changePassword)).getError().toString());
        assertSame(before, latestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Now the new passwords match, so the local check passes and the request reaches the
        // server, which rejects the old password.
        type(change, R.id.oldPassword_changePassword, "wrong302");
        type(change, R.id.confirmPassword_changePassword, "garden1");
        change.findViewById(R.id.submit_changePassword).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Old password is incorrect", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
    }

    @Test
    public void editedNameIsSavedAndGreetedOnProfile() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, signIn("9876500302", "owner302")).setup();
        HomeActivity home = controller.get();
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation_home)).setSelectedItemId(R.id.nav_profile);
        waitFor(() -> home.findViewById(R.id.editProfile_IconPRofile) != null);
        home.findViewById(R.id.editProfile_IconPRofile).performClick();
        // Home is paused while the edit screen runs; the greeting check after the later resume
        // depends on this.
        controller.pause();
        EditProfileActivity edit = open(EditProfileActivity.class, nextStarted(home));
        assertEquals("sunita.owner@example.com", ((TextView) edit.findViewById(R.id.email_editProfile)).getText().toString());
        type(edit, R.id.name_editProfile, "Sunita Rao Iyer");
        edit.findViewById(R.id.save_editProfile).performClick();
        waitFor(edit::isFinishing);
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        controller.resume();
        assertEquals("Hello, Sunita Rao Iyer", ((TextView) home.findViewById(R.id.userName)).getText().toString());
        assertEquals("9876500302", ((TextView) home.findViewById(R.id.userPhnum)).getText().toString());
    }

    static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }
}
