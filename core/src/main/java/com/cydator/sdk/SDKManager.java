/*
 * The single hub between the game and one channel part. Application callbacks or init load the
 * params once, and the game's lifecycle calls are forwarded to the registered activity callback.
 * Results from the channel update the kept user token first and are then passed to the listener.
 * init must run before getContext or the params are used.
 */
package com.cydator.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The framework the game talks to. The game hands over its activity and listener and passes its
 * lifecycle on; a channel part registers its activity callback and reports results back here.
 */
public class SDKManager {

	/**
	 * Created lazily by the first getInstance call; every later call returns the same object.
	 */
	private static SDKManager instance;
	private Activity context;
	private SDKParams sdkParams;
	private SDKListener listener;
	/** Does nothing until a channel part sets its own. */
	private ActivityCallbackAdapter activityCallback = new ActivityCallbackAdapter();
	/**
	 * Replaced on each login or switch result and cleared by logout and onTerminate. It is null
	 * when the result carried no uid.
	 */
	private UToken uToken;

	public static SDKManager getInstance() {
		if (instance == null) {
			instance = new SDKManager();
		}
		return instance;
	}

	public void onAppAttachBaseContext(Application application, Context base) {
	}

	/**
	 * Params read here take priority, because init reads the assets only while sdkParams is still
	 * null.
	 */
	public void onAppCreate(Application application) {
		sdkParams = readSDKParams(application);
	}

	public void onAppConfigurationChanged(Application application, Configuration newConfig) {
	}

	/**
	 * This resets to a do-nothing adapter rather than null, so later lifecycle forwards still run.
	 * The params and the activity are kept.
	 */
	public void onTerminate() {
		activityCallback = new ActivityCallbackAdapter();
		listener = null;
		uToken = null;
	}

	/**
	 * The game's activity hands itself over; without an Application that read them, the params
	 * come from the activity's assets.
	 */
	public void init(Activity activity) {
		context = activity;
		if (sdkParams == null) {
			sdkParams = readSDKParams(activity);
		}
	}

	/**
	 * A missing or unreadable sdk_params.properties gives params without keys.
	 */
	private SDKParams readSDKParams(Context context) {
		Properties properties = new Properties();
		// try-with-resources closes the stream. On an IOException the empty Properties still
		// becomes an SDKParams, so every later getString throws.
		try (InputStream in = context.getAssets().open("sdk_params.properties")) {
			properties.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new SDKParams(properties);
	}

	public Activity getContext() {
		return context;
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	public void setSDKListener(SDKListener listener) {
		this.listener = listener;
	}

	public UToken getUToken() {
		return uToken;
	}

	/**
	 * The call is dropped silently when no listener is set.
	 */
	public void onResult(int code, String msg) {
		if (listener != null) {
			listener.onResult(code, msg);
		}
	}

	public void onLoginResult(String result) {
		// The token is parsed before the listener runs, so the listener can already read it
		// through getUToken.
		uToken = parseUToken(result);
		if (listener != null) {
			listener.onLoginResult(result);
		}
	}

	public void onLogout() {
		uToken = null;
		if (listener != null) {
			listener.onLogout();
		}
	}

	public void onSwitchAccount(String result) {
		uToken = parseUToken(result);
		if (listener != null) {
			listener.onSwitchAccount(result);
		}
	}

	/**
	 * The result is the channel part's JSON with the user's uid; text that is not such JSON gives
	 * no token.
	 */
	private UToken parseUToken(String result) {
		try {
			// For example, {"uid":"guest1"} gives a token with user ID guest1. JSON that lacks uid
			// also throws JSONException here and so gives null.
			return new UToken(new JSONObject(result).getString("uid"));
		} catch (JSONException e) {
			return null;
		}
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		this.activityCallback = callback;
	}

	/**
	 * Each forward calls activityCallback directly, so it relies on a non-null callback; the
	 * field's default and onTerminate always supply one.
	 */
	public void onCreate() {
		activityCallback.onCreate();
	}

	public void onStart() {
		activityCallback.onStart();
	}

	public void onRestart() {
		activityCallback.onRestart();
	}

	public void onPause() {
		activityCallback.onPause();
	}

	public void onResume() {
		activityCallback.onResume();
	}

	public void onStop() {
		activityCallback.onStop();
	}

	public void onDestroy() {
		activityCallback.onDestroy();
	}

	public void onNewIntent(Intent intent) {
		activityCallback.onNewIntent(intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		activityCallback.onActivityResult(requestCode, resultCode, data);
	}

	public void onBackPressed() {
		activityCallback.onBackPressed();
	}
}
