/*
 * Looks up each resource by type and name in the running app's package on every call, turning
 * names into ids and ids into views, drawables and colors.
 */
package com.sdk.pay.utils.resloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Finds the app's resources by name, so the library needs no R class of the app's.
 */
public class ReflectResource {

    private final Context context;

    private ReflectResource(Context context) {
        this.context = context;
    }

    /**
     * Makes a new object on each call; nothing is cached between lookups.
     */
    public static ReflectResource getInstance(Context context) {
        return new ReflectResource(context);
    }

    /**
     * getIdentifier answers 0 for a name it does not find, and the callers below pass that 0 on as
     * it is.
     */
    private int getId(String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public View getLayoutView(String name) {
        return LayoutInflater.from(context).inflate(getId("layout", name), null);
    }

    public Drawable getDrawable(String name) {
        return context.getDrawable(getId("drawable", name));
    }

    public int getColor(String name) {
        return context.getColor(getId("color", name));
    }

    public int getWidgetViewID(String name) {
        return getId("id", name);
    }

    public View getWidgetView(View view, String name) {
        return view.findViewById(getWidgetViewID(name));
    }
}
