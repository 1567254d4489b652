/*
 * Connects the game's SDKManager to the QuickSDK channel library. initSDK reads the product code
 * and key from SDKParams, forwards the game activity's lifecycle to the SDK, registers one
 * notifier per SDK flow and then starts the SDK. The notifiers turn SDK outcomes into
 * SDKManager.onResult codes, or into JSON strings for login and account switching. login, pay,
 * logout, submitUserInfo and exit pass game requests on through gameContext, so initSDK must run
 * first; before that gameContext is null, and each call's exception is caught and printed. The
 * isLogout flag is shared between logout() and the logout notifier.
 */
package com.cydator.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONObject;

/**
 * quickSDK SDK接口
 *
 */
public class QuickSSYSDK {
    /**
     * Created on the first getInstance call and then returned on every later call.
     */
    private static QuickSSYSDK mInstance;
    /**
     * Empty until phraseSDKParams reads "PRODUCTCODE". If that read throws, productKey is not read
     * either, and both values stay as they were.
     */
    private String productCode = "";
    private String productKey = "";
    /**
     * Taken from SDKManager in initSDK. Every SDK call and the exit notifier use it, so the class
     * depends on SDKManager having a context before initSDK runs.
     */
    private Activity gameContext;
    String uid ="";
    /**
     * Pairs a logout started here with the SDK's logout callback. logout() clears it before
     * calling the SDK. A success callback that then finds it cleared only sets it again and does
     * not report. One that finds it set reports SDKManager.onLogout(). A failure callback sets it.
     */
    boolean isLogout =true;

    
    public static QuickSSYSDK getInstance() {
        if (mInstance == null) {
        	mInstance = new QuickSSYSDK();
        }
        return mInstance;
    }

    /**
     * SDK初始化接口
     * @param sdkParams
     */
    public void initSDK(SDKParams sdkParams) {
        // The parameters are parsed first so that the code and key are set when Sdk.init receives
        // them.
        phraseSDKParams(sdkParams);
        initSDK();
    }

    private void phraseSDKParams(SDKParams sdkParams) {
        try {
            productCode = sdkParams.getString("PRODUCTCODE");
            productKey = sdkParams.getString("PRODUCTKEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册SDK回调接口
     */
    private void initSDK() {
        try {
            // The context is fetched first because both the lifecycle adapter and the notifiers
            // read gameContext. The notifiers are registered before Sdk.init is called, so they
            // are in place for any callback that init produces.
            gameContext = SDKManager.getInstance().getContext();
            initActivityLife();
            initListener();
            Sdk.getInstance().init(gameContext, productCode, productKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化Listener
     */
    private void initListener() {
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                // Init results are reported as code 1 on success and code 2 on failure. The
                // failure code is appended to the message, so code "-1" gives "initfail-1", and
                // the SDK's msg text is dropped.
                SDKManager.getInstance().onResult(1, "initSuccess");
            }
            @Override
            public void onFailed(String code, String msg) {
                SDKManager.getInstance().onResult(2, "initfail" + code);
            }
        });

        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // A successful login becomes a JSON string with the keys uid, channelid, username
                // and token, where channelid is the int channel type from Extend. If building the
                // JSON throws, the exception is printed and SDKManager hears nothing about the
                // login.
                int channalID = Extend.getInstance().getChannelType();
                String uid = userInfo.getUID();
                String userName = userInfo.getUserName();
                String token = userInfo.getToken();
                try {

                    JSONObject json = new JSONObject();
                    json.put("uid", uid);
                    json.put("channelid", channalID);
                    json.put("username", userName);
                    json.put("token", token);
                    SDKManager.getInstance().onLoginResult(json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                // Cancel and failure both report code 5 with the same "loginfail" text, so the
                // caller cannot tell them apart, and the SDK's code and msg are not passed on.
                SDKManager.getInstance().onResult(5, "loginfail");
            }

            @Override
            public void onFailed(String code, String msg) {
                SDKManager.getInstance().onResult(5, "loginfail");
            }
        });

        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
            	 Log.d("Quick&&185", "logoutSuccess");
            	 // A logout the user started from the SDK arrives with the flag set and is
            	 // reported. A logout started by logout() arrives with it cleared, is not
            	 // reported a second time, and sets it again.
            	 if(isLogout){
            		 SDKManager.getInstance().onLogout();
            	 }else{
            		 isLogout = true;
            	 }
                
            }

            @Override
            public void onFailed(String code, String msg) {
            	 // The flag is restored here, so the game can call logout() again.
            	 Log.d("Quick&&185", "Fail");
            	 isLogout = true;
             
            }
        });

