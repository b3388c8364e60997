/*
 * Checks the Profile tab of the home screen for a signed-in agent. It covers the greeting, email
 * and phone shown, and that each profile row starts its own screen. It also checks that confirming
 * logout clears the stored user, finishes home, and opens sign-in with nothing further started.
 * profileTab(), text() and tap() are package-private, so other tests in the package can call them;
 * tap() clicks a row and asserts which activity its intent targets.
 */
package com.demo.realstate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.TextView;

import com.demo.realstate.activity.ChangePasswordActivity;
import com.demo.realstate.activity.ContactedPropertiesActivity;
import com.demo.realstate.activity.EditProfileActivity;
import com.demo.realstate.activity.HomeActivity;
import com.demo.realstate.activity.MyPropertiesActivity;
import com.demo.realstate.activity.PremiumBadgeActivity;
import com.demo.realstate.activity.SignInActivity;
import com.demo.realstate.activity.TransactionHistoryActivity;
import com.demo.realstate.extra.SessionManager;
import com.demo.realstate.extra.URLConstants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {

    @Test
    public void profileShowsUserAndRowsOpenTheirScreens() throws Exception {
        HomeActivity home = profileTab("9876500101", "agent101");
        assertEquals("Hello, Ravi Sharma", text(home, R.id.userName));
        assertEquals("ravi.agent@example.com", text(home, R.id.userEmail));
        assertEquals("9876500101", text(home, R.id.userPhnum));
        assertTrue(home.findViewById(R.id.userEmail).isShown());

        // Only the My Properties intent is kept, because it must also carry comingFromMyProperty
        // set to true.
        Intent mine = tap(home, R.id.mypropsLayout_profile, MyPropertiesActivity.class);
        assertTrue(mine.getBooleanExtra(URLConstants.comingFromMyProperty, false));
        // Each row's started intent is read before the next row is tapped, so each check sees only
        // that row's screen.
        tap(home, R.id.mcontacted_properties_profile, ContactedPropertiesActivity.class);
        tap(home, R.id.change_password_profile, ChangePasswordActivity.class);
        tap(home, R.id.transaction_history_profile, TransactionHistoryActivity.class);
        tap(home, R.id.premium_badge_profile, PremiumBadgeActivity.class);
        tap(home, R.id.editProfile_IconPRofile, EditProfileActivity.class);
    }

    @Test
    public void logoutAfterYesClearsSessionAndOpensSignIn() throws Exception {
        HomeActivity home = profileTab("9876500101", "agent101");
        home.findViewById(R.id.logoutLayout_Profile).performClick();
        AlertDialog confirm = (AlertDialog) latestDialog();
        assertEquals("Are you sure you want to logout?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Logout happens only through the confirm dialog's positive button; the message is checked
        // first so the right dialog is confirmed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls until SessionManager reports no user model, meaning the stored user was cleared.
        waitFor(() -> new SessionManager(home).getUserModel() == null);
        assertTrue(home.isFinishing());
        SignInActivity signIn = open(SignInActivity.class, nextStarted(home));
        assertTrue(signIn.findViewById(R.id.userId_signIn).isShown());
        // Once opened after logout, sign-in must not go on to start any other activity by itself.
        assertNull(shadowOf(signIn).getNextStartedActivity());
    }

    /** Signs in and switches HomeActivity to the Profile tab. */
    static HomeActivity profileTab(String user, String password) throws Exception {
        HomeActivity home = open(HomeActivity.class, signIn(user, password));
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation_home)).setSelectedItemId(R.id.nav_profile);
        // userName exists only once the profile fragment's view is created, so waiting on it means
        // the tab is ready to read.
        waitFor(() -> home.findViewById(R.id.userName) != null);
        return home;
    }

    static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    static Intent tap(HomeActivity home, int row, Class<?> screen) throws Exception {
        View view = home.findViewById(row);
        view.performClick();
        Intent started = nextStarted(home);
        // Compares class names, so a row that opens the wrong screen fails here with both names in
        // the message.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
}
