/*
 * Sets up the voice SDK through a lazily created singleton. init stores the application context
 * and turns off JVM DNS caching. It applies the test-server flag and takes the jar name and
 * version from a stored update record. It then derives a signature from a bundled jar and creates
 * and initialises VoiceService. start and release forward to that service, so init must run first;
 * until then voiceService is null.
 */
package com.fenberix.video.sdk.interfaces.logic;

import android.content.Context;

import com.github.snowdream.android.util.Log;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.resource.assets.AssetCopyUtil;
import com.fenberix.video.sdk.interfaces.logic.model.LocalStroeUpdateInfo;
import com.fenberix.video.sdk.interfaces.service.VoiceService;
import com.fenberix.video.sdk.interfaces.util.FileUtil;
import com.fenberix.video.sdk.interfaces.util.StorageUtil;
import com.fenberix.video.sdk.interfaces.util.StringUtil;
import com.fenberix.video.sdk.interfaces.util.UpdateInfoUtil;

import java.io.File;
import java.security.Security;
import java.util.List;

public class VoiceSdkManager {

	private static final String TAG = VoiceSdkManager.class.getSimpleName();

	private static VoiceSdkManager instance;
	
	public Context context;
	
	public VoiceService voiceService;
	
	private VoiceSdkManager(){
		
	}
	
	/**
	 * The first call creates the instance, and every later call returns the same one.
	 */
	public static VoiceSdkManager getInstance() {
		if (instance == null) {
			instance = new VoiceSdkManager();
		}
		return instance;
	}

	/**
	 * 初始化SDK
	 */
	public void init(Context applicationContext, boolean testServer) {

		VideoTroopsConstants.context = applicationContext;
		this.context = applicationContext;

		// 禁用DNS缓存	
		try {
			// Setting both TTLs to "0" disables caching of successful and failed DNS lookups for
			// later name resolution. A failure is only logged and init continues.
			Security.setProperty("networkaddress.cache.ttl", "0");
			Security.setProperty("networkaddress.cache.negative.ttl","0");
		}catch (Exception e){
			Log.w(TAG, "设置不缓存DNS" +e.getStackTrace().toString());
		}

		SdkConfig.getInstance().setTestServer(testServer);

		
		LocalStroeUpdateInfo stroeUpdateInfo = UpdateInfoUtil.readUpdateInfo(SdkConfig.getInstance().getUpdateInfoPath(),SdkConfig.getInstance().getUpdateInfoFileName());
		Log.d(TAG, "stroeUpdateInfo:"+stroeUpdateInfo);
		// The stored record replaces the defaults only if it has a non-empty name, a non-null
		// number and a number above 200; e.g. 201 is used, but 200 keeps the built-in jar name and
		// version.
		if(stroeUpdateInfo != null && StringUtil.isNotEmpty(stroeUpdateInfo.getVerSionName()) && stroeUpdateInfo.getVerSionNumber()!=null && 200<stroeUpdateInfo.getVerSionNumber().intValue()){
			
			VideoTroopsConstants.jarFileName = stroeUpdateInfo.getVerSionName();
			VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION = stroeUpdateInfo.getVerSionNumber();
		}
		
		Log.i(TAG,"初始化的版本信息："+VideoTroopsConstants.jarFileName+ VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION + SdkConfig.getInstance().getVersionDetail());
		
		// The signature is computed and stored before VoiceService.init runs.
		VideoTroopsConstants.LOCAL_SIGNATRUE_VALUE = computeSignature(applicationContext);
		Log.w(TAG, "VideoTroopsConstants.LOCAL_SIGNATRUE_VALUE:"+ VideoTroopsConstants.LOCAL_SIGNATRUE_VALUE);

		voiceService = VoiceService.getInstance();
		voiceService.init(applicationContext);
	}


	/**
	 * Copies the bundled jar into the configured jar directory when external storage is available,
	 * or into the app's files directory otherwise. It then joins the strings from
	 * FileUtil.computeHashes in list order. jarPathFile is assigned in both branches, so the hash
	 * step always runs.
	 */
	public String computeSignature(Context context) {

		String jarPath = SdkConfig.getInstance().getJarDirectory();
		File jarPathFile = null;
		if (StorageUtil.isExternalStorageAvailable()) {
			AssetCopyUtil.copyAssetToDirectory(context, "yaya_dynamic_realtime-voicesdk_2.0.0_201506011752.jar", jarPath, false);
			jarPathFile = new File(jarPath +File.separator + "yaya_dynamic_realtime-voicesdk_2.0.0_201506011752.jar");			
		} else {			
			AssetCopyUtil.copyAssetToFiles(context,"yaya_dynamic_realtime-voicesdk_2.0.0_201506011752.jar");
			jarPathFile = new File(context.getFilesDir().toString()+File.separator+ "yaya_dynamic_realtime-voicesdk_2.0.0_201506011752.jar");		
		}
		
		List<String> ret = null;
		if (jarPathFile != null) {
			ret = FileUtil.computeHashes(jarPathFile);
		}
		StringBuffer sb  = new StringBuffer();
		for(String temp : ret){ 
			sb.append(temp);
		}
		
		return sb.toString();
	}
	
	/**
	 * @name start
	 * @description 启动语音服务
	 * @param token
	 */
	public void start(String token) {
		// Uses the context stored by init together with the caller's token.
		voiceService.start(context,token);
	}

	/**
	 * @name release
	 * @description 关闭语音服务
	 */
	public void release() {
		voiceService.release();
	}
	
	
	
}
