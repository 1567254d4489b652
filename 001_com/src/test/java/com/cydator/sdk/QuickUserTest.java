/*
 * Drives QuickUser and SDKManager as a game would, and asserts on what reaches the listener,
 * recorded as strings in results, and on what the com.hdwluc classes recorded. Before each test,
 * setUp starts a fresh Activity, sets the listener and calls init, so every test begins with the
 * init result already in results. Posted work runs only when the test idles the main looper, so
 * tests idle before asserting on it.
 */
package com.cydator.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.hdwluc.Payment;
import com.hdwluc.Platform;
import com.hdwluc.Sdk;
import com.hdwluc.User;
import com.hdwluc.entity.GameRoleInfo;
import com.hdwluc.entity.OrderInfo;
import com.hdwluc.entity.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/** The game joins SDKManager and QuickUser; com.hdwluc is the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuickUserTest {
	/**
	 * Each listener call appends one string: "code msg" for onResult, and a login, switch or
	 * logout prefix for the others.
	 */
	private final List<String> results = new ArrayList<>();
	private Activity activity;
	private QuickUser user;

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
		user = new QuickUser(activity);
	}

	/**
	 * The init result from setUp keeps the list non-empty, so this never reads index -1.
	 */
	private String last() {
		return results.get(results.size() - 1);
	}

	/**
	 * Parses the account JSON from the text after "login " in the latest result, so login must
	 * report before it returns.
	 */
	private JSONObject login() throws Exception {
		user.login();
		return new JSONObject(last().substring("login ".length()));
	}

	@Test
	public void appStartRunsTheManifestsApplicationWhichReadsTheParams() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof SuperSYApplication);
		SDKParams params = SDKManager.getInstance().getSDKParams();
		assertEquals("10001", params.getString("PRODUCTCODE"));
		// init keeps params once read, so new ones come only from the Application's hook
		app.onCreate();
		assertNotSame(params, SDKManager.getInstance().getSDKParams());
		login();
		// After onTerminate the token is gone and a further login adds no result, so results hold
		// only the init and the first login.
		app.onTerminate();
		assertNull(SDKManager.getInstance().getUToken());
		user.login();
		assertEquals(2, results.size());
	}

	@Test
	public void initSucceedsWithTheAssetsParamsAndFailsWithAnEmptyKey() {
		assertEquals(Arrays.asList("1 initSuccess"), results);
		Properties params = new Properties();
		params.setProperty("PRODUCTCODE", "10001");
		// An empty PRODUCTKEY with a valid product code makes initSDK report code 2.
		params.setProperty("PRODUCTKEY", "");
		QuickSSYSDK.getInstance().initSDK(new SDKParams(params));
		assertTrue(last(), last().startsWith("2 initfail"));
	}

	@Test
	public void loginReportsTheAccountAndKeepsItsToken() throws Exception {
		JSONObject account = login();
		UserInfo info = User.getInstance().getUserInfo();
		assertEquals(info.getUID(), account.getString("uid"));
		assertEquals(0, account.getInt("channelid"));
		assertEquals(info.getUserName(), account.getString("username"));
		assertEquals(info.getToken(), account.getString("token"));
		assertEquals(account.getString("uid"), SDKManager.getInstance().getUToken().getUserID());

		// A cancelled and a failed channel login are reported the same way, as loginfail with code
		// 5.
		User.getInstance().setLoginAnswer(User.CANCELLED);
		user.login();
		assertEquals("5 loginfail", last());
		User.getInstance().setLoginAnswer(User.FAILED);
		user.login();
		assertEquals("5 loginfail", last());
	}

	@Test
	public void roleDataIsSentByTypeWithPlaceholdersForEmptyFields() throws Exception {
		login();
		List<Boolean> creates = User.getInstance().getRoleCreates();
		creates.clear();
		// dataType decides what reaches the channel: 1 sends nothing, 3 sends two submissions
		// flagged true then false, and 4 sends one flagged false.
		UserExtraData data = new UserExtraData();
		data.setDataType(1);
		user.submitExtraData(data);
		assertTrue(creates.isEmpty());

		data.setDataType(3);
		// Empty and unset fields are replaced: the server ID becomes 0, the server name and role
		// name get placeholders (the role name becomes Name), and roleID is sent as the friend
		// list.
		data.setServerName("");
		data.setRoleID("r1");
		user.submitExtraData(data);
		assertEquals(Arrays.asList(true, false), creates);
		GameRoleInfo role = User.getInstance().getGameRoleInfo();
		assertEquals("0", role.getServerID());
		assertEquals("1区", role.getServerName());
		assertEquals("Name", role.getGameRoleName());
		assertEquals("r1", role.getFriendlist());

		data.setDataType(4);
		user.submitExtraData(data);
		assertEquals(Arrays.asList(true, false, false), creates);
	}

	@Test
	public void paySplitsTheDiamondCountFromTheNameAndRoundsTheAmount() throws Exception {
		login();
		PayParams params = new PayParams();
		params.setOrderID("o1");
		params.setProductName("60钻石");
		// The price 5.6 is rounded to 6.0, and the 60 at the front of the product name becomes the
		// count, with the rest kept as the goods name.
		params.setPrice(5.6);
		QuickSSYSDK.getInstance().pay(params);
		OrderInfo order = Payment.getInstance().getOrderInfo();
		assertEquals(60, order.getCount());
		assertEquals("钻石", order.getGoodsName());
		assertEquals(6.0, order.getAmount(), 0);
		assertEquals("o1", order.getCpOrderID());
		// With its default answer, Payment reports payfail with code 11; PAID gives 10 and
		// CANCELLED gives 33.
		assertEquals("11 payfail", last());

		Payment.getInstance().setAnswer(Payment.PAID);
		QuickSSYSDK.getInstance().pay(params);
		assertEquals("10 paysuccess", last());
		Payment.getInstance().setAnswer(Payment.CANCELLED);
		QuickSSYSDK.getInstance().pay(params);
		assertEquals("33 paycancel", last());

		order = Payment.getInstance().getOrderInfo();
		int reported = results.size();
		// With no leading number in the name, pay reports payfail and never passes a new order to
		// Payment, so the earlier order is still the one there.
		params.setProductName("x钻石");
		QuickSSYSDK.getInstance().pay(params);
		assertSame(order, Payment.getInstance().getOrderInfo());
		assertEquals("11 payfail", results.get(reported));
	}

	@Test
	public void logoutIsReportedOnlyWhenTheChannelStartsIt() throws Exception {
		login();
		// A logout started by the game, even when done twice, clears the user but never reports
		// logout.
		user.logout();
		user.logout();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(User.getInstance().getUserInfo());
		assertFalse(results.contains("logout"));

		login();
		// A logout from the channel's menu reports logout and drops the token, and after a new
		// login it reports again.
		User.getInstance().logoutFromMenu();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("logout", last());
		assertNull(SDKManager.getInstance().getUToken());
		login();
		User.getInstance().logoutFromMenu();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("logout", last());
		login();
		user.logout();
		shadowOf(Looper.getMainLooper()).idle();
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
	public void exitAndBackPressOpenTheChannelsExitDialogWhoseConfirmEndsTheProcess() {
		// isSupportMethod says yes to login and logout, follows the platform's exit-dialog setting
		// for exit, and says no to pay.
		assertTrue(user.isSupportMethod("login"));
		assertTrue(user.isSupportMethod("logout"));
		assertEquals(Platform.getInstance().isShowExitDialog(), user.isSupportMethod("exit"));
		assertFalse(user.isSupportMethod("pay"));

		SDKManager.getInstance().onBackPressed();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// reset forgets the back-press dialog, so the next lookup finds the dialog that exit
		// opened.
		ShadowAlertDialog.reset();
		user.exit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Turns System.exit into a SecurityException named exitVM plus the status, so the test can
		// see the confirm's exit and the test runner keeps running.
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
			// Removing the manager again lets the JVM exit normally later.
			System.setSecurityManager(null);
		}
		// The exception cut the confirm short at the exit call, so finish must already have run
		// before it.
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
		// Nine calls give ten entries; the list expects onStart twice, right before onRestart.
		assertEquals(Arrays.asList("onCreate", "onStart", "onStart", "onRestart", "onPause", "onResume",
				"onStop", "onDestroy", "onNewIntent", "onActivityResult"), calls);
	}
}
