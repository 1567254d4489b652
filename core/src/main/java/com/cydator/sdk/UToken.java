/*
 * An immutable holder for the uid that SDKManager parses from a login or switch result. The uid is
 * kept exactly as the JSON held it.
 */
package com.cydator.sdk;

/**
 * The logged-in user, kept by SDKManager from the login result.
 */
public class UToken {

	private final String userID;

	public UToken(String userID) {
		this.userID = userID;
	}

	public String getUserID() {
		return userID;
	}
}
