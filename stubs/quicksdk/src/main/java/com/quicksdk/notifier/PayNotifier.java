/* Stand-in for the channel SDK com.quicksdk: only what 002_sdk calls; sign-in and billing are not rebuilt. */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams);
    void onCancel(String cpOrderId);
    void onFailed(String cpOrderId, String errMsg, String extrasParams);
}
