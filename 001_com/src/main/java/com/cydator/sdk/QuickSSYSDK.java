/*
 * Connects the game's SDKManager to the channel SDK classes (Sdk, User, Payment, Platform) through
 * one lazily created instance. initSDK reads the product code and key, takes the Activity from
 * SDKManager, registers lifecycle forwarding and the result notifiers, and then calls Sdk.init.
 * login, pay, logout, submitUserInfo and exit all use gameContext, so initSDK has to run before
 * them. Channel results come back through the notifiers and reach SDKManager either as onResult
 * codes with fixed text or as JSON strings for login and account switch. The isLogout flag is
 * shared between logout() and the logout notifier.
 */
package com.cydator.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.hdwluc.Extend;
import com.hdwluc.Payment;
import com.hdwluc.Platform;
import com.hdwluc.Sdk;
import com.hdwluc.User;
import com.hdwluc.entity.GameRoleInfo;
import com.hdwluc.entity.OrderInfo;
import com.hdwluc.entity.UserInfo;
import com.hdwluc.notifier.ExitNotifier;
import com.hdwluc.notifier.InitNotifier;
import com.hdwluc.notifier.LoginNotifier;
import com.hdwluc.notifier.LogoutNotifier;
import com.hdwluc.notifier.PayNotifier;
import com.hdwluc.notifier.SwitchAccountNotifier;

import org.json.JSONObject;

public class QuickSSYSDK 
{	
	/**
	 * Created in getInstance without any locking, and kept for the life of the process, so
	 * isLogout and the product values persist between calls.
	 */
	private static QuickSSYSDK instance;
	/**
	 * Set only in initSDK from SDKManager; until then it is null, and login, pay and exit throw on
	 * it and print the exception from their catch blocks.
	 */
	private Activity gameContext;
	/**
	 * Stays an empty string if parsing fails, and that empty value is still passed to Sdk.init.
	 */
	private String productCode = "";
	private String productKey = "";
	
	/**
	 * Written from SDKManager's user token in pay and submitUserInfo; the notifier callbacks use
	 * their own local uid instead.
	 */
	String uid = "";	//用户ID
	/**
	 * True means no logout started by the game is pending; logout() sets it false and the logout
	 * notifier sets it back to true.
	 */
	boolean isLogout = true;
	
	public static QuickSSYSDK getInstance(){
		if(instance == null) {
			instance = new QuickSSYSDK();
		}
		return instance;
	}
	
	/**
	 * 初始化SDK
	 * @param sdkParams 初始化所需参数，包含PRODUCTCODE和PRODUCTKEY
	 */
	public void initSDK(SDKParams sdkParams) {
		// Parsing has to come first because the private initSDK passes productCode and productKey
		// straight to Sdk.init.
		this.phraseSDKParams(sdkParams);
		this.initSDK();
	}
	
