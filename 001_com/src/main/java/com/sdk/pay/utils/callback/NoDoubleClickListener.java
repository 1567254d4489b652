/*
 * Drops any click that comes less than a second after the last click passed on, and a dropped
 * click does not move that window.
 */
package com.sdk.pay.utils.callback;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on to onNoDoubleClick unless it comes within MIN_CLICK_DELAY_TIME of the last one
 * passed on.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_DELAY_TIME = 1000;
    private long nextClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // nextClickTime starts at 0, so the first click always passes; a click passed at 5000 ms
        // drops one at 5999 and passes one at 6000.
        if (now >= nextClickTime) {
            nextClickTime = now + MIN_CLICK_DELAY_TIME;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
