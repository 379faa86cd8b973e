package com.jalvilia.jiushizhuunity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start (not a test): the app started as Android starts it, from MyApplication and the
 * manifest's launcher, the splash run to its end. It prints each screen that opens; the log shows
 * what reaches Unity and the SDK. With -Dtap=ID the button or link of that id on the screen after
 * the splash is tapped, and the screen that it opens is printed too.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Activity splash = AppHarness.start(AppHarness.launcher());
        print(splash);
        AppHarness.idle(2000);
        Activity screen = AppHarness.next(splash);
        print(screen);
        String tap = System.getProperty("tap");
        if (tap != null) {
            System.out.println("tap " + tap);
            screen.findViewById(screen.getResources().getIdentifier(tap, "id", screen.getPackageName())).performClick();
            Intent opened = shadowOf(screen).peekNextStartedActivity();
            if (opened.getComponent() == null) {
                System.out.println("opens " + opened.getAction() + " " + opened.getDataString());
            } else {
                print(AppHarness.next(screen));
            }
        }
        AppHarness.idle(1000);
    }

    private static void print(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        print(activity.findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() > 0 && view.getId() != android.R.id.content) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view.getBackground() instanceof ColorDrawable) {
            line += String.format(" background #%08X", ((ColorDrawable) view.getBackground()).getColor());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
