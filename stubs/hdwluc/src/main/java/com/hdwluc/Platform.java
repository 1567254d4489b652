/* Stand-in for the channel SDK com.hdwluc: only what 001_com calls; sign-in and billing are not rebuilt. */
package com.hdwluc;

import com.hdwluc.notifier.ExitNotifier;
import com.hdwluc.notifier.InitNotifier;
import com.hdwluc.notifier.LoginNotifier;
import com.hdwluc.notifier.LogoutNotifier;
import com.hdwluc.notifier.PayNotifier;
import com.hdwluc.notifier.SwitchAccountNotifier;

/**
 * Holds the game's notifiers; the other classes of the channel answer through them.
 */
public class Platform {
    private static final Platform instance = new Platform();
    InitNotifier initNotifier;
    LoginNotifier loginNotifier;
    LogoutNotifier logoutNotifier;
    SwitchAccountNotifier switchAccountNotifier;
    PayNotifier payNotifier;
    ExitNotifier exitNotifier;

    public static Platform getInstance() {
        return instance;
    }

    public void setInitNotifier(InitNotifier notifier) { initNotifier = notifier; }
    public void setLoginNotifier(LoginNotifier notifier) { loginNotifier = notifier; }
    public void setLogoutNotifier(LogoutNotifier notifier) { logoutNotifier = notifier; }
    public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) { switchAccountNotifier = notifier; }
    public void setPayNotifier(PayNotifier notifier) { payNotifier = notifier; }
    public void setExitNotifier(ExitNotifier notifier) { exitNotifier = notifier; }

    /** This channel shows its own exit dialog (Sdk.exit). */
    public boolean isShowExitDialog() {
        return true;
    }
}
