/*
 * Full-screen color test that steps the whole background through nine solid colors. A tap or left
 * swipe moves forward and a right swipe moves back. colorStateIndex is the one shared position:
 * nextColor and prevColor move it, onSaveInstanceState and onCreate carry it across recreation,
 * and the layout listener and counter text read it. Stepping past the last color shows a toast,
 * logs the end event and closes the task. Each gesture and the back press are logged to analytics
 * with mParam, which carries the latest color index.
 */
package com.bean.android.screeninspector;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

public class SecondaryActivity extends AppCompatActivity {
    private View mDecorView;
    private ConstraintLayout mLayout;
    private TextView mTextView;
    /**
     * Index into colorsArray of the color on screen, held in 0..length-1 by the boundary checks in
     * setNextScreenColor and setPrevScreenColor.
     */
    private int colorStateIndex = 0;
    private float startX, endX;
    private static final String SWIPE_LEFT_ACT = "swipe_left";
    private static final String SWIPE_RIGHT_ACT = "swipe_right";
    private static final String TAP_ACT = "tap_action";
    /**
     * Minimum horizontal travel, in the pixel units that MotionEvent.getX returns, for a gesture
     * to count as a swipe.
     */
    private static final int SWIPE_THRESHOLD = 50;
    private static final String TEST_END = "test_was_finished";
    private static final String FIRST_SCREEN_TOAST = "first_screen_toast";
    private static final String BACK_BUTTON_PRESSED = "back_button_pressed";
    /**
     * Parameter bundle sent with every analytics event; its COLOR_NUMBER entry changes only when
     * the color changes.
     */
    private Bundle mParam;
    private FirebaseAnalytics mFirebaseAnalytics;
    private static final String COLOR_NUMBER = "color_number";
    private static final String COLOR_KEY = "color";
    private int[] colorsArray = {Color.RED, Color.GREEN, Color.BLUE,
            Color.CYAN, Color.MAGENTA, Color.YELLOW, Color.WHITE,
            Color.GRAY, Color.BLACK};
    /**
     * A single toast reused for both boundary messages; setText swaps its message before each
     * show.
     */
    private Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondary);

        mDecorView = getWindow().getDecorView();

        // Cutout mode exists only from API 28; SHORT_EDGES lets the color fill the area beside a
        // notch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mParam = new Bundle();
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        mLayout = findViewById(R.id.layout_bg);
        mTextView = findViewById(R.id.text_color_count);

        if (savedInstanceState != null) {
            colorStateIndex = savedInstanceState.getInt(COLOR_KEY, 0);

            // The counter shows colors left, including the current one: with 9 colors, index 0
            // shows 9 and index 8 shows 1.
            mTextView.setText(String.valueOf(colorsArray.length - colorStateIndex));
            mTextView.setVisibility(View.VISIBLE);
        }

        mLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Hides the counter on each layout change and refreshes its number. The last color
                // is black, so the counter turns white there to stay readable.
                mTextView.setVisibility(View.GONE);
                mTextView.setText(String.valueOf(colorsArray.length - colorStateIndex));

                if (colorStateIndex == colorsArray.length - 1) {
                    mTextView.setTextColor(Color.WHITE);
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
            }
        });

        // Uses the restored index after recreation, and the first color otherwise.
        mLayout.setBackgroundColor(colorsArray[colorStateIndex]);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                break;

            case MotionEvent.ACTION_UP:
                endX = event.getX();

                // Example: down at x=100 and up at x=200 gives 100 > 50 with endX larger, so it
                // steps back. Up at x=130 gives only 30, so it counts as a tap and steps forward.
                if (Math.abs(endX - startX) > SWIPE_THRESHOLD) {
                    if (endX > startX) {
                        setPrevScreenColor();

                        // Logged after the color change, so mParam already holds the new index; at
                        // index 0 this event is logged together with the first-screen event.
                        mFirebaseAnalytics.logEvent(SWIPE_RIGHT_ACT, mParam);
                    } else {
                        setNextScreenColor();

                        mFirebaseAnalytics.logEvent(SWIPE_LEFT_ACT, mParam);
                    }
                } else {
                    setNextScreenColor();

                    mFirebaseAnalytics.logEvent(TAP_ACT, mParam);
                }

                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applied whenever the window regains focus, as well as in onResume, so the bars stay
        // hidden on return.
        if (hasFocus) hideSystemUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUi();
    }

    @Override
    public void onBackPressed() {
        mFirebaseAnalytics.logEvent(BACK_BUTTON_PRESSED, mParam);
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the index is saved; onCreate rebuilds the color and counter from it.
        outState.putInt(COLOR_KEY, colorStateIndex);
        super.onSaveInstanceState(outState);
    }

    public void hideSystemUi() {
        mDecorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public int[] getColors() {
        return colorsArray;
    }

    public void setNextScreenColor() {
        // At the last index there is no next color, so the test ends instead of advancing.
        if (colorStateIndex == colorsArray.length - 1) {
            mToast.setText(getResources().getString(R.string.toast_msg_finish));
            mToast.show();
            closeApplication();

        } else {
            mTextView.setVisibility(View.VISIBLE);
            mLayout.setBackgroundColor(nextColor());
            // Stored after nextColor has already incremented the index.
            mParam.putString(COLOR_NUMBER, String.valueOf(colorStateIndex));
        }
    }

    public void setPrevScreenColor() {
        if (colorStateIndex == 0) {
            mToast.setText(R.string.toast_msg_first_item);
            mToast.show();

            mFirebaseAnalytics.logEvent(FIRST_SCREEN_TOAST, mParam);
        } else {
            mTextView.setVisibility(View.VISIBLE);
            mLayout.setBackgroundColor(prevColor());
            mParam.putString(COLOR_NUMBER, String.valueOf(colorStateIndex));
        }
    }

    public int nextColor() {
        // Pre-increment moves the index first and then reads the new slot, so callers must check
        // the bounds beforehand.
        return colorsArray[++colorStateIndex];
    }

    public int prevColor() {
        return colorsArray[--colorStateIndex];
    }

    public void closeApplication() {
        mFirebaseAnalytics.logEvent(TEST_END, mParam);

        //Calling system's method on executing this block of code
        //depending on the build version
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            finishAffinity();
            System.exit(0);
        } else {
            finishAndRemoveTask();
        }
    }
}
