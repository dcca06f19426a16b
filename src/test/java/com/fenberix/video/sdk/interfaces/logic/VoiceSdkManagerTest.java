/*
 * Checks VoiceSdkManager.init under Robolectric's simulated storage. It checks that init copies
 * the jar named in VideoTroopsConstants out of the assets, stores the jar's joined MD5 and SHA-1
 * in LOCAL_SIGNATRUE_VALUE, and swaps the jar name and version for stored update info only in some
 * cases. Because those static values outlive each test, setUp puts them back. start and release
 * are checked through VoiceService's token.
 */
package com.fenberix.video.sdk.interfaces.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.service.VoiceService;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VoiceSdkManagerTest {

	/**
	 * This equals the initial value of VideoTroopsConstants.jarFileName; setUp writes it back
	 * before each test.
	 */
	private static final String JAR = "yaya_dynamic_realtime-voicesdk_2.0.0_201506011752.jar";
	/** The MD5 and SHA-1 of the placeholder jar among the assets. */
	private static final String SIGNATURE = "054139d3072eeae30b31bb987ab67b4f" + "584490232baa723dd0f2d07b3057b293adda6d5b";

	private Application context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		VideoTroopsConstants.jarFileName = JAR;
		VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION = 200;
		// Clearing this makes each test show that init sets the signature again.
		VideoTroopsConstants.LOCAL_SIGNATRUE_VALUE = null;
	}

	@Test
	public void initSignsTheJarCopiedToTheFilesFolder() {
		VoiceSdkManager manager = VoiceSdkManager.getInstance();
		// The storage state is left as it is here, unlike the next test, and the jar lands in the
		// app's files folder.
		manager.init(context, true);
		assertTrue(new File(context.getFilesDir(), JAR).isFile());
		assertEquals(SIGNATURE, VideoTroopsConstants.LOCAL_SIGNATRUE_VALUE);
		assertSame(context, VideoTroopsConstants.context);
		assertSame(VoiceService.getInstance(), manager.voiceService);
		assertEquals("(test server)", SdkConfig.getInstance().getVersionDetail());
		assertEquals(JAR, VideoTroopsConstants.jarFileName);
	}

	@Test
	public void withExternalStorageTheJarGoesToTheSdkFolder() {
		// With storage mounted, the copy goes to SdkConfig's jar directory instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		VoiceSdkManager.getInstance().init(context, false);
		assertTrue(new File(SdkConfig.getInstance().getJarDirectory(), JAR).isFile());
		assertEquals(SIGNATURE, VideoTroopsConstants.LOCAL_SIGNATRUE_VALUE);
		assertEquals("(official server)", SdkConfig.getInstance().getVersionDetail());
	}

	/**
	 * The JSON is written to SdkConfig's update-info file before init. The file stays on disk, and
	 * each call overwrites it.
	 */
	private void initWithUpdateInfo(String json) throws Exception {
		File dir = new File(SdkConfig.getInstance().getUpdateInfoPath());
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, SdkConfig.getInstance().getUpdateInfoFileName()));
		out.write(json.getBytes("UTF-8"));
		out.close();
		VoiceSdkManager.getInstance().init(context, false);
	}

	@Test
	public void storedUpdateInfoReplacesTheJarOnlyWhenNamedAndNewer() throws Exception {
		// Version 200 is not newer than the reset 200, so the name stays. An empty name is ignored
		// even at 201, and unreadable JSON keeps version 200. Only a named jar at 201 replaces
		// both values, and the signature still equals SIGNATURE afterwards.
		initWithUpdateInfo("{\"verSionName\":\"voice_201.jar\",\"verSionNumber\":200}");
		assertEquals(JAR, VideoTroopsConstants.jarFileName);
		initWithUpdateInfo("{\"verSionName\":\"\",\"verSionNumber\":201}");
		assertEquals(JAR, VideoTroopsConstants.jarFileName);
		initWithUpdateInfo("not json");
		assertEquals(Integer.valueOf(200), VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION);
		initWithUpdateInfo("{\"verSionName\":\"voice_201.jar\",\"verSionNumber\":201}");
		assertEquals("voice_201.jar", VideoTroopsConstants.jarFileName);
		assertEquals(Integer.valueOf(201), VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION);
		assertEquals(SIGNATURE, VideoTroopsConstants.LOCAL_SIGNATRUE_VALUE);
	}

	@Test
	public void startAndReleaseRunTheVoiceSession() {
		VoiceSdkManager manager = VoiceSdkManager.getInstance();
		manager.init(context, false);
		// start hands the token to VoiceService, and release sets it back to null.
		manager.start("token-9");
		assertEquals("token-9", VoiceService.getInstance().getToken());
		manager.release();
		assertNull(VoiceService.getInstance().getToken());
	}
}
