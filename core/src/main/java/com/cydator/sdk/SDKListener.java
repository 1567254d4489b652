package com.cydator.sdk;

/**
 * The game's receiver of the channel's results, set with SDKManager.setSDKListener.
 */
public interface SDKListener {

	void onResult(int code, String msg);

	void onLoginResult(String result);

	void onLogout();

	void onSwitchAccount(String result);
}