        // A switched account is sent to onSwitchAccount as the same four-key JSON used for login.
        // A cancelled or failed switch reports nothing.
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                int channalID = Extend.getInstance().getChannelType();
                String uid = userInfo.getUID();
                String userName = userInfo.getUserName();
                String token = userInfo.getToken();
                try {
                    JSONObject json = new JSONObject();
                    json.put("uid", uid);
                    json.put("channelid", channalID);
                    json.put("username", userName);
                    json.put("token", token);
                    SDKManager.getInstance().onSwitchAccount(json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(String code, String msg) {
            }
        });

        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams) {
                // Payment outcomes map to code 10 for success, 33 for cancel and 11 for failure.
                // The SDK order ID, CP order ID and extras are not passed on.
                SDKManager.getInstance().onResult(10, "paysuccess");
            }

            @Override
            public void onCancel(String cpOrderId) {
                SDKManager.getInstance().onResult(33, "paycancel");
            }

            @Override
            public void onFailed(String cpOrderId, String errMsg, String extrasParams) {
                SDKManager.getInstance().onResult(11, "payfail");
            }
        });

        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // A confirmed exit finishes the activity and then ends the whole process with
                // System.exit(0). A failed exit does nothing, so the game keeps running.
                gameContext.finish();
                System.exit(0);
            }

            @Override
            public void onFailed(String code, String msg) {

            }
        });
    }

    /**
     * 初始化activity生命周期监听
     */
    private void initActivityLife() {
        // Each lifecycle event the game activity reports through SDKManager is forwarded to the
        // SDK with gameContext. The adapter's own handling runs first through the super call.
        SDKManager.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onCreate() {
                super.onCreate();
                // onStart is also sent right after onCreate, so the SDK receives a start at
                // creation and then again when the activity's own onStart arrives.
                Sdk.getInstance().onCreate(gameContext);
                Log.d("quick&185SDK", "---------onCreate---------");
                Sdk.getInstance().onStart(gameContext);
                Log.d("quick&185SDK", "---------onstart1---------");
            }

            @Override
            public void onStart() {
                super.onStart();
                Sdk.getInstance().onStart(gameContext);
                Log.d("quick&185SDK", "---------onstart2---------");
            }

            @Override
            public void onRestart() {
                super.onRestart();
                Sdk.getInstance().onRestart(gameContext);
                Log.d("quick&185SDK", "---------onRestart---------");
            }

            @Override
            public void onPause() {
                super.onPause();
                Sdk.getInstance().onPause(gameContext);
                Log.d("quick&185SDK", "---------onPause---------");
            }

            @Override
            public void onResume() {
                super.onResume();
                Sdk.getInstance().onResume(gameContext);
                Log.d("quick&185SDK", "---------onResume---------");
            }

            @Override
            public void onStop() {
                super.onStop();
                Sdk.getInstance().onStop(gameContext);
                Log.d("quick&185SDK", "---------onStop---------");
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                Sdk.getInstance().onDestroy(gameContext);
            }

            @Override
            public void onNewIntent(Intent intent) {
                super.onNewIntent(intent);
                Sdk.getInstance().onNewIntent(intent);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                Sdk.getInstance().onActivityResult(gameContext, requestCode, resultCode, data);
            }

            // A back press opens the SDK's exit flow through exit(), and the exit notifier then
            // decides whether the app closes.
            public void onBackPressed() {
                exit();
            }
        });
    }

    /**
     * 登录接口
     */
    public void login() {
        try {
            // The SDK login is posted to the UI thread, so login() can be called from any thread.
            // The result comes back through the LoginNotifier, not through this method.
            gameContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    User.getInstance().login(gameContext);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付接口
     * @param payParams
     */
    public void pay(PayParams payParams) {
        try {
        	// The user ID comes from SDKManager's token. If getUToken returns null, the exception
        	// is caught and no payment is started.
        	uid = SDKManager.getInstance().getUToken().getUserID();
            GameRoleInfo gameRole = new GameRoleInfo();
            // Missing role fields get fixed fallbacks: server "1", server name "1区", role name
            // "Name", VIP "1" and so on. The role ID is passed through with no fallback.
            gameRole.setServerID(SDKTools.isNullOrEmpty(payParams.getServerId()) ? "1" : payParams.getServerId());
            gameRole.setServerName(SDKTools.isNullOrEmpty(payParams.getServerName()) ? "1区" : payParams.getServerName());
            gameRole.setGameRoleName(SDKTools.isNullOrEmpty(payParams.getRoleName()) ? "Name" : payParams.getRoleName());
            gameRole.setGameRoleID(payParams.getRoleId());
            gameRole.setGameUserLevel(SDKTools.isNullOrEmpty(payParams.getRoleLevel() + "") ? "1" : payParams.getRoleLevel() + "");
            gameRole.setVipLevel(SDKTools.isNullOrEmpty(payParams.getVip()) ? "1" : payParams.getVip());
            gameRole.setGameBalance(SDKTools.isNullOrEmpty(payParams.getCoinNum() + "") ? "1" : payParams.getCoinNum() + "");
            // The product name fills the party-name slot in the role info.
            gameRole.setPartyName(SDKTools.isNullOrEmpty(payParams.getProductName()) ? "name" : payParams.getProductName());

            OrderInfo order = new OrderInfo();
            order.setCpOrderID(payParams.getOrderID());
            order.setGoodsName(payParams.getProductDesc());
            order.setCount(payParams.getBuyNum());
            // The price is rounded to a whole amount, so 6.5 becomes 7 and 6.49 becomes 6.
            order.setAmount(Math.round(payParams.getPrice()));
            order.setGoodsID(SDKTools.isNullOrEmpty(payParams.getProductId()) ? "1" : payParams.getProductId());
            // The CP order ID is also sent as the extras parameter, which comes back in the
            // PayNotifier callbacks.
            order.setExtrasParams(payParams.getOrderID());

            Log.d("quick&&185","params: serverID=" + gameRole.getServerID()
                            + "\n" + "ServerName=" + gameRole.getServerName()
                            + "\n" + "GameRoleName=" + gameRole.getGameRoleName()
                            + "\n" + "GameRoleID=" + gameRole.getGameRoleID()
                            + "\n" + "GameUserLevel=" + gameRole.getGameRoleLevel()
                            + "\n" + "VipLevel=" + gameRole.getVipLevel()
                            + "\n" + "GameBalance=" + gameRole.getGameBalance()
                            + "\n" + "PartyName=" + gameRole.getPartyName()
                            + "\n" + "OrderID=" + payParams.getOrderID()
            );

            // The payment result arrives later through the PayNotifier, not from this call.
            Payment.getInstance().pay(gameContext, order, gameRole);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    public void logout(){
    try {
    	Log.d("Quick&&185", "logoutStart");
    	// A second call made while a logout is still pending finds the flag cleared and is
    	// ignored. If the SDK never calls back, the flag stays false and later calls are ignored
    	// as well.
    	if(isLogout){
    		isLogout = false;
    		 User.getInstance().logout(gameContext);
    	}
       
    } catch (Exception e) {
        e.printStackTrace();
    }
    }

    /**
     * 上传用户信息
     * @param data
     */
    public void submitUserInfo(UserExtraData data) {
        try {
        	// Data type 1 submits nothing; the method returns before reading the token or building
        	// role info.
        	if(data.getDataType()==1)
        		return;
        	uid = SDKManager.getInstance().getUToken().getUserID();
            GameRoleInfo gameRole = new GameRoleInfo();

            // The same fallbacks as in pay are used, plus defaults of "1" for creation time,
            // party, gender, power, profession and party-master fields.
            gameRole.setServerID(SDKTools.isNullOrEmpty(data.getServerID() + "") ? "1" : data.getServerID() + "");
            gameRole.setServerName(SDKTools.isNullOrEmpty(data.getServerName()) ? "1区" : data.getServerName());
            gameRole.setGameRoleName(SDKTools.isNullOrEmpty(data.getRoleName()) ? "Name" : data.getRoleName());
            gameRole.setGameRoleID(data.getRoleID());
            gameRole.setGameBalance(SDKTools.isNullOrEmpty(data.getMoneyNum() + "") ? "1" : data.getMoneyNum() + "");
            gameRole.setVipLevel(SDKTools.isNullOrEmpty(data.getVip()) ? "1" : data.getVip());
            gameRole.setGameUserLevel(SDKTools.isNullOrEmpty(data.getRoleLevel()) ? "1" : data.getRoleLevel());
            gameRole.setPartyName(SDKTools.isNullOrEmpty(data.getPartyName()) ? "name" : data.getPartyName());


            gameRole.setRoleCreateTime(SDKTools.isNullOrEmpty(data.getRoleCreateTime() + "") ? "1" : data.getRoleCreateTime() + "");
            gameRole.setPartyId(SDKTools.isNullOrEmpty(data.getPartyID()) ? "1" : data.getPartyID());
            gameRole.setGameRoleGender(SDKTools.isNullOrEmpty(data.getRoleGender() + "") ? "1" : data.getRoleGender() + "");
            gameRole.setGameRolePower(SDKTools.isNullOrEmpty(data.getPower()) ? "1" : data.getPower());
            gameRole.setPartyRoleId(SDKTools.isNullOrEmpty(data.getPartyMasterID()) ? "1" : data.getPartyMasterID());
            gameRole.setPartyRoleName(SDKTools.isNullOrEmpty(data.getPartyMasterName()) ? "1" : data.getPartyMasterName());
            gameRole.setProfessionId(SDKTools.isNullOrEmpty(data.getProfessionID()) ? "1" : data.getProfessionID());
            gameRole.setProfession(SDKTools.isNullOrEmpty(data.getProfessionName()) ? "1" : data.getProfessionName());
            // The friend list slot is filled with the role ID, or "1" when the role ID is empty.
            gameRole.setFriendlist(SDKTools.isNullOrEmpty(data.getRoleID()) ? "1" : data.getRoleID());

            Log.d("quick&&185","params: serverID=" + gameRole.getServerID()
                            + "\n" + "ServerName=" + gameRole.getServerName()
                            + "\n" + "GameRoleName=" + gameRole.getGameRoleName()
                            + "\n" + "GameRoleID=" + gameRole.getGameRoleID()
                            + "\n" + "GameUserLevel=" + gameRole.getGameRoleLevel()
                            + "\n" + "VipLevel=" + gameRole.getVipLevel()
                            + "\n" + "GameBalance=" + gameRole.getGameBalance()
                            + "\n" + "PartyName=" + gameRole.getPartyName()
                            + "\n" + "RoleCreateTime=" + gameRole.getRoleCreateTime()
                            + "\n" + "PartyId=" + gameRole.getPartyId()
                            + "\n" + "GameRoleGender=" + gameRole.getGameRoleGender()
                            + "\n" + "GameRolePower=" + gameRole.getGameRolePower()
                            + "\n" + "PartyRoleId=" + gameRole.getPartyRoleId()
                            + "\n" + "PartyRoleName=" + gameRole.getPartyRoleName()
                            + "\n" + "ProfessionId=" + gameRole.getProfessionId()
                            + "\n" + "Profession=" + gameRole.getProfession()
                            + "\n" + "Friendlist=" + gameRole.getFriendlist()
            );

            // Types 2 and 3 send the role info first with the flag true, and then fall through to
            // the call with false below. A type-2 submit therefore reaches the SDK twice, while
            // any other type except 1 reaches it once, with false.
            if(data.getDataType()==2||data.getDataType()==3){
            	Log.d("submitUserInfo", "createRloe:"+gameRole.toString());
            	User.getInstance().setGameRoleInfo(gameContext, gameRole,true);
            }

            if(data.getDataType()==1)
            	return;
            User.getInstance().setGameRoleInfo(gameContext, gameRole,false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 调用退出界面
     */
    public void exit() {
        try {
            // This only opens the SDK's exit interface. Whether the app actually closes depends on
            // the ExitNotifier callback.
            Sdk.getInstance().exit(gameContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
