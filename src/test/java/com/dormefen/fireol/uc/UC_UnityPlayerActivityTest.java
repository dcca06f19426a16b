/*
 * Robolectric tests drive the static Unity bridge UC_UnityPlayerActivity against a test UCGameSDK
 * whose public fields (loginAnswer, exitAnswer, paid, floatButtonShown) steer or record its
 * answers. What reached Unity is read back from ShadowLog lines under UnityPlayer.TAG that start
 * with "Game.". Messages appear only after the main looper idles, so sent() and last() idle first.
 * Before Init has run and the looper has idled, Login, Pay and Logout report failure codes.
 */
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
		// Setting the static UCGameSDK.sdk and keeping the same instance here lets tests steer the
		// very object the bridge calls.
		sdk = UCGameSDK.sdk = new UCGameSDK();
		// loggedIn is static, so without this reset a login from one test would carry into the
		// next.
		UC_UnityPlayerActivity.loggedIn = false;
		Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		// The instance is dropped; tests use only statics it sets, such as mContext, and "Game"
		// and "cid-7" show up in the messages.
		new UC_UnityPlayerActivity(activity, activity.getApplicationContext(), "Game", "cid-7");
	}

	/** The lines logged under tag since the test began that start with prefix, less it. */
	private static List<String> logs(String tag, String prefix) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(prefix)) {
				// Strips the prefix, so "Game.Init_Android: 1" becomes "Init_Android: 1".
				lines.add(item.msg.substring(prefix.length()));
			}
		}
		return lines;
	}

	/** What reached Unity's object "Game", as "method: message", once the main looper ran. */
	private static List<String> sent() {
		idle();
		return logs(UnityPlayer.TAG, "Game.");
	}

	private static String last() {
		List<String> messages = sent();
		// Throws an index error if nothing was sent yet.
		return messages.get(messages.size() - 1);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static HashMap<String, String> map(String... pairs) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Arguments alternate key then value, so map("A", "1", "B", "2") gives {A=1, B=2}; an odd
		// count throws at pairs[i + 1].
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

	@Test
	public void initReachesUnityOnceTheMainLooperRuns() {
		UC_UnityPlayerActivity.Init(map("Switching_Account", "false", "Orientation", "false", "LoginType", "true", "Debug", "true"));
		// Init sends nothing synchronously; its message is posted to the main looper.
		assertTrue(ShadowLog.getLogsForTag(UnityPlayer.TAG).isEmpty());
		assertEquals("[Init_Android: 1]", sent().toString());
	}

	@Test
	public void loginShowsTheFloatButtonAndSendsTheUser() throws Exception {
		Context context = UC_UnityPlayerActivity.mContext;
		// This device id is expected back as Guid.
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
		// Uninitialised login answers Mark 3; after init, an SDK answer of -600 answers Mark 2.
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
				// A success followed by a close code must yield exactly one message, Mark 1, with
				// nothing for the -600.
				listener.callback(0, null);
				listener.callback(-600, null);
			}
		};
		UC_UnityPlayerActivity.Login();
		assertEquals(before + 1, sent().size());
		assertTrue(last().startsWith("Login_Android: {\"Mark\":\"1\""));
	}

	private static HashMap<String, String> role() {
		return map("Info_1", "info", "RoleID", "r-1", "RoleName", "Ann", "Grade", "12", "Amount", "6", "Area_id_int", "3", "Area_Name", "North");
	}

	@Test
	public void payPassesTheOrderAndReportsTheOutcome() {
		UC_UnityPlayerActivity.Pay(role());
		// Before init the result is 3, with the SDK not paying it is 2, and once paid is set it is
		// 1.
		assertEquals("Pay_Android: 3", last());
		init();
		UC_UnityPlayerActivity.Pay(role());
		assertEquals("Pay_Android: 2", last());
		List<String> paid = logs(UCGameSDK.TAG, "pay ");
		String order = paid.get(paid.size() - 1);
		// The order id is "FIREOL_", ten digits of epoch seconds, "_" and one to three digits,
		// followed by Amount "6" printed as 6.0.
		assertTrue(order, order.matches("FIREOL_\\d{10}_\\d{1,3} 6\\.0"));
		long seconds = Long.parseLong(order.split("_")[1]);
		// The seconds must be within five of now, proving they come from the current clock.
		assertTrue(Math.abs(System.currentTimeMillis() / 1000 - seconds) < 5);
		sdk.paid = true;
		UC_UnityPlayerActivity.Pay(role());
		assertEquals("Pay_Android: 1", last());
	}

	@Test
	public void logoutReportsEachCode() {
		UC_UnityPlayerActivity.Logout();
		assertEquals("Logout_Android: 2", last());
		UC_UnityPlayerActivity.Init(map("Switching_Account", "true", "Orientation", "true", "LoginType", "false", "Debug", "false"));
		UC_UnityPlayerActivity.Logout();
		// Logout after Init but before the looper ran reports 4 and is logged ahead of the still
		// queued Init_Android message.
		assertEquals("[Logout_Android: 2, Logout_Android: 4, Init_Android: 1]", sent().toString());
		UC_UnityPlayerActivity.Login();
		assertTrue(sdk.floatButtonShown);
		UC_UnityPlayerActivity.Logout();
		// Logged in, Logout reports 3 while the SDK screen opens; the listener then maps code 0 to
		// 1, hiding the float button, and -2 to 2.
		assertEquals("Logout_Android: 3", last());
		// The SDK's own logout or switch-account screen opened.
		UC_UnityPlayerActivity.logoutListener.callback(0, null);
		assertEquals("Logout_Android: 1", last());
		assertFalse(sdk.floatButtonShown);
		UC_UnityPlayerActivity.logoutListener.callback(-2, null);
		assertEquals("Logout_Android: 2", last());
	}

	@Test
	public void gameInfoSubmitsTheRole() throws Exception {
		UC_UnityPlayerActivity.Game_Info(role());
		HashMap<String, String> badArea = role();
		// A non-numeric area drops both zoneId and zoneName; a numeric one is sent as the number
		// 3.
		badArea.put("Area_id_int", "north");
		UC_UnityPlayerActivity.Game_Info(badArea);
		List<String> log = logs(UCGameSDK.TAG, "loginGameRole ");
		JSONObject full = new JSONObject(log.get(0));
		assertEquals("{\"roleId\":\"r-1\",\"roleName\":\"Ann\",\"roleLevel\":\"12\",\"zoneId\":3,\"zoneName\":\"North\"}", full.toString());
		assertEquals("{\"roleId\":\"r-1\",\"roleName\":\"Ann\",\"roleLevel\":\"12\"}", log.get(1));
	}

	@Test
	public void exitReportsTheChoice() {
		UC_UnityPlayerActivity.Exit();
		assertEquals("Exit_Android: 1", last());
		// The default exit answer yields 1; -702 yields 2.
		sdk.exitAnswer = -702;
		UC_UnityPlayerActivity.Exit();
		assertEquals("Exit_Android: 2", last());
	}

	@Test
	public void showToastsFromAnyThread() throws Exception {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				UC_UnityPlayerActivity.show("Saved");
			}
		});
		thread.start();
		thread.join();
		// show from a worker thread posts to the main looper, so the toast exists only after join
		// and idle.
		idle();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}
}
