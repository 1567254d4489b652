/* Stand-in for the channel SDK com.quicksdk: only what 002_sdk calls; sign-in and billing are not rebuilt. */
package com.quicksdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Signs in a fresh guest account each time, and keeps the role data it gets.
 */
public class User {
    public static final int CANCELLED = 1;
    public static final int FAILED = 2;
    private static final User instance = new User();
    private int guests;
    private int loginAnswer;
    private UserInfo userInfo;
    private GameRoleInfo gameRoleInfo;
    private final List<Boolean> roleCreates = new ArrayList<>();

    public static User getInstance() {
        return instance;
    }

    /** For a test: the next login is cancelled or fails. */
    public void setLoginAnswer(int answer) {
        loginAnswer = answer;
    }

    public void login(Activity activity) {
        int answer = loginAnswer;
        loginAnswer = 0;
        if (answer == CANCELLED) {
            QuickSDK.getInstance().loginNotifier.onCancel();
        } else if (answer == FAILED) {
            QuickSDK.getInstance().loginNotifier.onFailed("-2", "login failed");
        } else {
            QuickSDK.getInstance().loginNotifier.onSuccess(newGuest());
        }
    }

    private UserInfo newGuest() {
        guests++;
        userInfo = new UserInfo("guest" + guests, "游客" + guests, UUID.randomUUID().toString());
        return userInfo;
    }

    /** Signs out; the answer comes later, on the main thread, as the channel's does. */
    public void logout(Activity activity) {
        userInfo = null;
        new Handler(Looper.getMainLooper()).post(() -> QuickSDK.getInstance().logoutNotifier.onSuccess());
    }

    /** What the channel raises by itself: the player logs out from its menu. */
    public void logoutFromMenu() {
        logout(null);
    }

    /** What the channel raises by itself: the player switches to another account in its menu. */
    public void switchAccountFromMenu() {
        QuickSDK.getInstance().switchAccountNotifier.onSuccess(newGuest());
    }

    public UserInfo getUserInfo() { return userInfo; }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        gameRoleInfo = roleInfo;
        roleCreates.add(isCreateRole);
    }

    public GameRoleInfo getGameRoleInfo() { return gameRoleInfo; }

    /** The isCreateRole flag of each role submission, in order. */
    public List<Boolean> getRoleCreates() { return roleCreates; }
}
