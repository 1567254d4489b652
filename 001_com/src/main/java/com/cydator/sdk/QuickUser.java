/*
 * Routes login, logout, exit and role-data submission to the QuickSSYSDK singleton. Constructing
 * it runs the SDK init with SDKManager's parameters, so an instance must exist before any of these
 * calls.
 */
package com.cydator.sdk;

import android.app.Activity;

import com.hdwluc.Platform;
import com.cydator.sdk.utils.Arrays;

public class QuickUser extends UserAdapter {

	private String[] supportedMethods = { "login", "logout" };

	public QuickUser(Activity activity) {
		// 初始化第三方SDK
		QuickSSYSDK.getInstance().initSDK(SDKManager.getInstance().getSDKParams());
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		// exit is reported as supported only when Platform says it shows its own exit dialog;
		// other names are checked against the login and logout list.
		if ("exit".equals(methodName)) {
			return Platform.getInstance().isShowExitDialog();
		}
		return Arrays.contain(supportedMethods, methodName);
	}

	@Override
	public void login() {
		QuickSSYSDK.getInstance().login();
	}

	@Override
	public void logout() {
		QuickSSYSDK.getInstance().logout();
	}

	@Override
	public void exit() {
		QuickSSYSDK.getInstance().exit();
	}

	@Override
	public void submitExtraData(UserExtraData userExtraData) {
		QuickSSYSDK.getInstance().submitUserInfo(userExtraData);
	}
}
