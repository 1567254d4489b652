/*
 * Passes application creation, base-context attachment, configuration changes and termination on
 * to SDKManager, each after the GameApplication superclass has handled it.
 */
package com.cydator.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.hdwluc.GameApplication;

public class SuperSYApplication extends GameApplication
{
    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化
        SDKManager.getInstance().onAppCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Android calls attachBaseContext before onCreate, so SDKManager receives the base context
        // before onAppCreate.
        SDKManager.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKManager.getInstance().onAppConfigurationChanged(this, newConfig);
    }
    @Override
    public void onTerminate() {
        super.onTerminate();
        SDKManager.getInstance().onTerminate();
    }
}
