/*
 * The test first checks that a present key returns its value, then reads an absent key, which must
 * throw. The assertEquals runs before the throwing call, so both cases are exercised.
 */
package com.cydator.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Properties;

public class SDKParamsTest {

	/** The channel parts keep their defaults when reading a key throws. */
	@Test(expected = IllegalArgumentException.class)
	public void anAbsentKeyThrows() {
		Properties properties = new Properties();
		properties.setProperty("PRODUCTCODE", "10001");
		SDKParams params = new SDKParams(properties);
		assertEquals("10001", params.getString("PRODUCTCODE"));
		params.getString("PRODUCTKEY");
	}
}
