/*
 * Read-only access to the loaded Properties, keyed by name. A key that is present is returned as
 * stored, and only an absent key throws.
 */
package com.cydator.sdk;

import java.util.Properties;

/**
 * The channel's parameters, read from the app's assets file sdk_params.properties.
 */
public class SDKParams {

	private final Properties properties;

	public SDKParams(Properties properties) {
		this.properties = properties;
	}

	/**
	 * @throws IllegalArgumentException when the key is absent
	 */
	public String getString(String key) {
		String value = properties.getProperty(key);
		if (value == null) {
			throw new IllegalArgumentException("no sdk param " + key);
		}
		return value;
	}
}
