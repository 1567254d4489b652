/*
 * Shows PaymentMethodDialog on a Robolectric Activity, finds its views by resource name and clicks
 * them. It then checks what PayServer recorded and which page the follow-up web dialog loaded.
 * Requests run on a real background thread, so waitFor alternates real sleeps with idling the main
 * looper until the outcome appears. Each test gets a new server from setUp, and tearDown stops it.
 */
package com.sdk.pay.utils.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sdk.pay.server.PayServer;
import com.sdk.pay.utils.SYSWPay;
import com.sdk.pay.utils.model.SYSWPayParameter;
import com.sdk.pay.utils.resloader.ReflectResource;
import com.sdk.pay.utils.util.ScreenUtl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** PaymentMethodDialog shown on an Activity, paying against stubs/payserver. */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodDialogTest {
    private PayServer server;
    private Activity activity;
    private ReflectResource resource;
    private PaymentMethodDialog dialog;

    @Before
    public void setUp() throws Exception {
        server = new PayServer(0);
        activity = Robolectric.setupActivity(Activity.class);
        resource = ReflectResource.getInstance(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A null parameter opens the dialog with no order set, which the first test uses to check for
     * empty fields.
     */
    private void open(SYSWPayParameter parameter) {
        dialog = new PaymentMethodDialog();
        if (parameter != null) {
            dialog.setSYSWPayParameter(parameter);
        }
        dialog.setQq("客服QQ:10000");
        dialog.setRootUrl(server.getRootUrl());
        dialog.show(activity.getFragmentManager(), "pay");
        // Idling runs the fragment transaction that show committed, so the dialog's view exists
        // before find is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(String name) {
        // The cast is unchecked, so a wrong view type fails only where the caller uses the result.
        return (T) resource.getWidgetView(dialog.getView(), name);
    }

    private void check(String group, String button) {
        this.<RadioGroup>find(group).check(resource.getWidgetViewID(button));
    }

    /** Clicks as a player does, a while after the last click. */
    private void click(String name) {
        // Advancing the clock by a second first keeps a 1000 ms double-click filter such as
        // NoDoubleClickListener from dropping this click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        find(name).performClick();
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Tries up to 500 rounds of 10 ms, about five seconds, and then the assert fails if the
        // condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The order reached the server with this pay type, and the web pay dialog shows its page. */
    private Map<String, String> assertPaid(String orderId, int payType) throws InterruptedException {
        // The dialog removes itself once the pay succeeds, so its leaving marks the end of the
        // request.
        waitFor(() -> !dialog.isAdded());
        Map<String, String> order = server.getOrder(orderId);
        assertEquals(String.valueOf(payType), order.get("payType"));
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        WebView webView = (WebView) content.getChildAt(0);
        // The web dialog loads the server's root URL followed by order?orderId= and the order id.
        assertEquals(server.getRootUrl() + "order?orderId=" + orderId, shadowOf(webView).getLastLoadedUrl());
        return order;
    }

    @Test
    public void opensWithTheRoleAndAmountOnBothTabsAndAlipayChecked() {
        open(new SYSWPayParameter("角色甲", 30, "o1"));
        // Both tabs fill in the role and amount texts; their ids differ only in these two
        // prefixes.
        for (String prefix : new String[] {"id_alipy_wechat_", "id_rechargeable_card_type_"}) {
            assertEquals("角色名:角色甲", this.<TextView>find(prefix + "account").getText().toString());
            assertEquals("充值金额:30", this.<TextView>find(prefix + "amount").getText().toString());
        }
        assertEquals("客服QQ:10000", this.<TextView>find("id_alipy_wechat_qq").getText().toString());
        assertEquals(resource.getWidgetViewID("id_payment_method_alipay"),
                this.<RadioGroup>find("id_payment_method_radiogroup").getCheckedRadioButtonId());

        dialog.dismiss();
        open(null);
        assertEquals("", this.<TextView>find("id_alipy_wechat_account").getText().toString());
    }

    @Test
    public void alipayAndWechatPayWithTheirTypesAndOpenTheReturnedPage() throws Exception {
        // Each row gives the payment method, the button to click and the payType the server should
        // receive; for example, id_payment_method_alipay with id_alipay_wechat_payTv sends 11.
        String[][] cases = {{"id_payment_method_alipay", "id_alipay_wechat_payTv", "11"},
                {"id_payment_method_alipay", "id_alipay_wechat_qrTv", "1"},
                {"id_payment_method_wechat", "id_alipay_wechat_payTv", "4"},
                {"id_payment_method_wechat", "id_alipay_wechat_qrTv", "3"}};
        for (String[] c : cases) {
            String orderId = "order" + c[2];
            open(new SYSWPayParameter("角色甲", 30, orderId));
            check("id_payment_method_radiogroup", c[0]);
            click(c[1]);
            Map<String, String> order = assertPaid(orderId, Integer.parseInt(c[2]));
            assertEquals("30", order.get("money"));
            assertEquals("角色甲", order.get("roleName"));
        }

        // An empty role name ends in the toast checked below and leaves the dialog open instead of
        // moving on to the web page; the toast is waited for rather than read at once.
        open(new SYSWPayParameter("", 30, "o2"));
        click("id_alipay_wechat_payTv");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("缺少roleName", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void cardPayRefusesMissingFieldsAndSmallCardsAndSendsTheCard() throws Exception {
        // Each row pairs a card type id with the payType it sends; the CDMA grid has 7
        // denominations and the other two have 8.
        String[][] cases = {{"id_rechargeable_card_type_CMCC", "7"}, {"id_rechargeable_card_type_WCDMA", "8"},
                {"id_rechargeable_card_type_CDMA", "9"}};
        for (String[] c : cases) {
            String orderId = "card" + c[1];
            open(new SYSWPayParameter("角色甲", 30, orderId));
            check("id_payment_method_radiogroup", "id_payment_method_phone");
            check("id_rechargeable_card_type_radiogroup", c[0]);
            GridView grid = find("id_rechargeable_card_gridView");
            assertEquals(c[1].equals("9") ? 7 : 8, grid.getAdapter().getCount());

            // The checks run in order, card number, then password, then denomination, and each
            // refusal shows its toast at once, before any request is made.
            click("id_rechargeable_card_recharge_now");
            assertEquals("请输入充值卡卡号!", ShadowToast.getTextOfLatestToast());
            this.<EditText>find("id_rechargeable_card_cardNum").setText("1234");
            click("id_rechargeable_card_recharge_now");
            assertEquals("请输入充值卡密码!", ShadowToast.getTextOfLatestToast());
            this.<EditText>find("id_rechargeable_card_cardPwd").setText("5678");
            click("id_rechargeable_card_recharge_now");
            // The first denomination, selected by default, is below the amount of 30, so this
            // click is refused as well.
            assertEquals("充值卡面额小于充值金额!", ShadowToast.getTextOfLatestToast());

            // Choosing position 3 selects 50, which the server then records as cardMoney.
            grid.performItemClick(null, 3, 3);
            click("id_rechargeable_card_recharge_now");
            Map<String, String> order = assertPaid(orderId, Integer.parseInt(c[1]));
            assertEquals("1234", order.get("cardNum"));
            assertEquals("5678", order.get("cardPwd"));
            assertEquals("50", order.get("cardMoney"));
        }
    }

    @Test
    public void anUnreachableServerReachesTheCallbackAndTheDialogStaysOpen() throws Exception {
        int[] errors = {0};
        SYSWPay.setCallback(() -> errors[0]++);
        // Stopping the server before the click makes the request fail to connect.
        server.stop();
        open(new SYSWPayParameter("角色甲", 30, "o3"));
        click("id_alipay_wechat_payTv");
        // The callback fires exactly once, and the dialog stays open.
        waitFor(() -> errors[0] == 1);
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp-port-mdpi")
    public void closeDismissesAndTheDialogFitsPortraitAndLandscape() {
        int statusBar = ScreenUtl.getInstance(activity).getStatusBarHeight();
        open(new SYSWPayParameter("角色甲", 30, "o4"));
        WindowManager.LayoutParams window = dialog.getDialog().getWindow().getAttributes();
        // In portrait the window is 360 wide, and its height is half of the space below the status
        // bar.
        assertEquals(360, window.width);
        assertEquals((800 - statusBar) / 2, window.height);
        click("id_payment_method_close");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());

        // Only a new Activity picks up the landscape qualifiers set here.
        RuntimeEnvironment.setQualifiers("w800dp-h400dp-land");
        activity = Robolectric.setupActivity(Activity.class);
        open(new SYSWPayParameter("角色甲", 30, "o5"));
        window = dialog.getDialog().getWindow().getAttributes();
        assertEquals(400 - statusBar - 40, window.height);
        // The height is 40 less than the space below the status bar, and the width is 4/3 of the
        // height with the division done first: a height of 335 gives 111 × 4 = 444.
        assertEquals((400 - statusBar - 40) / 3 * 4, window.width);
    }
}
