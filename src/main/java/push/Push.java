/*
 * Schedules local reminder alarms for a fixed set of push types and records, in the private "Push"
 * preferences, which scheduling of each type is current. Init must run first: it sets mContext,
 * loads each type's last counter, then calls my_push once per configured type. my_push bumps the
 * type's counter and saves it through Shared. It then registers an alarm that starts ServiceDemo,
 * which shows the notification only if the saved counter still equals the one the intent carries.
 */
package push;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Push
{
	static Context mContext = null;
	
	//推送 编号 数组
	static int[] mNamber = new int[4];
	
	static String recuperate;// 是否补领体力完成，是发送所有消息，否就发送隔天时间
	
	static int mHour = 0,mMinute = 0,mSecond = 0;
	
	static String type,text;
	
	//启动时候 推送
	public static void my_push(HashMap<String, String> map,Context context)
	{
		//获取 补领体力 开关状态
		SharedPreferences mySharedPreferences = mContext.getSharedPreferences("Push", Activity.MODE_PRIVATE); 
		// Read before Shared runs below, so a type "2" call still sees the value from before it
		// set Recuperate; after Init removes the key this is empty and the daily alarm is
		// registered.
		recuperate = mySharedPreferences.getString("Recuperate", "");
		
		mHour = Integer.valueOf(map.get("Hour").toString());
		mMinute = Integer.valueOf(map.get("Minute").toString());
		mSecond = Integer.valueOf(map.get("Second").toString());
		type = map.get("Type").toString();
		text = map.get("Text").toString();
		
		// Pre-increment, so a type's first scheduling on a fresh install gets 1; the same value is
		// saved and put in the intent for ServiceDemo to compare.
		int my_namber = ++mNamber[Integer.valueOf(type) - 1];
		
		Shared(String.valueOf(my_namber),type,"true",context);
		
		
		Intent intent = new Intent(mContext, ServiceDemo.class);
		Bundle bundle = new Bundle();
	    
		bundle.putString("Text", text);
	    bundle.putString("Type", type);
	    bundle.putString("Namber", my_namber +"");
	    
	    intent.putExtras(bundle);
	    // Request code is the type with FLAG_UPDATE_CURRENT, so rescheduling a type reuses one
	    // PendingIntent and replaces its extras.
	    PendingIntent sender = PendingIntent.getService(mContext,Integer.valueOf(type),intent,PendingIntent.FLAG_UPDATE_CURRENT);
		
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		long firstTime = SystemClock.elapsedRealtime();
		
		// 当前时间
        long systemTime = System.currentTimeMillis();
        String str_systemTime = sdf.format(new Date(systemTime)); 
        
       
        
		// 选择的定时时间
        Calendar calendar = Calendar.getInstance();  
        calendar.setTimeInMillis(System.currentTimeMillis());  
        // Hour and minute below are applied in GMT+8 whatever the device zone; Hour 12 means 04:00
        // UTC.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));  
        // Second 0 picks a daily alarm at Hour:Minute; a non-zero Second means a one-shot alarm
        // that many seconds from now.
        if( mSecond == 0 )
        {
	    	calendar.set(Calendar.HOUR_OF_DAY,mHour);  
	        calendar.set(Calendar.MINUTE, mMinute);  
	        calendar.set(Calendar.SECOND, mSecond);  
	        calendar.set(Calendar.MILLISECOND, 0);  
	        
        }
        else
        	calendar.add(Calendar.SECOND, mSecond);
      
        long selectTime = calendar.getTimeInMillis();  
        
        String str_selectTime = sdf.format(new Date(selectTime));  
        
       
        // 如果当前时间大于设置的时间，则从第二天的设定时间开始 ( 不是延时)
        if(systemTime > selectTime && mSecond == 0) 
        {
        	Log.v("推送","设置的时间小于当前时间");
            // Example: at 13:30 GMT+8 with Hour 12, today's 12:00 has passed, so tomorrow's is
            // used and time below is 22.5 hours in milliseconds.
            calendar.add(Calendar.DAY_OF_MONTH, 1);  
            selectTime = calendar.getTimeInMillis();  
        }  
        
        // 计算现在时间到设定时间的时间差
        long time = selectTime - systemTime;  
        // ELAPSED_REALTIME counts from boot, so the target is since-boot time plus the gap,
        // unaffected by later wall-clock changes.
        firstTime += time;
        
        AlarmManager manager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        
        // 进行闹铃注册
       if( mSecond != 0 )
    	   manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
       else
       {
    	   // ELAPSED_REALTIME does not wake the device, so a due alarm fires when it next wakes,
    	   // then every INTERVAL_DAY.
    	   if( !recuperate.equals("true") )
    		   manager.setRepeating(AlarmManager.ELAPSED_REALTIME,firstTime,AlarmManager.INTERVAL_DAY,sender);
       }
        	
       
       
       Log.i("推送时间", "时间差:" + time + "\n推送时间:" + selectTime + "\n系统时间:" + systemTime + "\n第一次时间" + firstTime );  
       Log.v("时间", "\n推送时间:" + str_selectTime + "\n系统时间:" + str_systemTime );  
	}


	//保存 推送信息
   public static void Shared(String namber,String type,String status,Context context)
   {
   	//存储类型
   	SharedPreferences mySharedPreferences = context.getSharedPreferences("Push", Activity.MODE_PRIVATE); 
   	// Stores the pair as JSON under the type key, replacing that type's earlier entry; ServiceDemo
   	// parses the same Namber and Status names.
   	SharedPreferences.Editor editor = mySharedPreferences.edit();
   	
   	//创建对象
   	JSONObject object = new JSONObject();
   	try
   	{
   		//添加到对象
   		object.put("Namber", namber);
   		object.put("Status", status);
   	} catch (JSONException e)
   	{
   		e.printStackTrace();
   	}
   	//类型 为 key 保存对象
   	editor.putString(type, object.toString());
   	
   	//如果是补领体力状态，保存
   	if( type.equals("2") )
   		editor.putString("Recuperate", "true");
   	
   	editor.commit();
   }
   
	
   //初始化 定时推送时的信息
   public static void Init(Context context)
   {
   	// Must be set first, since my_push reads preferences and the alarm service through mContext,
   	// not its context argument.
   	mContext = context;
   	// Alarms don't outlive a restart, so each start clears Recuperate and registers the daily
   	// alarms again. setRepeating replaces an alarm that still stands for the same type.
   	context.getSharedPreferences("Push", Activity.MODE_PRIVATE).edit().remove("Recuperate").commit();
   	//获取1到4号推送编号 信息 从文件中读取
   	for(int i = 0;i < mNamber.length;i++ )
   	{
   		//文件名称为Push，私有模式
   		SharedPreferences mySharedPreferences = context.getSharedPreferences("Push", Activity.MODE_PRIVATE); 
   		
   		//根据 key key就是1到4  ，读取返回
   		String push = mySharedPreferences.getString( (i+1)+"", "");
   		// A missing key gives the empty string, which JSONObject rejects; the catch leaves that
   		// counter unchanged, 0 on a first start.
   		try
   		{
   			//把 文件信息转换成 json对象
   			JSONObject object = new JSONObject(push);
   			//Namber 值
   			String namber = object.get("Namber").toString();
   			//Status 值
   			String status = object.get("Status").toString();
   			//判断是否有值
   			if( !TextUtils.isEmpty(namber) )
   				mNamber[i] = Integer.valueOf(namber);
   			else
   				mNamber[i] = 0;
   		} catch (JSONException e)
   		{
   			e.printStackTrace();
   		}
   	}
   
       
       
   	//-------------------------------------
   	//这里面可以修改 推送时间，推送文字，推送次数
   	//目前要改时间 和文字 和 推送次数，都是 数组的事
   	
   	//创建 推送 小时 数组
   	String Hour[] = {"12","18"};
   	//推送 类型（编号） 数组
       String Type[] = {"1","2"};
       //推送 内容  数组
       String Text[] = {"战斗已打响，队长快来领取补给，准备战斗啦！","兄弟们都已待命，队长你还在等什么！"};
       // Hour, Type and Text are parallel arrays, so Hour and Text need at least as many entries
       // as Type.
       for(int i = 0 ; i < Type.length ;i++)
       {
       	//我这里每天推送中午12点和下午6点  通过这里控制
       	HashMap<String, String> map = new HashMap<String, String>();
       	//置顶小时点
       	map.put("Hour", Hour[i]);
       	//分钟
       	map.put("Minute","0");
       	//秒数，如果非0，相当于多少秒后执行推送
       	map.put("Second","0");
       	//推送类型   编号
       	map.put("Type", Type[i]);
       	//推送内容
       	map.put("Text", Text[i]);
       	//调用推送
       	my_push(map,context);
       }
   	
   }
   

}
