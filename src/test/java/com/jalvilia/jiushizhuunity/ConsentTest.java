/*
 * Checks how the launcher's splash routes and what the consent screen does, starting the app each
 * time from its launcher intent and driving the main looper through AppHarness. The route depends
 * on the boolean "isfer" in the "is" preferences: stored as false, the splash opens
 * UnityPlayerActivity; absent, it opens PrivateActivity. Agreeing must persist across launches,
 * refusing must end the process and leave the key absent, and each document link must open a web
 * page.
 */
package com.jalvilia.jiushizhuunity;

import static com.jalvilia.jiushizhuunity.AppHarness.app;
import static com.jalvilia.jiushizhuunity.AppHarness.exitStatus;
import static com.jalvilia.jiushizhuunity.AppHarness.launch;
import static com.jalvilia.jiushizhuunity.AppHarness.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The splash's routing and the consent screen. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Test
    public void freshInstallShowsWhiteSplashThenConsent() throws Exception {
        // start rather than launch, so the splash is inspected before the looper runs its delayed
        // step.
        Activity splash = AppHarness.start(AppHarness.launcher());
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The splash's own view is the first child of the content frame, and its background must
        // be a plain white ColorDrawable.
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        // Nothing may start yet, because the move on waits for a delayed message on the main
        // looper.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // 2000 ms is more than the 1000 ms delay that QuickSdkSplashActivity posts before
        // onSplashStop.
        AppHarness.idle(2000);
        assertTrue(next(splash) instanceof PrivateActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedConsentSkipsToTheGame() throws Exception {
        // Writing false under "isfer" is how these tests mark consent as already given.
        app().getSharedPreferences("is", 0).edit().putBoolean("isfer", false).commit();
        Activity splash = launch();
        assertTrue(next(splash) instanceof UnityPlayerActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void agreeOpensTheGameAndIsRemembered() throws Exception {
        Activity consent = next(launch());
        consent.findViewById(R.id.btnAgree).performClick();
        assertTrue(next(consent) instanceof UnityPlayerActivity);
        assertTrue(consent.isFinishing());
        // A second launch in the same test must skip the consent screen, which shows the choice
        // was written to storage.
        assertTrue(next(launch()) instanceof UnityPlayerActivity);
    }

    @Test
    public void refuseEndsTheProcessAndIsAskedAgain() throws Exception {
        Activity consent = next(launch());
        // exitStatus gives 0 only if the click killed the process and then called System.exit(0);
        // an exit without the kill fails the test instead.
        assertEquals(0, exitStatus(() -> consent.findViewById(R.id.btnRefuse).performClick()));
        assertTrue(consent.isFinishing());
        assertFalse(app().getSharedPreferences("is", 0).contains("isfer"));
        assertTrue(next(launch()) instanceof PrivateActivity);
    }

    @Test
    public void documentsOpenTheirPagesWithTheBundleId() throws Exception {
        Activity consent = next(launch());
        // links and pages pair by index: tapping links[i] must open the page named pages[i], with
        // the application id as the bundleId query.
        int[] links = {R.id.privaterule, R.id.agreement, R.id.sdklist};
        String[] pages = {"privateRule", "agreement", "sdklist"};
        for (int i = 0; i < links.length; i++) {
            consent.findViewById(links[i]).performClick();
            Intent intent = shadowOf(consent).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertTrue(intent.getDataString(), intent.getDataString()
                    .endsWith("/" + pages[i] + ".html?bundleId=" + BuildConfig.APPLICATION_ID));
        }
    }
}
