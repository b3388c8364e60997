package com.demo.realstate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.demo.realstate.activity.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the app's tests: the stand-in server, signing in as a person does, waiting for answers. */
@RunWith(AppRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServer() throws Exception {
        // Runs before every test; the server is started only once per JVM.
        StartApp.startServer();
    }

    /** Ends an outage a test asked the stand-in server for (see down). */
    @After
    public void serverUp() {
        // Cleared after every test so an outage never carries over into the next one.
        System.clearProperty("standin.down");
    }

    /** From now on the stand-in server answers that script (such as "viewAllProperties.php") with an error. */
    protected static void down(String script) {
        // Only one script can be down at a time; a second call replaces the first.
        System.setProperty("standin.down", script);
    }

    /** Signs in on SignInActivity with typed text and a click; returns the intent it started (HomeActivity). */
    protected static Intent signIn(String user, String password) throws Exception {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((TextView) signIn.findViewById(R.id.userId_signIn)).setText(user);
        ((TextView) signIn.findViewById(R.id.password_signIn)).setText(password);
        // If the sign-in starts nothing, nextStarted fails by timeout.
        signIn.findViewById(R.id.signIn_button).performClick();
        // The intent is returned without being launched; callers build the activity from it.
        return nextStarted(signIn);
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (answers from the stand-in server arrive); fails after 15 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        assertTrue("timed out", StartApp.idleUntil(condition, 15000));
    }

    /** Waits for the next activity the given one starts. */
    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so the first non-null read is kept. The
        // array is used because the lambda cannot assign a local.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Every text shown under the activity's window, one per line. */
    protected static String texts(Activity activity) {
        StringBuilder all = new StringBuilder();
        for (TextView text : StartApp.views(activity.getWindow().getDecorView(), TextView.class)) {
            // Empty TextViews add blank lines; hints are not included.
            all.append(text.getText()).append('\n');
        }
        return all.toString();
    }

    /** Measures and lays out the view at a phone's size (1080 x 1920 px), so that a list binds its rows. */
    protected static <T extends View> T layout(T view) {
        // EXACTLY fixes the size whatever the view's layout params ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
