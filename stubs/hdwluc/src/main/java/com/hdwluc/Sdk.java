/* Stand-in for the channel SDK com.hdwluc: only what 001_com calls; sign-in and billing are not rebuilt. */
package com.hdwluc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Init, the activity lifecycle, which it records in order, and the exit confirm dialog.
 */
public class Sdk {
    private static final Sdk instance = new Sdk();
    private final List<String> lifecycle = new ArrayList<>();

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        if (productCode == null || productCode.isEmpty() || productKey == null || productKey.isEmpty()) {
            Platform.getInstance().initNotifier.onFailed("product code or key is empty", "");
        } else {
            Platform.getInstance().initNotifier.onSuccess();
        }
    }

    public List<String> getLifecycle() { return lifecycle; }

    public void onCreate(Activity activity) { lifecycle.add("onCreate"); }
    public void onStart(Activity activity) { lifecycle.add("onStart"); }
    public void onRestart(Activity activity) { lifecycle.add("onRestart"); }
    public void onPause(Activity activity) { lifecycle.add("onPause"); }
    public void onResume(Activity activity) { lifecycle.add("onResume"); }
    public void onStop(Activity activity) { lifecycle.add("onStop"); }
    public void onDestroy(Activity activity) { lifecycle.add("onDestroy"); }
    public void onNewIntent(Intent intent) { lifecycle.add("onNewIntent"); }
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { lifecycle.add("onActivityResult"); }

    /** Asks the player; OK is the exit notifier's onSuccess. */
    public void exit(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("确定", (dialog, which) -> Platform.getInstance().exitNotifier.onSuccess())
                .setNegativeButton("取消", null)
                .show();
    }
}
