/*
 * Robolectric tests drive the app as a user would, starting from the launcher intent rather than a
 * named activity. launchApp starts MainActivity, and startCheck clicks its start button and builds
 * SecondaryActivity from the intent that the click recorded. Swipes and taps reach the activity as
 * raw touch down/up pairs, and each check reads the colour from the ColorDrawable background of
 * layout_bg. The tests cover the first colour, stepping forward and back, the first and last
 * colour, rotation, back, and the rate-app intent with its toast.
 */
package com.bean.android.screeninspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenInspectorTest {
    /**
     * Shared by the helpers; its shadow records the activities started and the toasts shown, which
     * the tests read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity launchApp() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher entry stops pointing at MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start and resume, so the views exist before any test touches them.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private ActivityController<SecondaryActivity> startCheck() {
        launchApp().findViewById(R.id.btn_start_checking).performClick();
        // Under Robolectric the click only queues the intent, and this call takes it off the
        // queue, so later calls see only newer starts.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SecondaryActivity.class.getName(), started.getComponent().getClassName());
        // The controller is returned rather than the activity, so a test can recreate it.
        return Robolectric.buildActivity(SecondaryActivity.class, started).setup();
    }

    /** Touches that no view takes reach the activity's onTouchEvent, as on a phone. */
    private static void swipe(SecondaryActivity test, float fromX, float toX) {
        // Both events share y 200 and only x changes, so the sign of toX minus fromX gives the
        // direction.
        test.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        test.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    private static void tap(SecondaryActivity test) {
        // A 10-pixel move from 100 to 110, which the tests expect to count as a forward step, like
        // a left swipe.
        swipe(test, 100, 110);
    }

    private static int colour(SecondaryActivity test) {
        // Throws ClassCastException if the background is ever not a plain ColorDrawable.
        return ((ColorDrawable) test.findViewById(R.id.layout_bg).getBackground()).getColor();
    }

    @Test
    public void launcherOpensMainScreenWithTitleAndBothButtons() {
        MainActivity main = launchApp();
        assertEquals(app.getString(R.string.app_name), main.getSupportActionBar().getTitle());
        assertEquals(app.getString(R.string.start_checking),
                ((Button) main.findViewById(R.id.btn_start_checking)).getText());
        assertEquals(app.getString(R.string.rate_app),
                ((Button) main.findViewById(R.id.btn_rate_app)).getText());
    }

    @Test
    public void startCheckingOpensFullScreenTestOnRed() {
        SecondaryActivity test = startCheck().get();
        assertEquals(Color.RED, colour(test));
        assertNull(test.getSupportActionBar());
        int hidden = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // Only these two bits are compared, so any other visibility flags the activity sets do not
        // matter.
        assertEquals(hidden, test.getWindow().getDecorView().getSystemUiVisibility() & hidden);
    }

    @Test
    public void tapAndSwipeLeftStepOnSwipeRightStepsBack() {
        SecondaryActivity test = startCheck().get();
        tap(test);
        assertEquals(Color.GREEN, colour(test));
        // From 300 to 100 is a 200-pixel swipe to the left.
        swipe(test, 300, 100);
        assertEquals(Color.BLUE, colour(test));
        swipe(test, 100, 300);
        assertEquals(Color.GREEN, colour(test));
    }

    @Test
    public void swipeRightOnFirstColourStaysAndSaysSo() {
        SecondaryActivity test = startCheck().get();
        swipe(test, 100, 300);
        assertEquals(Color.RED, colour(test));
        assertEquals(app.getString(R.string.toast_msg_first_item), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOnLastColourFinishesTheTest() {
        SecondaryActivity test = startCheck().get();
        // Eight steps from red land on black, so black is the ninth and last colour.
        for (int step = 0; step < 8; step++) {
            tap(test);
        }
        assertEquals(Color.BLACK, colour(test));
        // A ninth tap on the last colour ends the test instead of wrapping around.
        tap(test);
        assertEquals(app.getString(R.string.toast_msg_finish), ShadowToast.getTextOfLatestToast());
        assertTrue(test.isFinishing());
    }

    @Test
    public void turningThePhoneKeepsTheColourReached() {
        ActivityController<SecondaryActivity> controller = startCheck();
        tap(controller.get());
        tap(controller.get());
        // recreate() destroys and rebuilds the activity, as rotation does; the blue reached by the
        // two taps must survive it.
        SecondaryActivity test = controller.recreate().get();
        assertEquals(Color.BLUE, colour(test));
        tap(test);
        assertEquals(Color.CYAN, colour(test));
    }

    @Test
    public void backLeavesTheTest() {
        SecondaryActivity test = startCheck().get();
        // Down then up, as a real key press sends them.
        test.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        test.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(test.isFinishing());
    }

    @Test
    public void rateAppOpensTheStoreOrSaysThereIsNone() {
        MainActivity main = launchApp();
        main.findViewById(R.id.btn_rate_app).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.bean.android.screeninspector"), store.getData());

        // From here on, startActivity throws ActivityNotFoundException when nothing resolves the
        // intent, and nothing handles the market scheme, so the second click must fall back to the
        // toast.
        shadowOf(app).checkActivities(true);
        main.findViewById(R.id.btn_rate_app).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        // Compared exactly, including the leading space.
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }
}
