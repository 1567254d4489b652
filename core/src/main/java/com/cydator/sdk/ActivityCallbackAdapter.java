/*
 * A channel part subclasses this and registers it with SDKManager.setActivityCallback, and
 * SDKManager forwards each lifecycle call to whichever instance is registered. A part therefore
 * overrides only the calls it needs.
 */
package com.cydator.sdk;

import android.content.Intent;

/**
 * The game activity's lifecycle, passed on by SDKManager; each method does nothing until overridden.
 */
public class ActivityCallbackAdapter {

	public void onCreate() {}

	public void onStart() {}

	public void onRestart() {}

	public void onPause() {}

	public void onResume() {}

	public void onStop() {}

	public void onDestroy() {}

	public void onNewIntent(Intent intent) {}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	public void onBackPressed() {}
}
