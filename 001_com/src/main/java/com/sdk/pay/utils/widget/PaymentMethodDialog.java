/*
 * Shows a dialog that lets the user pay for one order by a wallet app, a QR scan or a prepaid
 * phone card, and sends the chosen payment through OriginalHttpUtils.payStart with this dialog as
 * the result callback. The host must call setSYSWPayParameter, setQq and setRootUrl before the
 * view is created, because initView and the request read those fields. The top radio group sets
 * the shared status (0, 1 or 2) and may set payType. The click listeners read both to pick a code
 * from payTypeArray. A reply with state 1 opens a web dialog on the returned url and closes this
 * one; any other reply shows the server's msg.
 */
package com.sdk.pay.utils.widget;

import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.pay.utils.SYSWPay;
import com.sdk.pay.utils.callback.HttpResultCallback;
import com.sdk.pay.utils.callback.NoDoubleClickListener;
import com.sdk.pay.utils.model.SYSWPayParameter;
import com.sdk.pay.utils.resloader.ReflectResource;
import com.sdk.pay.utils.util.DialogUtils;
import com.sdk.pay.utils.util.OriginalHttpUtils;
import com.sdk.pay.utils.util.ScreenUtl;
import com.sdk.pay.utils.util.SdkLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentMethodDialog extends DialogFragment implements HttpResultCallback<JSONObject> {


    /**
     * Indices into payTypeArray rather than codes sent to the server; for example CMCC (4) sends
     * payTypeArray[4], which is 7.
     */
    private static final int ALIPAY = 0;
    private static final int ALIPAYQR = 1;
    private static final int WECHAT = 2;
    private static final int WECHATQR = 3;
    private static final int CMCC = 4;
    private static final int WCDMA = 5;
    private static final int CDMA = 6;

    private Context mContext;
    private RadioGroup radioGroup;
    private ImageView closeView;
    private View cardPayView;
    private View alipayWechatPayView;

    private TextView alipayWechatAccountTv;
    private TextView alipayWechatAmountTv;
    private TextView alipayWechatQqTv;
    private TextView alipayWechatPayTv;
    private TextView alipayWechatQrTv;

    private TextView cardAccountTv;
    private TextView cardAmountTv;
    private TextView cardQqTv;
    private TextView cardPayTv;
    private GridView cardGridView;
    private EditText cardNumEt;
    private EditText cardPwdEt;
    private RadioGroup cardRadioGroup;

    private int[] payTypeArray = {11, 1, 4, 3, 7, 8, 9};// 0、支付宝支付 1、支付宝扫码 2、微信支付 3、微信扫码 4、移动卡
    // 5、联通卡 6、电信卡
    private int[] denominations = {10, 20, 30, 50, 100, 200, 300, 500};
    /**
     * Used in place of denominations only while the CDMA card type is checked; it is the same list
     * without the last entry.
     */
    private int[] cdmaDenominations = {10, 20, 30, 50, 100, 200, 300};
    private DenominationAdapter adapter;

    /**
     * Shown unchanged in the QQ line of both panels; stays empty unless setQq is called before the
     * view is built.
     */
    private String qq = "";
    /**
     * Passed to payStart and to the web dialog, so it must be set before any payment is sent.
     */
    private String rootUrl = "";

    /**
     * Current index into payTypeArray. The tab listener sets it to CMCC on the card tab, the
     * card-type group sets it to a carrier, and the two wallet buttons set it just before sending.
     */
    private int payType;
    /**
     * Set to 0 when the first wallet option is checked, 2 for the card tab and 1 for any other
     * option; the initial 0 matches the default check in initListener.
     */
    private int status = 0;

    private int statuHeight;
    private int screenHeight;
    private int screenWidth;
    private int dp10;

    private SYSWPayParameter payParameter;

    private ReflectResource resource;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        resource = ReflectResource.getInstance(mContext);
        dp10 = ScreenUtl.getInstance(mContext).dip2px(10);
        View view = resource.getLayoutView("layout_pay");
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the card number and
        // password fields inside the dialog window.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        getDialog().setCanceledOnTouchOutside(false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        // The size is applied to the dialog window on every start, so it follows the orientation
        // in effect at that moment.
        calculateDialogSize();
        super.onStart();

    }

    /**
     * Landscape: height is the shorter screen side minus the status bar and 40dp, and width is
     * height / 3 * 4 with integer division first. For example, a 1080 side, a 60 status bar and
     * dp10 = 30 give 900 by 1200. Portrait: width is screen width minus 40dp, and height is half
     * of (screen height minus status bar); for example, (1920 - 60) / 2 = 930.
     */
    private void calculateDialogSize() {
        statuHeight = ScreenUtl.getInstance(mContext).getStatusBarHeight();
        screenHeight = ScreenUtl.getInstance(mContext).getScreenHeight();
        screenWidth = ScreenUtl.getInstance(mContext).getScreenWidth();
        int height;
        int width;
        if (!ScreenUtl.isScreenOriatationPortrait(mContext)) {
            height = (screenHeight > screenWidth ? screenWidth : screenHeight) - statuHeight - dp10 * 4;
            width = height / 3 * 4;
        } else {
            width = screenWidth - dp10 * 4;
            height = (screenHeight - statuHeight) / 2;
        }
        SdkLog.i("statuHeight is " + statuHeight + " screenHeight is " + screenHeight + " screenWidth is " + screenWidth + " height is " + height);
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resizes the open dialog after a rotation so it follows the new orientation.
        calculateDialogSize();
    }

    /**
     * Must be called before the view is created, since initView checks this field and both panels
     * read role name and money from it.
     */
    public void setSYSWPayParameter(SYSWPayParameter payParams) {
        SdkLog.i("payParams is " + payParams.toString());
        this.payParameter = payParams;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    private void initView(View view) {
        SdkLog.i("initView");
        // With no parameter object, no widget is looked up and no listener is set, so the layout
        // shows with empty texts and inactive buttons.
        if (payParameter != null) {
            findById(view);
            setAlipayWechatPayView();
            setCardPayView();
            initListener(view);
        }
    }

    /**
     * Widgets are found by resource name through ReflectResource instead of generated R ids, so
     * these names must match the ids in the loaded layout.
     */
    private void findById(View view) {
        radioGroup = (RadioGroup) resource.getWidgetView(view, "id_payment_method_radiogroup");
        closeView = (ImageView) resource.getWidgetView(view, "id_payment_method_close");
        cardPayView = resource.getWidgetView(view, "rechargeable_card");
        alipayWechatPayView = resource.getWidgetView(view, "alipay_wechat");
        alipayWechatAccountTv = (TextView) resource.getWidgetView(view, "id_alipy_wechat_account");
        alipayWechatAmountTv = (TextView) resource.getWidgetView(view, "id_alipy_wechat_amount");
        alipayWechatQqTv = (TextView) resource.getWidgetView(view, "id_alipy_wechat_qq");
        alipayWechatPayTv = (TextView) resource.getWidgetView(view, "id_alipay_wechat_payTv");
        alipayWechatQrTv = (TextView) resource.getWidgetView(view, "id_alipay_wechat_qrTv");

        cardAccountTv = (TextView) resource.getWidgetView(view, "id_rechargeable_card_type_account");
        cardAmountTv = (TextView) resource.getWidgetView(view, "id_rechargeable_card_type_amount");
        cardQqTv = (TextView) resource.getWidgetView(view, "id_rechargeable_card_qq");
        cardPayTv = (TextView) resource.getWidgetView(view, "id_rechargeable_card_recharge_now");
        cardGridView = (GridView) resource.getWidgetView(view, "id_rechargeable_card_gridView");
        cardNumEt = (EditText) resource.getWidgetView(view, "id_rechargeable_card_cardNum");
        cardPwdEt = (EditText) resource.getWidgetView(view, "id_rechargeable_card_cardPwd");
        cardRadioGroup = (RadioGroup) resource.getWidgetView(view, "id_rechargeable_card_type_radiogroup");

    }

    private void initListener(View view) {
        closeView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        // On each change of tab, this listener updates panel visibility, the wallet button label
        // and status. Choosing the card tab also resets the card form.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                int cardId = resource.getWidgetViewID("id_payment_method_phone");
                int alipayId = resource.getWidgetViewID("id_payment_method_alipay");
                setViewVisibility(checkedId == cardId ? 1 : 0);
                alipayWechatPayTv.setText(checkedId == alipayId ? "支付宝支付" : "微信支付");
                status = checkedId == alipayId ? 0 : checkedId == cardId ? 2 : 1;
                if (checkedId == cardId) {
                    payType = CMCC;
                    if (adapter != null) {
                        adapter.setCurrentItem(0);
                        cardNumEt.setText("");
                        cardPwdEt.setText("");
                        // If checking CMCC changes the selection, the card-type listener runs,
                        // which sets payType, restores the full denomination list and selects its
                        // first item.
                        cardRadioGroup.check(resource.getWidgetViewID("id_rechargeable_card_type_CMCC"));
                    }
                }
            }
        });
        // The listener is attached first, so this default selection, when it changes the checked
        // id, runs it and sets status 0 and the wallet panel.
        radioGroup.check(resource.getWidgetViewID("id_payment_method_alipay"));
        RadioButton radioButton = (RadioButton) resource.getWidgetView(view, "id_payment_method_alipay");
        // Highlights the default option with the pay button colour.
        radioButton.setBackgroundColor(resource.getColor("pay_bt_bg"));

        setOnClickListener();

    }

    private void setOnClickListener() {
        alipayWechatPayTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // When status is 2, payType is left unchanged.
                if (status == 0) {
                    payType = ALIPAY;
                } else if (status == 1) {
                    payType = WECHAT;
                }
                // The three "0" strings fill the card number, password and card amount arguments,
                // which only card payments use.
                pay("0", "0", "0", payTypeArray[payType]);
            }
        });

        alipayWechatQrTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (status == 0) {
                    payType = ALIPAYQR;
                } else if (status == 1) {
                    payType = WECHATQR;
                }
                pay("0", "0", "0", payTypeArray[payType]);
            }
        });

        cardPayTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Card submission is accepted only while the card tab is selected (status 2).
                if (status == 0 || status == 1) {
                    return;
                }
                String cardId = cardNumEt.getText().toString();
                String pwd = cardPwdEt.getText().toString();

                if (TextUtils.isEmpty(cardId)) {
                    Toast.makeText(mContext, "请输入充值卡卡号!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(mContext, "请输入充值卡密码!", Toast.LENGTH_SHORT).show();
                } else {
                    // The denomination comes from the adapter's selected item and must cover the
                    // order amount. For example, a 30 card for a 50 order is rejected, while a 50
                    // card goes through.
                    int money = adapter.getDenomination();
                    if (money < payParameter.getMoney()) {
                        Toast.makeText(mContext, "充值卡面额小于充值金额!", Toast.LENGTH_SHORT).show();
                    } else {
                        pay(cardId, pwd, String.valueOf(money), payTypeArray[payType]);
                    }
                }
            }
        });
    }

    /**
     * Takes 0 to show the wallet panel or 1 to show the card panel; other values change nothing.
     * Each view is touched only if its visibility differs.
     */
    private void setViewVisibility(int view) {
        if (view == 0) {
            if (cardPayView.getVisibility() != View.GONE) {
                cardPayView.setVisibility(View.GONE);
            }
            if (alipayWechatPayView.getVisibility() != View.VISIBLE) {
                alipayWechatPayView.setVisibility(View.VISIBLE);
            }
        } else if (view == 1) {
            if (alipayWechatPayView.getVisibility() != View.GONE) {
                alipayWechatPayView.setVisibility(View.GONE);
            }
            if (cardPayView.getVisibility() != View.VISIBLE) {
                cardPayView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setAlipayWechatPayView() {
        SdkLog.i("setAlipayWechatPayView");
        alipayWechatAccountTv.setText("角色名:" + payParameter.getRoleName());
        alipayWechatAmountTv.setText("充值金额:" + payParameter.getMoney());
        alipayWechatQqTv.setText(qq);
        alipayWechatQrTv.setText("扫码支付");
        alipayWechatPayTv.setText("支付宝支付");

    }

    private void setCardPayView() {
        SdkLog.i("setCardPayView");
        cardAccountTv.setText("角色名:" + this.payParameter.getRoleName());
        cardAmountTv.setText("充值金额:" + this.payParameter.getMoney());
        cardQqTv.setText(qq);
        cardPayTv.setText("立即充值");
        // Starts with the full list; the card-type listener swaps lists for CDMA.
        adapter = new DenominationAdapter(denominations, mContext);
        cardGridView.setAdapter(adapter);
        cardGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setCurrentItem(position);
            }
        });

        cardRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                int cmcc = resource.getWidgetViewID("id_rechargeable_card_type_CMCC");
                int wcdma = resource.getWidgetViewID("id_rechargeable_card_type_WCDMA");
                int cdma = resource.getWidgetViewID("id_rechargeable_card_type_CDMA");

                // Three chained assignments map the checked id to a carrier index. An unrecognised
                // id keeps the previous payType.
                payType = checkedId == cmcc ? CMCC : payType;
                payType = checkedId == wcdma ? WCDMA : payType;
                payType = checkedId == cdma ? CDMA : payType;
                if (checkedId == cdma) {
                    adapter.setDenominations(cdmaDenominations);
                } else {
                    adapter.setDenominations(denominations);
                }
                // Resetting to the first item keeps the selection valid when the list shrinks from
                // 8 entries to 7.
                adapter.setCurrentItem(0);
            }
        });

    }

    private void pay(String cardId, String cardPwd, String cardMoney, int type) {
        SdkLog.d("status is " + status + " payType is " + type);
        // Request code 0 comes back as what in onSuccessCall and onErrorCall. The type argument is
        // already the server code, not an index.
        OriginalHttpUtils.payStart(0, payParameter, rootUrl, type, cardId, cardPwd, cardMoney, this);
    }

    @Override
    public void onSuccessCall(int what, JSONObject o) {
        SdkLog.d("请求成功");
        try {
            // Only state 1 counts as accepted, and it must carry a url field. Any other state is
            // treated as a refusal whose msg is shown as a toast.
            if (1 == o.getInt("state")) {
                String url = o.getString("url");
                DialogUtils.showPayWebDialog(getActivity(),  payParameter.getOrderID(),rootUrl, url);
                // The web dialog is shown before this dialog closes, so the payment flow continues
                // in the new dialog.
                dismiss();
            } else {
                Toast.makeText(getActivity(), o.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            SdkLog.e(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorCall(int what, String error) {
        SdkLog.e(error);
        // A request failure is reported to the host through the SDK's global callback, and this
        // dialog stays open for another attempt.
        SYSWPay.getCallback().onPayError();
    }
}
