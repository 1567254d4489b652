/*
 * Drives QuickSSYSDK and SDKManager as a game would, and asserts on the listener's results and on
 * what the com.quicksdk classes recorded. setUp runs init and then initSDK with the params init
 * read, yet results still hold a single init success before each test. Posted work runs only when
 * a test idles the main looper.
 */
package com.cydator.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.quicksdk.Payment;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/** The game calls QuickSSYSDK and SDKManager; com.quicksdk is the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuickSSYSDKTest {
    /**
     * One string per listener call: "code msg" for onResult, and a login, switch or logout prefix
     * for the others.
     */
    private final List<String> results = new ArrayList<>();
    private final QuickSSYSDK sdk = QuickSSYSDK.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        SDKManager.getInstance().setSDKListener(new SDKListener() {
            public void onResult(int code, String msg) { results.add(code + " " + msg); }
            public void onLoginResult(String result) { results.add("login " + result); }
            public void onLogout() { results.add("logout"); }
            public void onSwitchAccount(String result) { results.add("switch " + result); }
        });
        SDKManager.getInstance().init(activity);
        sdk.initSDK(SDKManager.getInstance().getSDKParams());
    }

    private String last() {
        return results.get(results.size() - 1);
    }

    /**
     * Reads the account JSON from the latest result straight after login, so login must report
     * before it returns.
     */
    private JSONObject login() throws Exception {
        sdk.login();
        return new JSONObject(last().substring("login ".length()));
    }

    @Test
    public void initSucceedsWithTheAssetsParamsAndFailsWithAnEmptyKey() {
        assertEquals(Arrays.asList("1 initSuccess"), results);
        Properties params = new Properties();
        params.setProperty("PRODUCTCODE", "10001");
        params.setProperty("PRODUCTKEY", "");
        // With an empty PRODUCTKEY, the failure is reported as code 2 with the message initfail-1.
        sdk.initSDK(new SDKParams(params));
        assertEquals("2 initfail-1", last());
    }

    @Test
    public void loginReportsTheAccountAndKeepsItsToken() throws Exception {
        JSONObject account = login();
        UserInfo info = User.getInstance().getUserInfo();
        assertEquals(info.getUID(), account.getString("uid"));
        assertEquals(0, account.getInt("channelid"));
        assertEquals(info.getUserName(), account.getString("username"));
        assertEquals(info.getToken(), account.getString("token"));
        // The user id in the kept token matches the uid the game was given.
        assertEquals(account.getString("uid"), SDKManager.getInstance().getUToken().getUserID());

        // A cancelled and a failed channel login both report loginfail with code 5.
        User.getInstance().setLoginAnswer(User.CANCELLED);
        sdk.login();
        assertEquals("5 loginfail", last());
        User.getInstance().setLoginAnswer(User.FAILED);
        sdk.login();
        assertEquals("5 loginfail", last());
    }

    @Test
    public void roleDataIsSentByTypeWithPlaceholdersForEmptyFields() throws Exception {
        login();
        List<Boolean> creates = User.getInstance().getRoleCreates();
        creates.clear();
        UserExtraData data = new UserExtraData();
        // dataType 1 sends nothing to the channel, 2 sends two submissions flagged true then
        // false, and 4 sends one flagged false.
        data.setDataType(1);
        sdk.submitUserInfo(data);
        assertTrue(creates.isEmpty());

        data.setDataType(2);
        // Empty and unset fields go out as placeholders: the server ID becomes 0, the server name
        // gets a placeholder, the role name becomes Name, and roleID is sent as the friend list.
        data.setServerName("");
        data.setRoleID("r1");
        sdk.submitUserInfo(data);
        assertEquals(Arrays.asList(true, false), creates);
        GameRoleInfo role = User.getInstance().getGameRoleInfo();
        assertEquals("0", role.getServerID());
        assertEquals("1区", role.getServerName());
        assertEquals("Name", role.getGameRoleName());
        assertEquals("r1", role.getFriendlist());

        data.setDataType(4);
        sdk.submitUserInfo(data);
        assertEquals(Arrays.asList(true, false, false), creates);
    }

    @Test
    public void payTakesGoodsFromDescCountFromBuyNumAndARoundedAmount() throws Exception {
        login();
        PayParams params = new PayParams();
        params.setOrderID("o1");
        // Unlike QuickUser, the goods name comes from productDesc and the count from buyNum rather
        // than from the product name; the price 5.6 is rounded to 6.0.
        params.setProductName("钻石礼包");
        params.setProductDesc("钻石");
        params.setBuyNum(60);
        params.setPrice(5.6);
        sdk.pay(params);
        OrderInfo order = Payment.getInstance().getOrderInfo();
        assertEquals("钻石", order.getGoodsName());
        assertEquals(60, order.getCount());
        assertEquals(6.0, order.getAmount(), 0);
        assertEquals("o1", order.getCpOrderID());
        // With its default answer, Payment reports payfail with code 11; PAID gives 10 and
        // CANCELLED gives 33.
        assertEquals("11 payfail", last());

        Payment.getInstance().setAnswer(Payment.PAID);
        sdk.pay(params);
        assertEquals("10 paysuccess", last());
        Payment.getInstance().setAnswer(Payment.CANCELLED);
        sdk.pay(params);
        assertEquals("33 paycancel", last());
    }

    @Test
    public void logoutIsReportedOnlyWhenTheChannelStartsIt() throws Exception {
        login();
        // Logging out from the game, even twice, clears the user without reporting logout.
        sdk.logout();
        sdk.logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(User.getInstance().getUserInfo());
        assertFalse(results.contains("logout"));

        login();
        // A logout from the channel's menu reports logout and clears the token, and it does so
        // again after a new login.
        User.getInstance().logoutFromMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("logout", last());
        assertNull(SDKManager.getInstance().getUToken());
        login();
        User.getInstance().logoutFromMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("logout", last());
        login();
        sdk.logout();
        shadowOf(Looper.getMainLooper()).idle();
        // A game logout after a menu logout still clears the user.
        assertNull(User.getInstance().getUserInfo());
    }

    @Test
    public void switchAccountReportsTheNewAccount() throws Exception {
        login();
        User.getInstance().switchAccountFromMenu();
        JSONObject account = new JSONObject(last().substring("switch ".length()));
        assertEquals(User.getInstance().getUserInfo().getUID(), account.getString("uid"));
        assertEquals(account.getString("uid"), SDKManager.getInstance().getUToken().getUserID());
    }

    @Test
    public void exitAndBackPressOpenTheExitDialogWhoseConfirmEndsTheProcess() {
        SDKManager.getInstance().onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // reset forgets the back-press dialog, so the next lookup returns the dialog that exit
        // opened.
        ShadowAlertDialog.reset();
        sdk.exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Throws on the exitVM permission, so System.exit(0) surfaces as a SecurityException named
        // exitVM.0 and the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
                if (permission.getName().startsWith("exitVM")) {
                    throw new SecurityException(permission.getName());
                }
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            fail("the process was not ended");
        } catch (SecurityException e) {
            assertEquals("exitVM.0", e.getMessage());
        } finally {
            // Removing the manager again lets the runner exit normally later.
            System.setSecurityManager(null);
        }
        // The exception stopped the confirm at the exit call, so finish had already run before it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecyclePassesThroughSDKManagerToTheChannel() {
        List<String> calls = Sdk.getInstance().getLifecycle();
        calls.clear();
        SDKManager manager = SDKManager.getInstance();
        manager.onCreate();
        manager.onStart();
        manager.onRestart();
        manager.onPause();
        manager.onResume();
        manager.onStop();
        manager.onDestroy();
        manager.onNewIntent(new Intent());
        manager.onActivityResult(1, 2, null);
        // Nine calls give ten entries; onStart is expected twice, right before onRestart.
        assertEquals(Arrays.asList("onCreate", "onStart", "onStart", "onRestart", "onPause", "onResume",
                "onStop", "onDestroy", "onNewIntent", "onActivityResult"), calls);
    }
}
