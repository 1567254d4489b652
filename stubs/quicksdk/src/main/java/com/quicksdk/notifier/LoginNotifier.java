/* Stand-in for the channel SDK com.quicksdk: only what 002_sdk calls; sign-in and billing are not rebuilt. */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);
    void onCancel();
    void onFailed(String code, String msg);
}
