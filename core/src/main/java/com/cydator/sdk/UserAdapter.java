/*
 * In this base, isSupportMethod answers false for every name, whatever is passed, until a subclass
 * overrides it.
 */
package com.cydator.sdk;

/**
 * The user functions a channel part offers the game; each does nothing until overridden.
 */
public class UserAdapter {

	public boolean isSupportMethod(String methodName) {
		return false;
	}

	public void login() {}

	public void logout() {}

	public void exit() {}

	public void submitExtraData(UserExtraData userExtraData) {}
}
