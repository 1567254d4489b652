/* Stand-in for the channel SDK com.hdwluc: only what 001_com calls; sign-in and billing are not rebuilt. */
package com.hdwluc;

import android.app.Application;

/**
 * The channel's Application, which the game's Application extends; this stand-in has no setup of its own.
 */
public class GameApplication extends Application {
}
