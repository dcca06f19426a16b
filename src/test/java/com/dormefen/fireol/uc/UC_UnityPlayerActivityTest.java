package com.dormefen.fireol.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.uc.gamesdk.UCGameSDK;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UC_UnityPlayerActivityTest {

	private UCGameSDK sdk;

	@Before
	public void setUp() {
		sdk = UCGameSDK.sdk = new UCGameSDK();
		UC_UnityPlayerActivity.login_bx = false;
		Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		new UC_UnityPlayerActivity(activity, activity.getApplicationContext(), "Game", "cid-7");
	}

	/** What reached Unity since the test began, as "method: message". */
	private static List<String> sent() {
		idle();
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			messages.add(item.msg.substring("Game.".length()));
		}
		return messages;
	}

	private static String last() {
		List<String> messages = sent();
		return messages.get(messages.size() - 1);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static HashMap<String, String> map(String... pairs) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	/** Init, then the main looper runs, as before Unity goes on. */
	private static void init() {
		UC_UnityPlayerActivity.Init(map("Switching_Account", "true", "Orientation", "true", "LoginType", "false", "Debug", "false"));
		idle();
	}

	private static List<String> sdkLog() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UCGameSDK.TAG)) {
			lines.add(item.msg);
		}
		return lines;
	}

	@Test
	public void initReachesUnityOnceTheMainLooperRuns() {
		UC_UnityPlayerActivity.Init(map("Switching_Account", "false", "Orientation", "false", "LoginType", "true", "Debug", "true"));
		assertTrue(ShadowLog.getLogsForTag(UnityPlayer.TAG).isEmpty());
		assertEquals("[Init_Android: 1]", sent().toString());
	}

	@Test
	public void loginShowsTheFloatButtonAndSendsTheUser() throws Exception {
		Context context = UC_UnityPlayerActivity.mContext;
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei-1");
		init();
		UC_UnityPlayerActivity.Login();
		assertTrue(sdk.floatButtonShown);
		JSONObject user = new JSONObject(last().substring("Login_Android: ".length()));
		assertEquals("1", user.getString("Mark"));
		assertEquals("UC", user.getString("Platform"));
		assertEquals("", user.getString("Uid"));
		assertEquals(sdk.getSid(), user.getString("Token"));
		assertEquals("imei-1", user.getString("Guid"));
		assertEquals("cid-7", user.getString("Cid"));
		assertEquals(android.os.Build.MODEL, user.getString("Device"));
	}

	@Test
	public void loginFailuresSendTheirMark() {
		UC_UnityPlayerActivity.Login();
		assertEquals("Login_Android: {\"Mark\":\"3\"}", last());
		init();
		sdk.loginAnswer = -600;
		UC_UnityPlayerActivity.Login();
		assertEquals("Login_Android: {\"Mark\":\"2\"}", last());
	}

	@Test
	public void closingTheLoginScreenAfterASuccessSendsNothing() {
		init();
		int before = sent().size();
		// The login screen reports the login, then its closing.
		UCGameSDK.sdk = new UCGameSDK() {
			@Override
			public void login(Activity activity, cn.uc.gamesdk.UCCallbackListener<String> listener) {
				listener.callback(0, null);
				listener.callback(-600, null);
			}
		};
		UC_UnityPlayerActivity.Login();
		assertEquals(before + 1, sent().size());
		assertTrue(last().startsWith("Login_Android: {\"Mark\":\"1\""));
	}
}
