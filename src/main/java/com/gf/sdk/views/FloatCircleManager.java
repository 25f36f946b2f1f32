/*
 * Keeps one floating account button for the game. The lazily created singleton holds the circle
 * view; show adds it to the decor view of GFGameSDK's game activity, and hide removes it. A
 * non-null circle marks it as shown, so repeated show calls add nothing until hide clears it.
 */
package com.gf.sdk.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gf.sdk.GFGameSDK;
import com.gf.sdk.R;
import com.gf.sdk.ui.GFAccountMenuActivity;
import com.gf.sdk.utils.ActivityManager;

/**
 * A small circle at the top left of the game's screen while logged in; a tap opens the account menu.
 */
public class FloatCircleManager {
    private static final int SIZE_DP = 48;

    private static FloatCircleManager instance;

    private TextView circle;

    private FloatCircleManager() {
    }

    public static synchronized FloatCircleManager getInstance() {
        if (instance == null) {
            instance = new FloatCircleManager();
        }
        return instance;
    }

    /**
     * Puts the circle over the game's activity, once; nothing without a game activity.
     */
    public void show() {
        final Activity activity = GFGameSDK.getInstance().getGameActivity();
        // Does nothing while no game activity is set or a circle already exists.
        if (activity == null || circle != null) {
            return;
        }
        circle = new TextView(activity);
        circle.setBackgroundResource(R.drawable.gf_float_circle);
        circle.setText(R.string.gf_ui_account);
        circle.setTextColor(Color.BLACK);
        circle.setTextSize(10);
        circle.setGravity(Gravity.CENTER);
        circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the account menu over the game activity without finishing it.
                ActivityManager.startActivityNotFinish(activity, GFAccountMenuActivity.class);
            }
        });
        // Converts dp to pixels: 48 dp at density 2.0 gives a 96 px square.
        int size = (int) (SIZE_DP * activity.getResources().getDisplayMetrics().density);
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        decor.addView(circle, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START));
    }

    public void hide() {
        // Detaches the circle from whatever parent holds it, then clears the field so that the
        // next show builds a new circle.
        if (circle != null) {
            ((ViewGroup) circle.getParent()).removeView(circle);
            circle = null;
        }
    }
}
