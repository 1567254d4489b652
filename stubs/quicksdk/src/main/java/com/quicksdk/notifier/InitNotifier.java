/* Stand-in for the channel SDK com.quicksdk: only what 002_sdk calls; sign-in and billing are not rebuilt. */
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();
    void onFailed(String code, String msg);
}
