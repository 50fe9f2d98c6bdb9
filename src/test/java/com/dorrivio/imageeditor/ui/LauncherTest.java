/*
 * Starts the app from the launch intent the package manager gives for this package, builds that
 * activity, then builds the activity it starts and checks that it is HomeActivity. It prints that
 * screen's class name and the text of each Button found by walking its view tree.
 */
package com.dorrivio.imageeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the phone does: the manifest's launcher activity, then the screen it opens.
 * The README's start command runs this test and shows what it prints.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherOpensHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        // The launcher activity must start another activity during setup, or next is null and the
        // next line throws.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();

        assertEquals(HomeActivity.class, screen.getClass());
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printButtons(screen.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // getComponent is null for an intent that names no class, so both intents here must be
        // explicit.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void printButtons(View view) {
        // A Button is checked first and its text printed; only ViewGroups are walked further,
        // depth first in child order.
        if (view instanceof Button) {
            System.out.println("Button: " + ((Button) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
