/*
 * The start: plays the Unity game's part (the game can't run here) under Robolectric, its host
 * here, and prints what the plug-in does. Run it with: mvn -B test -Pexample
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dormefen.fireol.uc.UC_UnityPlayerActivity;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.logic.VoiceSdkManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import push.Push;
import push.PushDemoReceiver;
import push.ServiceDemo;

/**
 * Robolectric supplies the Android framework here. The activity, alarms, notifications and main
 * looper below are its simulated versions, so nothing leaves the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	/**
	 * Builds a map from alternating key and value arguments: map("a", "1", "b", "2") gives {a=1,
	 * b=2}. An odd count throws ArrayIndexOutOfBoundsException when it reaches the last key,
	 * because that key has no value.
	 */
	private static HashMap<String, String> map(String... pairs) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	/**
	 * Runs every task posted to the main looper. Messages to Unity, toasts and work posted by
	 * broadcasts stay queued until this is called.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void play() {
		// The Unity script: the bridge, then its calls, each after the last one's answer.
		Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		// The object is built before any static call, as the tests' setUp also does. The example
		// does not keep the object itself.
		new UC_UnityPlayerActivity(activity, activity.getApplicationContext(), "GameManager", "channel-1");
		UC_UnityPlayerActivity.Init(map("Switching_Account", "true", "Orientation", "true", "LoginType", "false", "Debug", "true"));
		// Idling here delivers Init's answer to Unity before Login runs; the tests show that
		// nothing is logged for Unity until the looper idles.
		idle();
		UC_UnityPlayerActivity.Login();
		HashMap<String, String> role = map("RoleID", "10086", "RoleName", "Captain", "Grade", "12",
				"Area_id_int", "3", "Area_Name", "North");
		UC_UnityPlayerActivity.Game_Info(role);
		role.put("Info_1", "gem pack");
		role.put("Amount", "6");
		// The role map now carries Info_1 and Amount as well, the same keys as the tests' role()
		// map.
		UC_UnityPlayerActivity.Pay(role);
		UC_UnityPlayerActivity.Logout();
		UC_UnityPlayerActivity.Exit();
		// show may come from any thread. Its toast appears only after the next idle.
		UC_UnityPlayerActivity.show("See you, Captain");
		idle();
		// Messages to Unity are read back from the log lines under UnityPlayer.TAG, the same way
		// the tests read them.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			System.out.println("To Unity: " + item.msg);
		}
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());

		// The game's start schedules the daily notifications; the first alarm fires; a push
		// message arrives.
		Application app = activity.getApplication();
		Push.Init(app);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Robolectric only records alarms and never fires them. So the first alarm's PendingIntent
		// is unwrapped to the Intent it would fire, and that Intent starts ServiceDemo directly.
		Intent alarm = shadowOf(shadowOf(alarms).getScheduledAlarms().get(0).operation).getSavedIntent();
		Robolectric.buildService(ServiceDemo.class, alarm).create().startCommand(0, 1);
		// Action 10001 with a payload produces a notification, as PushTest checks.
		app.sendBroadcast(new Intent("push.PushDemoReceiver").putExtra("action", 10001).putExtra("payload", "dinner".getBytes()));
		idle();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification notification : shadowOf(notifications).getAllNotifications()) {
			System.out.println("Notification: " + notification.extras.getString(Notification.EXTRA_TITLE)
					+ " / " + notification.extras.getString(Notification.EXTRA_TEXT));
		}

		// The voice chat.
		VoiceSdkManager voice = VoiceSdkManager.getInstance();
		voice.init(app, false);
		// init sets this value from the copied jar's MD5 and SHA-1.
		System.out.println("Voice signature: " + VideoTroopsConstants.LOCAL_SIGNATRUE_VALUE);
		voice.start("voice-token");
		voice.release();
	}
}
