/*
 * Builds the voice SDK's file paths under one folder on external storage. It also remembers
 * whether the test server was chosen and reports that choice as a label. getInstance lazily
 * creates one shared object, so a flag set through setTestServer is what every later
 * getVersionDetail call reads.
 */
package com.fenberix.video.sdk.interfaces.config;

import android.os.Environment;

import java.io.File;

/**
 * Where the voice SDK keeps its files (one folder on external storage) and which server it talks
 * to.
 */
public class SdkConfig {

	private static SdkConfig instance;

	/**
	 * This is false until setTestServer(true) is called. getVersionDetail turns it into "(test
	 * server)" or "(official server)".
	 */
	private boolean testServer;

	public static SdkConfig getInstance() {
		if (instance == null) {
			instance = new SdkConfig();
		}
		return instance;
	}

	public void setTestServer(boolean testServer) {
		this.testServer = testServer;
	}

	public String getVersionDetail() {
		return testServer ? "(test server)" : "(official server)";
	}

	/**
	 * Environment is read on every call, so each path follows the current external storage root.
	 * For example, the root /sdcard gives /sdcard/fenberix/voicesdk, and its jar folder is
	 * /sdcard/fenberix/voicesdk/jar.
	 */
	private String getSdkDirectory() {
		return Environment.getExternalStorageDirectory() + File.separator + "fenberix" + File.separator + "voicesdk";
	}

	public String getJarDirectory() {
		return getSdkDirectory() + File.separator + "jar";
	}

	public String getUpdateInfoPath() {
		return getSdkDirectory() + File.separator + "update";
	}

	public String getUpdateInfoFileName() {
		return "updateinfo.json";
	}
}
