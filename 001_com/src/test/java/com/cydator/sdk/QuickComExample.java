/*
 * Runs the whole flow once under Robolectric and prints instead of asserting. It covers init and
 * lifecycle through SDKManager, then login, role data and a pay through the channel, a
 * channel-started logout and the back-press exit dialog. Last comes a real HTTP pay through the
 * payment dialog against a local PayServer. Posted main-thread work runs only when the test idles
 * the main looper, so an idle follows each step that posts.
 */
package com.cydator.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.hdwluc.User;
import com.sdk.pay.server.PayServer;
import com.sdk.pay.utils.SYSWPay;
import com.sdk.pay.utils.model.SYSWPayParameter;
import com.sdk.pay.utils.resloader.ReflectResource;
import com.sdk.pay.utils.widget.PaymentMethodDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * 001_com's start, run by the README's command: a game under Robolectric doing its part and
 * printing what reaches its listener, then paying in the payment dialog against stubs/payserver.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickComExample {

	@Test
	public void playTheGame() throws Exception {
		System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
		Activity game = Robolectric.setupActivity(Activity.class);
		SDKManager manager = SDKManager.getInstance();
		manager.setSDKListener(new SDKListener() {
			public void onResult(int code, String msg) { System.out.println("onResult " + code + " " + msg); }
			public void onLoginResult(String result) { System.out.println("onLoginResult " + result); }
			public void onLogout() { System.out.println("onLogout"); }
			public void onSwitchAccount(String result) { System.out.println("onSwitchAccount " + result); }
		});
		manager.init(game);
		QuickUser user = new QuickUser(game);
		manager.onCreate();
		manager.onResume();

		user.login();
		UserExtraData role = new UserExtraData();
		role.setDataType(2);
		role.setServerID(1);
		role.setServerName("1区");
		role.setRoleID("1001");
		role.setRoleName("侠客");
		role.setRoleLevel("1");
		user.submitExtraData(role);

		PayParams pay = new PayParams();
		pay.setOrderID("order-1");
		pay.setProductId("diamond60");
		pay.setProductName("60钻石");
		pay.setPrice(6);
		pay.setRoleId("1001");
		pay.setRoleName("侠客");
		QuickSSYSDK.getInstance().pay(pay);

		System.out.println("(the player logs out from the channel's menu)");
		User.getInstance().logoutFromMenu();
		// Idling runs whatever the menu logout posted to the main thread before the next step
		// begins.
		shadowOf(Looper.getMainLooper()).idle();

		manager.onBackPressed();
		TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
		System.out.println("exit dialog: " + message.getText());
		// Cancelling rather than confirming keeps the confirm button from ending the process.
		ShadowAlertDialog.getLatestAlertDialog().cancel();

		PayServer server = new PayServer(0);
		// Prints if the pay request fails instead of getting an answer from the server.
		SYSWPay.setCallback(() -> System.out.println("onPayError"));
		PaymentMethodDialog dialog = new PaymentMethodDialog();
		dialog.setSYSWPayParameter(new SYSWPayParameter("侠客", 6, "order-2"));
		dialog.setQq("客服QQ:10000");
		dialog.setRootUrl(server.getRootUrl());
		dialog.show(game.getFragmentManager(), "pay");
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("payment dialog open; the player pays with Alipay");
		ReflectResource.getInstance(game).getWidgetView(dialog.getView(), "id_alipay_wechat_payTv").performClick();
		// The sleeps let payStart's background thread reach the server, and each idle runs the
		// callbacks it posted. The loop stops once the dialog removes itself, or after about 5 s
		// (500 × 10 ms).
		for (int i = 0; i < 500 && dialog.isAdded(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The latest dialog is now the web pay dialog, whose content view holds its WebView as the
		// first child.
		ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		System.out.println("web pay dialog: " + shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
		server.stop();

		manager.onPause();
		manager.onStop();
		manager.onDestroy();
	}
}
