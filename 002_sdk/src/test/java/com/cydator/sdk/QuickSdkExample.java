/*
 * Runs one game session from start to end and prints each result that reaches the listener. It
 * creates an activity under Robolectric and wires a printing listener into SDKManager. It then
 * logs in, submits a role, pays, logs out from the menu, and backs out through the exit dialog
 * before ending the lifecycle. Nothing is asserted: the printed lines are the whole output.
 */
package com.cydator.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.quicksdk.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * 002_sdk's start, run by the README's command: a game under Robolectric doing its part and
 * printing what reaches its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickSdkExample {

    @Test
    public void playTheGame() {
        // setupActivity creates the activity and drives it through create, start and resume, so it
        // is live before the manager receives it.
        Activity game = Robolectric.setupActivity(Activity.class);
        SDKManager manager = SDKManager.getInstance();
        // The listener is set before init and login, because SDKManager drops every result that
        // arrives while no listener is set.
        manager.setSDKListener(new SDKListener() {
            public void onResult(int code, String msg) { System.out.println("onResult " + code + " " + msg); }
            public void onLoginResult(String result) { System.out.println("onLoginResult " + result); }
            public void onLogout() { System.out.println("onLogout"); }
            public void onSwitchAccount(String result) { System.out.println("onSwitchAccount " + result); }
        });
        // No Application has called onAppCreate here, so init reads the params from the activity's
        // sdk_params.properties asset.
        manager.init(game);
        QuickSSYSDK sdk = QuickSSYSDK.getInstance();
        // This needs init first, since getSDKParams is null until then. If the asset is missing,
        // the params hold no keys and reading any of them throws IllegalArgumentException.
        sdk.initSDK(manager.getSDKParams());
        // These calls forward to whatever callback a channel part has registered with
        // setActivityCallback; until one is registered they do nothing.
        manager.onCreate();
        manager.onResume();

        sdk.login();
        UserExtraData role = new UserExtraData();
        role.setDataType(2);
        role.setServerID(1);
        role.setServerName("1区");
        role.setRoleID("1001");
        role.setRoleName("侠客");
        role.setRoleLevel("1");
        sdk.submitUserInfo(role);

        PayParams pay = new PayParams();
        pay.setOrderID("order-1");
        pay.setProductId("diamond60");
        pay.setProductName("60钻石");
        pay.setProductDesc("钻石");
        pay.setBuyNum(60);
        pay.setPrice(6);
        pay.setRoleId("1001");
        pay.setRoleName("侠客");
        sdk.pay(pay);

        System.out.println("(the player logs out from the channel's menu)");
        User.getInstance().logoutFromMenu();
        // Runs the tasks queued on the main looper, so an answer posted there reaches the listener
        // before the exit step.
        shadowOf(Looper.getMainLooper()).idle();

        manager.onBackPressed();
        // getLatestAlertDialog gives the last dialog shown; if the back press showed none, it is
        // null and this line throws NullPointerException.
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        System.out.println("exit dialog: " + message.getText());
        manager.onPause();
        manager.onStop();
        manager.onDestroy();
    }
}
