/*
 * Service started by Push's alarms that shows the reminder notification. onStartCommand copies
 * Text, Type and Namber from the intent and posts work to the main thread. That work reads the
 * type's JSON entry from the "Push" preferences and calls push only when Status is "true" and the
 * saved Namber equals the intent's. push builds an auto-cancelling notification that opens the
 * app's launch activity, numbered from the shared mId. onDestroy starts the service again.
 */
package push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.example.sdk.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDemo extends Service {
  public static final String ACTION = "push.ServiceDemo";
  private static final String TAG = "ServiceDemo";
  
  //推送 消息 消息 类型 消息 编号
  String mText,mType,mNamber;
  //安卓 上下文
  Context mContext;
  
  Activity mActivity;
  
  NotificationCompat.Builder mBuilder;
  NotificationManager mNotificationManager;
  // Notification ids count on from the start time, so each notification keeps its own.
  static int mId = (int) System.currentTimeMillis();

@Override
public IBinder onBind(Intent intent) {
  Log.v(TAG, "ServiceDemo onBind");
  mContext = this;
  return null;
}

@Override
public void onCreate() {
  Log.v(TAG, "ServiceDemo onCreate");
  super.onCreate();
}

@Override
public void onStart(Intent intent, int startId) {
  Log.v(TAG, "ServiceDemo onStart");
  super.onStart(intent, startId);


}

@Override
public int onStartCommand(Intent intent, int flags, int startId) {
	
  Log.v(TAG, "ServiceDemo onStartCommand");
  if (intent != null)
  {
  try
  {	
	 // A start without extras leaves bundle null so the next line throws; the catch below logs it
	 // and nothing is posted.
	 Bundle bundle = intent.getExtras();
	 mText = bundle.getString("Text");
	 mType = bundle.getString("Type");
	 mNamber = bundle.getString("Namber");
	 
	 Log.v("准备推送", "编号：" + mNamber + "\n类型：" + mType + "\n内容：" + mText );
	 
	//切到主线程执行
	Handler mHandler = new Handler( getMainLooper() );
	
	// The runnable keeps this intent's values, as a later start overwrites the fields first.
	final String text = mText, type = mType, my_namber = mNamber;
	mHandler.post(new Runnable()
	{
		@Override
		public void run()
		{
			//这里才是主线程 可以用ui线程
			
			//存储类型
		  	SharedPreferences mySharedPreferences = getSharedPreferences("Push", Activity.MODE_PRIVATE); 
		  	//文件名称为Push，模式为 读取模式
			String push_data = mySharedPreferences.getString(type, "");
			
			// Defaults for a missing or invalid entry, so the check below fails and nothing is
			// shown.
			String namber = "0";
			String state = "false";
			
			try
			{
				JSONObject object = new JSONObject( push_data );
				namber = object.getString("Namber");
				state = object.getString("Status");
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			
			Log.v("读取推送开关", "编号：" + namber + "\n类型：" + type + "\n开关:" + state );
			
			// Example: Push saved Namber "4" for type "1"; an intent carrying "3" is ignored, one
			// carrying "4" is shown.
			if( state.equals("true") && namber.equals(my_namber))
			{
				push(text);  
			}
			else
			{
				Log.v("推送", "开关:" + state + "\n所以不显示推送");
			}
		}
	});

	
  }
  catch(Exception e)
  {
	  Log.v("推送", "本地推送 报错，所以不显示推送(位置为 到时间 显示推送 Service 类)");
  }
  }
  
  // The base implementation calls onStart above and returns the default sticky mode, so the system
  // may restart the service with a null intent, which the check at the top skips.
  return super.onStartCommand(intent, Service.START_STICKY, startId);
}

@Override
public void onDestroy() {
  Log.v("生命周期", "强制关闭（服务）");
  
  //进行重启
  Intent localIntent = new Intent();  
  // This restart reaches onStartCommand with no extras, so the catch there logs and no
  // notification appears.
  localIntent.setClass(this, ServiceDemo.class);
  this.startService(localIntent); 
  super.onDestroy();

}


    //显示推送通知
	public void push(String title)
	{
		try
		{
			Log.v("推送" , "显示当前推送");
			
			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    		
    		mBuilder = new NotificationCompat.Builder(this);
    		
    		// The title is fixed and the parameter becomes the body text; any exception here is
    		// swallowed without a log.
    		mBuilder.setContentTitle("领取体力时间到了！")
    		.setContentText(title)               
    		.setContentIntent(getDefaultIntent(1))               
    		.setWhen(System.currentTimeMillis())               
    		.setAutoCancel(true)               
    		.setOngoing(false)               
    		.setDefaults(Notification.DEFAULT_ALL)                          
    		.setSmallIcon(R.drawable.abc_ab_bottom_solid_dark_holo);
    		
    		mNotificationManager.notify(++mId, 
    				
    				mBuilder.build());
		}
		catch( Exception e)
		{
			
		}
		
	}

	//获取指定Activity的 intent
    public PendingIntent getDefaultIntent(int flags)
    {
        PendingIntent pendingIntent = null;
        if( flags == 1)
        {
        	//获取自己创建的mainActivity
	        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getAppInfo());
	        // Request code 0 and no flags, so every call returns the same PendingIntent for this
	        // package's launch activity.
	        pendingIntent= PendingIntent.getActivity(this, 0, launchIntent, 0);
	        
        }
        return pendingIntent;
    }
    
    
    //获取应用包名
    private String getAppInfo() 
    {
        try 
        {  
        	String pkName = getPackageName();
        	
            String versionName = getPackageManager().getPackageInfo( pkName, 0).versionName;  
            int versionCode = getPackageManager().getPackageInfo( pkName, 0).versionCode;
            return pkName;  
        }
        catch (Exception e) 
        {
        }
		return null;
    }
}
