/* Stand-in for the channel SDK com.hdwluc: only what 001_com calls; sign-in and billing are not rebuilt. */
package com.hdwluc;

public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    /** This stand-in is channel 0. */
    public int getChannelType() {
        return 0;
    }
}
