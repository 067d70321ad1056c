/*
 * Launches the app in Robolectric and prints the visible text of each screen. It builds the
 * launcher intent and resolves it through the package manager to the first activity, then runs the
 * main looper forward. It then launches whatever intent that activity started next. launch and
 * print are shared by both steps.
 */
package com.obdazo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, in Robolectric: the Application from the manifest, the activity
 * that the launcher intent resolves to, then the screen it hands over to. Run it with the README's
 * start command; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // A MAIN/LAUNCHER intent limited to this package resolves the same way the home screen
        // would.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = launch(intent);
        // Running the main looper for 1500 ms lets the first screen's delayed hand-over run before
        // the next started intent is read.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        launch(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * The activity class comes from the manifest's resolution of the intent, so the intent alone
     * decides which screen opens. setup() drives it through create, start and resume before its
     * views are printed.
     */
    private static Activity launch(Intent intent) throws Exception {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("Screen: " + type.getName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private static void print(View view) {
        // Only shown TextViews with non-empty text are printed. ViewGroups are walked depth-first
        // in child order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
