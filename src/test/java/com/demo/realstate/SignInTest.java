/*
 * Tests sign-in in three cases. A correct password opens home and saves the user in
 * SessionManager. Empty fields are flagged one at a time without sending a request. A wrong
 * password shows the server's message and saves no user.
 */
package com.demo.realstate;

import android.content.Intent;
import android.widget.EditText;

import com.demo.realstate.activity.HomeActivity;
import com.demo.realstate.activity.SignInActivity;
import com.demo.realstate.extra.SessionManager;
import com.demo.realstate.model.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestBase {

    @Test
    public void signInWithRightPasswordOpensHomeAndKeepsUser() throws Exception {
        // Sign-in accepts an e-mail here, while the other tests use a mobile number.
        Intent home = signIn("ravi.agent@example.com", "agent101");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        UserModel user = new SessionManager(RuntimeEnvironment.getApplication()).getUserModel();
        assertEquals("101", user.getUserId());
        assertEquals("Ravi Sharma", user.getName());
        assertEquals("Agent", user.getAcctype());
    }

    @Test
    public void signInWithEmptyFieldShowsItsErrorAndSendsNothing() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        EditText user = signIn.findViewById(R.id.userId_signIn), password = signIn.findViewById(R.id.password_signIn);
        // The first click flags only the user field; the password error is checked after the user
        // field is filled.
        signIn.findViewById(R.id.signIn_button).performClick();
        assertEquals("Please enter mobile number or e-mail", user.getError().toString());
        user.setText("9876500101");
        signIn.findViewById(R.id.signIn_button).performClick();
        assertEquals("Please enter password", password.getError().toString());
        // No progress dialog and no started activity show that neither empty case sent a request.
        assertNull("no request (no progress dialog)", latestDialog());
        assertNull(shadowOf(signIn).getNextStartedActivity());
    }

    @Test
    public void signInWithWrongPasswordShowsServerMessage() throws Exception {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.userId_signIn)).setText("9876500101");
        ((EditText) signIn.findViewById(R.id.password_signIn)).setText("agent102");
        signIn.findViewById(R.id.signIn_button).performClick();
        // The reply comes back asynchronously, so the test waits for the toast before checking its
        // text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid mobile number/e-mail or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(signIn).getNextStartedActivity());
        // A failed sign-in leaves no user in the session.
        assertNull(new SessionManager(signIn).getUserModel());
    }
}
