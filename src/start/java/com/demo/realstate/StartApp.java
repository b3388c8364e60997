package com.demo.realstate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): Robolectric is the host here. Starts the stand-in server, launches the manifest's
 * LAUNCHER activity as a phone would, prints the texts it shows and saves a PNG of it under target/. With
 * -Dstart.user and -Dstart.password it also signs in and does the same for the screen that opens.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server must be up before the launch activity sends its first request.
        startServer();
        // Resolves the manifest's LAUNCHER activity, so the run follows the manifest rather than a
        // fixed class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = launch(launch);
        show(activity, "launch");
        String user = System.getProperty("start.user"), password = System.getProperty("start.password");
        // Both properties are needed; with only one set, only the launch screen is shown.
        if (user != null && password != null) {
            // Relies on the first two shown EditTexts being user and password, and the first shown
            // Button being sign-in, in layout order.
            List<EditText> fields = views(activity.getWindow().getDecorView(), EditText.class);
            fields.get(0).setText(user);
            fields.get(1).setText(password);
            views(activity.getWindow().getDecorView(), Button.class).get(0).performClick();
            Intent next = null;
            // Polls for up to 15 s. Each round runs the looper for 200 ms, so that the sign-in
            // answer can arrive and start the next activity.
            for (long end = System.currentTimeMillis() + 15000; next == null && System.currentTimeMillis() < end; ) {
                idle(200);
                next = shadowOf(activity).getNextStartedActivity();
            }
            // Nothing was started: the sign-in screen is saved as it is, as start-signin.png.
            if (next == null) {
                show(activity, "signin");
                return;
            }
            Activity home = launch(next);
            // Gives the next screen 4 s of looper time to load its network data before the
            // capture.
            idle(4000);
            show(home, "next");
        }
    }

    /** Starts the stand-in server once per JVM, outside Robolectric's sandbox class loader. */
    public static void startServer() throws Exception {
        // Reflection through the system class loader reaches the one copy outside the sandbox. A
        // direct reference would load a separate copy inside it.
        ClassLoader.getSystemClassLoader().loadClass("standin.StandInServer").getMethod("startOnce").invoke(null);
    }

    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) throws Exception {
        // The intent must name an explicit component; its class name decides which activity is
        // built.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, resume and visible, as on a phone.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper for about the given time, so that answers from the network arrive. */
    public static void idle(long millis) throws InterruptedException {
        idleUntil(() -> false, millis);
    }

    /**
     * Runs the main looper until the condition holds or the time is up; returns the condition. The looper's clock
     * moves on with the time waited, so that animations and delayed messages run as on a phone.
     */
    public static boolean idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        // Each 50 ms step sleeps in real time, so network threads can answer, and moves the looper
        // clock 50 ms. For example, 15000 ms gives about 300 steps.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        // One last check after time is up, so a condition that turned true in the final step still
        // counts; with 0 ms it is checked once.
        return condition.getAsBoolean();
    }

    /** Every shown view of the given type under root, in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Views that are GONE or INVISIBLE are skipped together with all their children.
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        for (TextView text : views(root, TextView.class)) {
            // An empty field falls back to its hint, so blank inputs still print their label.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println(shown);
            }
        }
        // The root must be laid out: a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // target/ must exist under the working directory; each run overwrites the file.
        try (FileOutputStream out = new FileOutputStream("target/start-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/start-" + name + ".png");
    }
}
