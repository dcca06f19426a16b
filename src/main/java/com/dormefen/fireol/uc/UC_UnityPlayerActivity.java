/*
 * Bridges a Unity game to the UC game SDK. Unity calls static methods to set up the SDK, log in,
 * pay, log out, submit role data and exit, and SDK callbacks answer by sending a method name and a
 * status string to the GameObject held in mGameObject. The constructor must run before any static
 * method, because they all read the activity, context, game object name and cid that it stores.
 * Init hands the SDK start to the main looper, Login shows the float button and sets loggedIn, and
 * logoutListener clears both.
 */
package com.dormefen.fireol.uc;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class UC_UnityPlayerActivity{
	
	/**
	 * Shared static state filled by the constructor; constructing a second instance overwrites it
	 * for every caller.
	 */
	static Context mContext;
	static Activity mActivity;
	static JSONObject object;
	static String uid;
	static String mGameObject;
	static String mCid;
	/**
	 * debug is passed to initSDK; loggedIn stops a -600 login code from being reported once a code
	 * 0 has arrived.
	 */
	static Boolean debug = false;
	static Boolean loggedIn = false;
	public UC_UnityPlayerActivity(Activity activity,Context context,String gobject, String cid )
	{
		mActivity = activity;
		mContext = context;
		mGameObject = gobject;
		mCid = cid;
	}
	
	/**
	 * The keys Switching_Account, Orientation, LoginType and Debug must all be present, or map.get
	 * returns null and equals throws NullPointerException; the value "true" picks the first branch
	 * each time. The game id is R.string.GameId parsed as an int.
	 */
	public static void Init(HashMap<String, String> map)
	{
		final GameParamInfo gpi = new GameParamInfo();
		gpi.setGameId(Integer.parseInt(mContext.getResources().getString(R.string.GameId)));
		
		// The first FeatureSwitch flag is true either way; only the second follows
		// Switching_Account.
		if (map.get("Switching_Account").equals("true"))
		{
			gpi.setFeatureSwitch(new FeatureSwitch(true, true));
		}else{
			gpi.setFeatureSwitch(new FeatureSwitch(true, false));
		}
		
		try {
			if (map.get("Orientation").equals("true")) {
				UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
			}else{
				UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
			}
			
			// The logout listener is registered before initSDK, so logout results reach Unity
			// through logoutListener.
			UCGameSDK.defaultSDK().setLogoutNotifyListener(logoutListener);
			
			//UC登录界面类型
			if (map.get("LoginType").equals("true")) 
			{
				UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
			}else
			{
				UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_STANDARD);	
			}

			if (map.get("Debug").equals("true")) 
			{
				debug = true;
			}else
			{
				debug = false;	
			}
	

// initSDK is posted to the main looper, so Init returns before the SDK answers. The result arrives
// later as Init_Android "1" on code 0 or "2" on -100; any other code sends nothing.
final Handler mHandler = new Handler(Looper.getMainLooper());
	mHandler.post(new Runnable() {
		@Override
		public void run() {
			try {
				UCGameSDK.defaultSDK().initSDK(mActivity, UCLogLevel.DEBUG, debug,gpi,new UCCallbackListener<String>() {
					
					
					
					@Override
					public void callback(int code, String msg){
						switch (code) {
						case 0:	
							Unity_SendMessage("Init_Android","1");
							break;
						case -100:
							Unity_SendMessage("Init_Android","2");
							break;
						default:
							break;
						}
					}			
				});
			} catch (UCCallbackListenerNullException e) {
				e.printStackTrace();
			}
		}
	});
}catch (UCCallbackListenerNullException e)
{
	
}
		
		
		
	}
	
	public static void Login()
	{
		// Resetting here means a -600 reports "2" until a code 0 arrives for this attempt.
		loggedIn = false;
		try {
			UCGameSDK.defaultSDK().login(mActivity,new UCCallbackListener<String>(){

				@Override
				public void callback(int code, String msg) {
					// The user JSON is built and the float button shown before Unity is told.
					// loggedIn is set only after the message is sent.
					if (code == 0)
					{
						String userInfo = User_Info();
						
						Window();
						
						Unity_SendMessage("Login_Android",userInfo);
						loggedIn = true;
					}
					
					// Failures send {"Mark":"2"} or {"Mark":"3"} through json, and success sends
					// User_Info with Mark "1", so Login_Android always receives a JSON object that
					// carries Mark.
					if (code == -600)
					{
						if (!loggedIn)
						{
							json("Login_Android","2");
						}
						
					}
					
					if (code == -10)
					{
						json("Login_Android","3");
					}
				}
				
			});
			
			
		} catch (UCCallbackListenerNullException e) {
			
		}
		
	}
	/*
	*创建悬浮按钮
	*/
	public static void Window()
	{
		// Exceptions from creating or showing the button are caught and ignored, so the Login
		// callback continues to the Unity message either way.
		try {
			UCGameSDK.defaultSDK().createFloatButton(mActivity,
					new UCCallbackListener<String>() {

						@Override
						public void callback(int statuscode, String data) {
						}
					});
			UCGameSDK.defaultSDK().showFloatButton(mActivity, 100, 50,true);
		} catch (UCCallbackListenerNullException e) {
		} catch (UCFloatButtonCreateException e) {
		}
	}
	/**
	 * 支付
	 */
	public static void Pay( HashMap<String, String> map)
	{
		
		
		// Pay reads Info_1, RoleID, RoleName, Grade and Amount; a missing Info_1 throws
		// NullPointerException at toString before anything is sent.
		PaymentInfo pInfo = new PaymentInfo();
		//支付回调信息，CP自定义透传参数 
		pInfo.setCustomInfo(map.get("Info_1").toString());    
		pInfo.setRoleId(map.get("RoleID"));
		pInfo.setRoleName(map.get("RoleName"));
		pInfo.setGrade(map.get("Grade"));
		
	
		//获取当前时间戳
		// Whole seconds since the epoch, e.g. 1700000000123 ms gives 1700000000. The order then
		// reads like "<prefix>_1700000000_42", with a random suffix from 0 to 999.
		int time = (int) (System.currentTimeMillis()/1000);
		//CP设置的订单号
		
		String order = mContext.getResources().getString(R.string.Order_Number_CP)+"_"+time+
				"_"+new Random().nextInt(1000);
		
		pInfo.setTransactionNumCP(order);    
		// Amount is parsed as a float, e.g. "6" becomes 6.0; a missing or non-numeric value throws
		// before pay is called.
		pInfo.setAmount(Float.parseFloat(map.get("Amount")));
		
		try {
			UCGameSDK.defaultSDK().pay(mContext, pInfo,
					new UCCallbackListener<OrderInfo>() {

						@Override
						public void callback(int statuscode, OrderInfo orderInfo) {
							// Pay_Android gets "1" for code 0, "2" for -500 and "3" for -10; other
							// codes send nothing.
							if (statuscode == -10) {
							
								Unity_SendMessage("Pay_Android","3");
							}
							if (statuscode== 0) {
								if (orderInfo != null) {
									//获取订单信息
									orderInfo.getOrderId();
									//获取充值金额
									orderInfo.getOrderAmount();
									//获取充值渠道
									orderInfo.getPayWay();
									//获取充值渠道名称
									orderInfo.getPayWayName();
								}
								Unity_SendMessage("Pay_Android","1");
							}
							if (statuscode== -500)
							{
								Unity_SendMessage("Pay_Android","2");
							}
						}
						
					});
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A normal logout result comes back through logoutListener. Only the exception path sends "2"
	 * from here, the same code the listener uses for -2.
	 */
	public static void Logout()
	{
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
			Unity_SendMessage("Logout_Android","2");
		}
	}
	
	/**
	 * 提交登录游戏角色信息
	 */
	public static void Game_Info(HashMap<String, String> map) {

		// If Area_id_int is not numeric, the NumberFormatException is caught after roleId,
		// roleName and roleLevel are put, so the data is submitted without zoneId and zoneName.
		JSONObject jsonExData = new JSONObject();
		try {
			jsonExData.put("roleId", map.get("RoleID"));
			jsonExData.put("roleName",map.get("RoleName"));
			jsonExData.put("roleLevel", map.get("Grade"));
			jsonExData.put("zoneId", Integer.valueOf(map.get("Area_id_int")));
			jsonExData.put("zoneName", map.get("Area_Name"));
		} catch (NumberFormatException e) {

			e.printStackTrace();
		} catch (JSONException e) {

			e.printStackTrace();
		}
		UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
	}
	//用户信息数据
	public static String User_Info()
	{
		// Builds the login JSON: Mark "1", Platform "UC", an empty Uid, the SDK session id as
		// Token, the telephony device id as Guid, the stored cid and the device model.
		JSONObject obj = new JSONObject();
		try{
			String token = UCGameSDK.defaultSDK().getSid();	
			TelephonyManager mTelephonyMgr = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			
			

			
			// Only whether a token exists is logged, never its value.
			Log.v("ToKen码：", token != null ? "<redacted>" : "null");
			
			obj.put("Mark", "1");	
			obj.put("Platform", "UC");
			obj.put("Uid", "");
			obj.put("Token", token);
			obj.put("Guid",mTelephonyMgr.getDeviceId());
			obj.put("Cid",mCid);
			obj.put("Device", android.os.Build.MODEL);
			
			
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		return obj.toString();
	}
	
	/*切换账号*/
	public static void Switching_Account()
	{

	}
	/*
	*退出游戏
	*/
	public static void Exit()
	{
		// The exit dialog runs on the main thread; -703 sends Exit_Android "1", -702 sends "2",
		// and other codes send nothing.
		final Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				
				UCGameSDK.defaultSDK().exitSDK(mActivity,new UCCallbackListener<String>() {
					@Override
					public void callback(int statuscode, String data) {
						
						if(-703 == statuscode){
							//exit game
							Unity_SendMessage("Exit_Android","1");
						}else if(-702 == statuscode){
							//cancel
							Unity_SendMessage("Exit_Android","2");
						}
					}
				});
			}
		});
		
	}
	/**注销广播*/
	public static UCCallbackListener<String> logoutListener = new UCCallbackListener<String>() {
          @Override
          public void callback(int statuscode, String responseData) {
               // 0 sends "1", resets loggedIn and removes the float button. -2 sends "2", -11
               // sends "3", -10 sends "4", and other codes send nothing.
               switch (statuscode) {
                    case 0:
                         //打开注销或切换账号界面成功
                         loggedIn = false;
                         Unity_SendMessage("Logout_Android","1");
                         // The float button created in Window is removed here, so the next
                         // successful Login creates it again.
                         UCGameSDK.defaultSDK().destoryFloatButton(mActivity);
                         break;
                    case -2:
                         //打开注销或切换账号界面时sdk出现异常 
                    	Unity_SendMessage("Logout_Android","2");
                         break;
                    case -11:
                        
                    	//账号注销成功
                    	 Unity_SendMessage("Logout_Android","3");
                         break;
                    case -10:
                    	 Unity_SendMessage("Logout_Android","4");
                         break;
               }
          }
	};
	
	/**
	 * Every message goes to the GameObject named in the constructor, so the constructor must have
	 * run first.
	 */
	public static void Unity_SendMessage(String method, String code)
	{
		UnityPlayer.UnitySendMessage(mGameObject, method, code);
	}
	
	/**
	 * Wraps mark as {"Mark":mark}; the static object field is replaced on each call.
	 */
	public static void json(String method, String mark)
	{
		try{
			
			object = new JSONObject();
			object.put("Mark", mark);
			Unity_SendMessage(method,object.toString());
			
			
		}catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Posting the toast to the main looper lets callers on any thread use show.
	 */
	public static void show(final String text)
	{
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

}
