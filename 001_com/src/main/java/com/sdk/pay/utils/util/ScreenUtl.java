/*
 * Reads sizes and orientation from the Context's Resources, which are taken once in getInstance;
 * dip2px turns dp values into whole pixels.
 */
package com.sdk.pay.utils.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Screen sizes in pixels.
 */
public class ScreenUtl {

    private final Resources resources;

    private ScreenUtl(Context context) {
        resources = context.getResources();
    }

    public static ScreenUtl getInstance(Context context) {
        return new ScreenUtl(context);
    }

    public int dip2px(float dip) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 7 dp at density
        // 1.5 is 10.5, which becomes 11.
        return (int) (dip * resources.getDisplayMetrics().density + 0.5f);
    }

    /** The system's status bar height, 0 where it has none. */
    public int getStatusBarHeight() {
        // Asks the platform package for its status_bar_height dimen; an identifier of 0 means the
        // dimen was not found.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }

    public int getScreenHeight() {
        return resources.getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth() {
        return resources.getDisplayMetrics().widthPixels;
    }

    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
