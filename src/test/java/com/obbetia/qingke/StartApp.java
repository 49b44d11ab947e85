/*
 * Drives the app on a simulated device for a fixed time and reports what it shows. run returns the
 * activities in the order they were reached, the launcher first, which lets start take the last
 * one. show idles the looper and prints what collect finds, and collect only reads views. The
 * device is fixed by the class's Config at 360 x 640 dp and xhdpi (density 2), so the screenshot
 * is drawn at about 720 x 1280 px.
 */
package com.obbetia.qingke;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.module.hello.activity.HelloActivity;
import com.obbetia.qingke.module.home.service.WashControlService;

import backend.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README), not a test of behaviour: the backend stand-in starts and the app is pointed at it,
 * Robolectric creates MyApplication from the manifest,
 * the launcher activity is started as the launcher starts it, the main looper and clock run, each screen reached is
 * printed with its visible texts, and the last one is written to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /** Before the application is created, so that everything the app sends goes to the stand-in. */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void start() throws Exception {
        // The seconds come from the system property start.seconds, default 10, which the loop
        // turns into 100 slices. For example, -Dstart.seconds=3 gives 30.
        List<Activity> screens = run(Integer.getInteger("start.seconds", 10));
        // The launcher activity is always added first, so the list is never empty.
        Activity last = screens.get(screens.size() - 1);
        View root = last.getWindow().getDecorView();
        // The decor view must already be laid out, since a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The class's native graphics mode is what makes this drawing produce real pixels.
        root.draw(new Canvas(bitmap));
        // The path is relative, so the file lands in the target folder under the working
        // directory, and that folder must exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("last screen written to " + png.getAbsolutePath());
    }

    /** Starts the launcher activity and follows each activity it starts, for the given seconds of app time. */
    public static List<Activity> run(int seconds) {
        // setClass fixes the component, and setup() then runs create, start, postCreate, resume
        // and visible.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), HelloActivity.class);
        List<Activity> screens = new ArrayList<>();
        screens.add(show(Robolectric.buildActivity(HelloActivity.class, launch).setup().get()));
        boolean serviceHosted = false;
        // Ten 100 ms slices per second of app time; the clock moves only while the looper is
        // idled.
        for (int i = 0; i < seconds * 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Takes at most one started activity per slice, the oldest still queued, so several
            // starts in one slice are followed over later slices.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // Before sign-in nothing is registered, and the check repeats at every later start
                // until user info exists.
                if (!serviceHosted && UserInfoHandler.getInstance().getUserInfo() != null) {
                    // Robolectric creates no bound service itself; as the host would, binding creates it (once signed in).
                    Application app = RuntimeEnvironment.getApplication();
                    // Maps the service's component to the binder of a freshly set-up
                    // WashControlService, so any bindService for it gets that binder.
                    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WashControlService.class),
                            Robolectric.setupService(WashControlService.class).onBind(null));
                    serviceHosted = true;
                }
                try {
                    // Only a missing class is caught.
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    screens.add(show(Robolectric.buildActivity(cls, next).setup().get()));
                } catch (ClassNotFoundException e) {
                    System.out.println("started outside the app: " + next);
                }
            }
        }
        return screens;
    }

    private static Activity show(Activity activity) {
        // Runs what the new activity posted before its views are read.
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== screen: " + activity.getClass().getSimpleName() + " " + texts);
        return activity;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view is skipped with all its children. isShown also requires an attached
        // window.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Text wins. An empty TextView falls back to its hint, printed in brackets: an empty
            // field with hint Phone prints [Phone].
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                texts.add(tv.getText().length() > 0 ? text.toString() : "[" + text + "]");
            }
        }
        // Subclasses such as EditText and Button match the TextView test above. Groups are walked
        // depth-first in child order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