	/**
	 * 解析初始化所需的参数
	 */
	private void phraseSDKParams(SDKParams sdkParams) {
		// If reading PRODUCTCODE throws, PRODUCTKEY is never read; the exception is only printed
		// and init goes on with the values that are left.
		try {
			productCode = sdkParams.getString("PRODUCTCODE");
			productKey = sdkParams.getString("PRODUCTKEY");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 初始化SDK
	 */
	private void initSDK(){
		try {
			// The lifecycle callback and all notifiers are registered before Sdk.init is called,
			// so they are in place for any result the channel reports.
			gameContext = SDKManager.getInstance().getContext();
			initActivityLife();
			initListener();
			Sdk.getInstance().init(gameContext, productCode, productKey);			
	    } catch (Exception e) {
			e.printStackTrace();
	    }
	}
	
	/**
	 * Each notifier turns a channel outcome into an SDKManager call: init reports code 1 or code 2
	 * with the message appended to "initfail", and login cancel or failure reports 5. Pay reports
	 * 10, 33 or 11, switch-account cancel and failure send nothing, and exit success ends the
	 * process.
	 */
	private void initListener(){
		Platform.getInstance().setInitNotifier(new InitNotifier() {
    		@Override 
    		public void onSuccess(){    			
    			SDKManager.getInstance().onResult(1,"initSuccess");
    		}
    		@Override 
    		public void onFailed(String message ,String trace ){
    			SDKManager.getInstance().onResult(2,"initfail" + message);
    		}
    	});
		
		//登录结果接口
    	Platform.getInstance().setLoginNotifier(new LoginNotifier(){
    		@Override 
    		public void onSuccess(UserInfo userInfo){	    			
    			// Packs the user into JSON such as
    			// {"uid":"u1","channelid":3,"username":"n","token":"t"}; if building it throws,
    			// the login result is only printed and SDKManager gets nothing.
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
    		public void onCancel(){
    			// Cancel and failure send the same code and text, so SDKManager cannot tell them
    			// apart.
    			SDKManager.getInstance().onResult(5,"loginfail");
    		}
    		
    		@Override 
    		public void onFailed(String message ,String trace  ){
    			SDKManager.getInstance().onResult(5,"loginfail");
 			
    		}
		});
    	
    	//注销接口
    	Platform.getInstance().setLogoutNotifier(new LogoutNotifier(){
			// Only a callback that arrives while isLogout is true is passed on to
			// SDKManager.onLogout. logout() clears the flag before calling the channel, so the
			// callback that follows a logout started by the game is not forwarded, and sets it again.
			@Override 
			public void onSuccess(){	
				Log.d("Quick&&185","logoutSuccess");	
				if (isLogout) {
					SDKManager.getInstance().onLogout();
				}
				else {
					isLogout = true;
				}
			}    		
    		@Override 
    		public void onFailed(String message ,String trace  ){
    			Log.d("Quick&&185","Fail");
    			isLogout = true;
    		}	
    	});

    	// 切换帐号接口
    	Platform.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier(){
    		@Override 
    		public void onSuccess(UserInfo userInfo){    			
    			// Builds the same JSON shape as the login callback, but hands it to
    			// onSwitchAccount.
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
    		// A cancelled or failed switch is not reported, so the game keeps the current account
    		// state.
    		@Override 
    		public void onCancel(){
    		}
    		
    		@Override 
    		public void onFailed(String message ,String trace  ){
    			
    		}
		});
    	
    	//支付接口
		Platform.getInstance().setPayNotifier(new PayNotifier() {
			@Override 
			public void onSuccess(String sdkOrderId ,String cpOrderId ,String extrasParams  ) {
				// Only the code and fixed text are forwarded; sdkOrderId, cpOrderId and
				// extrasParams are dropped.
				SDKManager.getInstance().onResult(10,"paysuccess");

			}
			@Override 
			public void onCancel(String cpOrderId ) {
				SDKManager.getInstance().onResult(33,"paycancel");
			}
			@Override 
			public void onFailed(String cpOrderId ,String errMsg ,String extrasParams  ) {
				SDKManager.getInstance().onResult(11,"payfail");
			}
		});
				
		//关闭确认
        Platform.getInstance().setExitNotifier(new ExitNotifier(){
			@Override 
			public void onSuccess(){
				// The activity is asked to finish, and System.exit then ends the whole process
				// right away.
				gameContext.finish();
				System.exit(0);
			}
			
			// On failure nothing is done, so the game stays open.
			@Override 
			public void onFailed(String message ,String trace  ){
				
			}
		});
	}
	
	/**
	 * 初始化Android Activity 的生命周期
	 */
	private void initActivityLife(){
		
		// Each override calls super and then forwards the event to Sdk, passing gameContext where
		// the call takes an activity.
		SDKManager.getInstance().setActivityCallback(new ActivityCallbackAdapter(){
			@Override
			public void onCreate()
			{	
		        super.onCreate();
		        // Sdk.onStart is also sent here during creation, in addition to the call made from
		        // the onStart override below.
		        Sdk.getInstance().onCreate(gameContext);
		        Log.d("quick&185SDK", "---------onCreate---------");
		        Sdk.getInstance().onStart(gameContext);
		        Log.d("quick&185SDK", "---------onstart1---------");
			}
			@Override
			public void onStart()
			{
		        super.onStart();
				Sdk.getInstance().onStart(gameContext);
		        Log.d("quick&185SDK", "---------onstart2---------");
			}
			@Override
			public void onRestart()
			{
		        super.onRestart();
		        Sdk.getInstance().onRestart(gameContext);
		        Log.d("quick&185SDK", "---------onRestart---------");
			}
			@Override
			public void onPause()
			{
		        super.onPause();
		        Sdk.getInstance().onPause(gameContext);
		        Log.d("quick&185SDK", "---------onPause---------");
			}
			@Override
			public void onResume()
			{	
		        super.onResume();
				Sdk.getInstance().onResume(gameContext);	
		        Log.d("quick&185SDK", "---------onResume---------");
			}
			@Override
			public void onStop()
			{
		        super.onStop();
				Sdk.getInstance().onStop(gameContext);	
		        Log.d("quick&185SDK", "---------onStop---------");
			}
			@Override
			public void onDestroy()
			{
		        super.onDestroy();
				Sdk.getInstance().onDestroy(gameContext);	
			}
			@Override
			public void onNewIntent(Intent intent){	
				super.onNewIntent(intent);	
				// Unlike the other events, the intent is passed without the activity.
				Sdk.getInstance().onNewIntent(intent);
			}
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data){
				super.onActivityResult(requestCode, resultCode,data);
				Sdk.getInstance().onActivityResult(gameContext,requestCode, resultCode, data);
			}
			@Override
			public void onBackPressed(){
				// super is not called, so the back press does not close the activity itself; it
				// asks the channel to exit, and the process ends only if the ExitNotifier reports
				// success.
				QuickSSYSDK.this.exit();
			}
		});
	}
	
	/**
	 * 调用SDK登录
	 */
	public void login() {
		try{
			// The channel login is posted to the UI thread, so this method returns at once and the
			// outcome arrives later through the LoginNotifier.
			gameContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					User.getInstance().login(gameContext);
				} 
			});		       	
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 调用SDK支付
	 * @param payParams 支付所需参数， 包含订单号，商品ID，价格，名字等
	 */
	public void pay(PayParams payParams) {
		try {
			// If SDKManager has no token, this call throws and the catch below reports 11 payfail.
			uid = SDKManager.getInstance().getUToken().getUserID();

				GameRoleInfo roleInfo = new GameRoleInfo();
                // Fields that SDKTools.isNullOrEmpty flags are replaced with placeholders such as
                // "1", "1区" or "Name"; the role ID is passed as given.
                roleInfo.setServerID(SDKTools.isNullOrEmpty(payParams.getServerId())?"1":payParams.getServerId());
                roleInfo.setServerName(SDKTools.isNullOrEmpty(payParams.getServerName())?"1区":payParams.getServerName());
                roleInfo.setGameRoleName(SDKTools.isNullOrEmpty(payParams.getRoleName())?"Name":payParams.getRoleName());
                roleInfo.setGameRoleID(payParams.getRoleId());
                // Numeric values are turned into text before the check, so a level of 30 is sent
                // as "30".
                roleInfo.setGameUserLevel(SDKTools.isNullOrEmpty(payParams.getRoleLevel()+"")?"1":payParams.getRoleLevel()+"");
                roleInfo.setVipLevel(SDKTools.isNullOrEmpty(payParams.getVip())?"1":payParams.getVip());
                roleInfo.setGameBalance(SDKTools.isNullOrEmpty(payParams.getCoinNum()+"")?"1":payParams.getCoinNum()+"");
                // The party name field is filled from the product name.
                roleInfo.setPartyName(SDKTools.isNullOrEmpty(payParams.getProductName())?"name":payParams.getProductName());
                
               
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setCpOrderID(payParams.getOrderID());
                int count = 1;
                // If the product name is null, the contains call below throws and the purchase
                // ends as 11 payfail.
                String goodname = payParams.getProductName();
                // A name containing "钻石" is split into a count and a fixed goods name. For
                // example, "60钻石" becomes count 60 and goods name "钻石". If the remaining text is
                // not an integer, parseInt throws, the catch below reports 11 payfail, and Payment.pay
                // is never reached.
                if(goodname.contains("钻石")){
                	count = Integer.parseInt(goodname.replace("钻石", ""));
                	goodname = "钻石";
                }
                orderInfo.setCount(count);
                orderInfo.setGoodsName(goodname);
                // The price is rounded to the nearest whole number, so 5.99 is sent as 6 and 6.5
                // as 7.
                orderInfo.setAmount(Math.round(payParams.getPrice()));
                orderInfo.setGoodsID(SDKTools.isNullOrEmpty(payParams.getProductId())?"1":payParams.getProductId());
                // The game's order ID goes both into the CP order ID and into the extras params.
                orderInfo.setExtrasParams(payParams.getOrderID());
                Log.d("quick&&185","params: serverID="+roleInfo.getServerID()+"\n"+
                			"ServerName="+roleInfo.getServerName()+"\n"+
                			"GameRoleName="+roleInfo.getGameRoleName()+"\n"+
                			"GameRoleID="+roleInfo.getGameRoleID()+"\n"+
                			"GameUserLevel="+roleInfo.getGameRoleLevel()+"\n"+
                			"VipLevel="+roleInfo.getVipLevel()+"\n"+
                			"GameBalance="+roleInfo.getGameBalance()+"\n"+
                			"PartyName="+roleInfo.getPartyName()+"\n"+
                			"OrderID="+payParams.getOrderID());
        		// Unlike login, this call is made on the calling thread; the outcome arrives
        		// through the PayNotifier.
        		Payment.getInstance().pay(gameContext, orderInfo, roleInfo);	
        }catch(Exception e){
            e.printStackTrace();
            // Any exception while building the order is reported with the same code that the
            // PayNotifier uses for a channel failure.
            SDKManager.getInstance().onResult(11,"payfail");
        }
	}
	
	/**
	 * 调用 注销
	 */
	public void logout() {		
		try {			
			Log.d("Quick&&185","logoutStart");						
			// While a logout is pending the flag is false, so repeated calls do nothing until the
			// notifier sets it back.
			if (isLogout) {
				isLogout = false;
				User.getInstance().logout(gameContext);
			}
			
		} catch(Exception e){
			e.printStackTrace();
		}	
	}

	/**
	 * 提交用户信息
	 * @param userExtraData 角色数据
	 */
	public void submitUserInfo(UserExtraData userExtraData) {
		try{
			// Data type 1 is skipped entirely; every other type builds the role info and sends it.
			if (userExtraData.getDataType()!=1){
				uid = SDKManager.getInstance().getUToken().getUserID();
				GameRoleInfo roleInfo = new GameRoleInfo();
                roleInfo.setServerID(SDKTools.isNullOrEmpty(userExtraData.getServerID()+"")?"1":userExtraData.getServerID()+"");
                roleInfo.setServerName(SDKTools.isNullOrEmpty(userExtraData.getServerName())?"1区":userExtraData.getServerName());
                roleInfo.setGameRoleName(SDKTools.isNullOrEmpty(userExtraData.getRoleName())?"Name":userExtraData.getRoleName());
                roleInfo.setGameRoleID(userExtraData.getRoleID());
                roleInfo.setGameBalance(SDKTools.isNullOrEmpty(userExtraData.getMoneyNum()+"")?"1":userExtraData.getMoneyNum()+"");
                roleInfo.setVipLevel(SDKTools.isNullOrEmpty(userExtraData.getVip())?"1":userExtraData.getVip());
                roleInfo.setGameUserLevel(SDKTools.isNullOrEmpty(userExtraData.getRoleLevel())?"1":userExtraData.getRoleLevel());           
                roleInfo.setPartyName(SDKTools.isNullOrEmpty(userExtraData.getPartyName())?"name":userExtraData.getPartyName());
                roleInfo.setRoleCreateTime(SDKTools.isNullOrEmpty(userExtraData.getRoleCreateTime()+"")?"1":userExtraData.getRoleCreateTime()+"");
                roleInfo.setPartyId(SDKTools.isNullOrEmpty(userExtraData.getPartyID())?"1":userExtraData.getPartyID());
                roleInfo.setGameRoleGender(SDKTools.isNullOrEmpty(userExtraData.getRoleGender()+"")?"1":userExtraData.getRoleGender()+"");
                roleInfo.setGameRolePower(SDKTools.isNullOrEmpty(userExtraData.getPower())?"1":userExtraData.getPower());
                roleInfo.setPartyRoleId(SDKTools.isNullOrEmpty(userExtraData.getPartyMasterID())?"1":userExtraData.getPartyMasterID());
                roleInfo.setPartyRoleName(SDKTools.isNullOrEmpty(userExtraData.getPartyMasterName())?"1":userExtraData.getPartyMasterName());
                roleInfo.setProfessionId(SDKTools.isNullOrEmpty(userExtraData.getProfessionID())?"1":userExtraData.getProfessionID());
                roleInfo.setProfession(SDKTools.isNullOrEmpty(userExtraData.getProfessionName())?"1":userExtraData.getProfessionName());
                // The friend list field is filled from the role ID.
                roleInfo.setFriendlist(SDKTools.isNullOrEmpty(userExtraData.getRoleID())?"1":userExtraData.getRoleID());
                
                Log.d("quick&&185","params: serverID="+roleInfo.getServerID()+"\n"+
            			"ServerName="+roleInfo.getServerName()+"\n"+
            			"GameRoleName="+roleInfo.getGameRoleName()+"\n"+
            			"GameRoleID="+roleInfo.getGameRoleID()+"\n"+
            			"GameUserLevel="+roleInfo.getGameRoleLevel()+"\n"+
            			"VipLevel="+roleInfo.getVipLevel()+"\n"+
            			"GameBalance="+roleInfo.getGameBalance()+"\n"+
            			"PartyName="+roleInfo.getPartyName()+"\n"+
            			"RoleCreateTime="+roleInfo.getRoleCreateTime()+"\n"+
            			"PartyId="+roleInfo.getPartyId()+"\n"+
            			"GameRoleGender="+roleInfo.getGameRoleGender()+"\n"+
            			"GameRolePower="+roleInfo.getGameRolePower()+"\n"+
            			"PartyRoleId="+roleInfo.getPartyRoleId()+"\n"+
            			"PartyRoleName="+roleInfo.getPartyRoleName()+"\n"+
            			"ProfessionId="+roleInfo.getProfessionId()+"\n"+
            			"Profession="+roleInfo.getProfession()+"\n"+
            			"Friendlist="+roleInfo.getFriendlist());
                
                  // Types 2 and 3 send the role info with true here and then again with false
                  // below, so a type 2 submission makes two setGameRoleInfo calls.
                  if(userExtraData.getDataType()==2 || userExtraData.getDataType()==3){
                	Log.d("submitUserInfo", "createRloe:"+roleInfo.toString());
                	User.getInstance().setGameRoleInfo(gameContext, roleInfo, true);
                }
                
                // This condition holds for every type that reaches this point, so all submitted
                // types end with the false call.
                if(userExtraData.getDataType()!=1 ){
                	User.getInstance().setGameRoleInfo(gameContext, roleInfo, false);
                }
			}
	    } 
	    catch (Exception e)
	    {
			e.printStackTrace();
	    }
	}
	
	/**
	 * 调用SDK退出
	 */
	public void exit() {
		try {
	        // This only asks the channel to exit; the process ends in the ExitNotifier's
	        // onSuccess.
	        Sdk.getInstance().exit(gameContext);
	    } catch (Exception e) {
			e.printStackTrace();
	    }
	}
}
