package com.fenberix.video.sdk.constant;

import android.content.Context;

/**
 * The voice SDK's shared values. init may replace the jar name and version with stored update
 * info.
 */
public class VideoTroopsConstants {

	public static Context context;

	/** The voice engine jar that the SDK loads. */
	public static String jarFileName = "yaya_dynamic_realtime-voicesdk_2.0.0_201506011752.jar";

	/** The version of that jar. */
	public static Integer FENBERIX_VOICE_SDK_VERSION = 200;

	/** The local jar's MD5 and SHA-1, joined; set by init. */
	public static String LOCAL_SIGNATRUE_VALUE;
}
