/*
 * Turns incoming broadcasts into status-bar notifications. onReceive stores the context in
 * m_Context, which push, getDefaultIntent and getAppInfo depend on, so they work only after a
 * broadcast arrives. push asks show(String) to fill m_mark, m_title and m_text, then posts a
 * notification whose tap opens the app's launch activity. A second path, show(int,int), resets
 * per-number counters and delays, then waits on a background thread before calling readNumber.
 */
package push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.example.sdk.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PushDemoReceiver extends BroadcastReceiver {
	
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    private Context m_Context;
    private String m_mark ;
    private String m_title;
    private String m_text;
    private String m_url;
    /**
     * With 1, getDefaultIntent builds the launch intent. Any other value leaves the content intent
     * null.
     */
    private int m_code = 1;
    @Override
    public void onReceive(Context context, Intent intent) {
        
        m_Context = context;
    	Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));


        // Action 10001 carries a byte payload decoded with the platform default charset; any other
        // action still posts a notification through push.
        switch (bundle.getInt("action")) 
        {
        case 10001:
          // 获取透传数据
        	byte[] payload = bundle.getByteArray("payload");
	          if (payload != null) 
	          {
	            String data = new String(payload);
	            push(data);
	            Log.d("GetuiSdkDemo", "Got Payload:" + data);
	          }
	          
	          break;
        default :
        	push("测试"+System.currentTimeMillis());
        	break;
        }
    }
    
    
    /**
     * Keyed by the number as a string, "1" to "4"; show(int,int) refills both maps and the delay
     * thread reads them.
     */
    Map<String,Integer> map_number = new HashMap<String,Integer>();
    Map<String,Integer> map_time = new HashMap<String,Integer>();
    
    
    //新推送系统 显示
    public void push(String pushData)
    {
    	//推送前判断	
    	if( show( pushData ) )
    	{
    		mNotificationManager = (NotificationManager) m_Context.getSystemService(Context.NOTIFICATION_SERVICE);
    		
    		mBuilder = new NotificationCompat.Builder(m_Context);
    		
    		mBuilder.setContentTitle(m_title)
    		.setContentText(m_text)               
    		.setContentIntent(getDefaultIntent(m_code))               
    		.setWhen(System.currentTimeMillis())               
    		.setAutoCancel(true)               
    		.setOngoing(false)               
    		.setDefaults(Notification.DEFAULT_ALL)                          
    		.setSmallIcon(R.drawable.abc_ab_bottom_solid_dark_holo);
    		
    		// Shares the service's ids, so notifications stack and none replaces another.
    		mNotificationManager.notify(++ServiceDemo.mId, 
    				
    				mBuilder.build());
    		
    		}
    		else
    			Log.v("推送 开关" , "当前推送 设置为 关闭状态 标题：" + m_title);
    }
    //获取指定Activity的 intent
    public PendingIntent getDefaultIntent(int flags)
    {
        PendingIntent pendingIntent = null;
        if( flags == 1)
        {
        	//获取自己创建的mainActivity
	        Intent launchIntent = m_Context.getPackageManager().getLaunchIntentForPackage(getAppInfo());
	        // Request code 0 and flags 0, so every call returns the same PendingIntent for this
	        // package's launch activity.
	        pendingIntent= PendingIntent.getActivity(m_Context, 0, launchIntent, 0);
	        
        }
        return pendingIntent;
    }
    
    
    
    //信息分离 获取推送标题等信息
    public Boolean show(String data)
    {
    	try
    	{  		
    		// The separator is quoted before split because $ is a regex metacharacter; [0] is the
    		// mark, [1] the title, [2] the text, and fewer parts throw
    		// ArrayIndexOutOfBoundsException, caught to return false.
    		String separator = "$#$";
    		String test = "1"+separator+"领取体力"+separator+"晚餐时间到了 赶紧进游戏 领取体力吧!";
    		
    		//[0]编号 [1]标题 [2]内容
    		String[] temp = test.split(Pattern.quote(separator));
    		
    		m_mark = temp[0];
    		m_title = temp[1];
    		m_text = temp[2];
    		
    		return true;
    	} 
    	catch (Exception e)
    	{
    		return false;
    	}
    }
    
    private String getAppInfo() 
    {
        try 
        {  
            String pkName = m_Context.getPackageName();  
            String versionName = m_Context.getPackageManager().getPackageInfo( pkName, 0).versionName;  
            int versionCode = m_Context.getPackageManager().getPackageInfo( pkName, 0).versionCode;
            // Only the package name is returned; a getPackageInfo failure falls to the empty catch
            // and yields null.
            return pkName;  
        }
        catch (Exception e) 
        {
        }
		return null;
    }
    
    
    //发送 编号 和 时间
    public void show(int number,int time)
    {
    	//每次初始化为0
    	map_number.put("1", 0);
        map_number.put("2", 0);
        map_number.put("3", 0);
        map_number.put("4", 0);
        
        map_time.put("1", 0);
        map_time.put("2", 0);
        map_time.put("3", 0);
        map_time.put("4", 0);
        
    	// All counters were just reset, so this sets the chosen number's counter to 1; a number
    	// outside 1 to 4 has no entry, get returns null and intValue throws.
    	map_number.put(number + "", map_number.get( number + "").intValue() + 1 );
    	
    	map_time.put(number + "", time) ;
    	
    	//调用首次推送
		push( number ,map_time.get( number + "").intValue() );
    }
    
    
    
    public void push(final int number,final int time)
    {
    	new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// time is in seconds; n is read before the sleep, so a show call during the wait
				// cannot change it. An interrupt ends the wait without calling readNumber.
				try 
            	{
            		//得到当前 推送编号
            		int n = map_number.get( number + "").intValue();
            		//等待 time 秒
					Thread.sleep( time * 1000 );
					//执行推送方法
					readNumber(number,n);
				} 
            	catch (InterruptedException e) 
            	{
					e.printStackTrace();
				}
            	
			}
		}).start();
    	
    }
    
    
    
    
	// 读取该类型当前的推送编号
	public void readNumber(int number,int n)
	{
		map_number.get(number + "").intValue();
	}
	
}
