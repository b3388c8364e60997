/*
 * Resolves the package's launcher intent, checks that it targets SignInActivity, then builds that
 * activity and checks the visible user id field, exactly two EditText views and a "Sign in"
 * button.
 */
package com.demo.realstate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.demo.realstate.activity.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class LauncherTest extends AppTestBase {

    @Test
    public void launcherOpensSignInWithItsFields() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.demo.realstate");
        assertEquals(SignInActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(SignInActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.userId_signIn).getVisibility());
        // Counts EditTexts across the whole decor view, so any extra input field added anywhere in
        // the window breaks this count.
        assertEquals(2, StartApp.views(activity.getWindow().getDecorView(), EditText.class).size());
        assertEquals("Sign in", ((Button) activity.findViewById(R.id.signIn_button)).getText().toString());
    }
}
