/*
 * Checks Push's daily notification schedule and the path from a fired alarm or a push broadcast to
 * a shown notification. It uses Robolectric's recorded alarms, the SharedPreferences named "Push"
 * and the NotificationManager. Robolectric never fires alarms, so tests unwrap a recorded alarm's
 * PendingIntent and start ServiceDemo with it by hand. Push.mNamber is static; it is zeroed in
 * setUp, and again inside tests to act as a new process.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;

import com.example.sdk.R;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private Application context;
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		// The static array outlives each test, so it is zeroed to give every test the start a new
		// process would have.
		Arrays.fill(Push.mNamber, 0);
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("Push", Context.MODE_PRIVATE);
	}

	private List<Notification> notifications() {
		// Idling first counts notifications whose posting was queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** The next time of day hour:00 in GMT+8, in ms from now. */
	private static long untilNext(int hour) {
		Calendar at = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		long now = at.getTimeInMillis();
		at.set(Calendar.HOUR_OF_DAY, hour);
		at.set(Calendar.MINUTE, 0);
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		if (at.getTimeInMillis() < now) {
			at.add(Calendar.DAY_OF_MONTH, 1);
		}
		return at.getTimeInMillis() - now;
	}

	private static void assertNear(long expected, long actual) {
		// The 2 s slack covers the time between scheduling and this computation.
		assertTrue(expected + " ~ " + actual, Math.abs(expected - actual) < 2000);
	}

	private void deliver(Intent intent) {
		// Delivers the intent as if its alarm had fired, with flags 0 and start id 1.
		Robolectric.buildService(ServiceDemo.class, intent).create().startCommand(0, 1);
	}

	private static Intent alarmIntent(ScheduledAlarm alarm) {
		return shadowOf(alarm.operation).getSavedIntent();
	}

	@Test
	public void initSchedulesTheTwoDailyNotifications() throws Exception {
		Push.Init(context);
		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(2, scheduled.size());
		// Type "1" means 12:00 and "2" means 18:00 GMT+8, found through hours[type - 1].
		int[] hours = { 12, 18 };
		for (ScheduledAlarm alarm : scheduled) {
			Intent intent = alarmIntent(alarm);
			int type = Integer.parseInt(intent.getStringExtra("Type"));
			assertEquals(ServiceDemo.class.getName(), intent.getComponent().getClassName());
			assertEquals("1", intent.getStringExtra("Namber"));
			assertTrue(intent.getStringExtra("Text").length() > 0);
			// The alarm uses the ELAPSED_REALTIME base, so its trigger is compared with
			// elapsedRealtime plus the wait.
			assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
			assertNear(SystemClock.elapsedRealtime() + untilNext(hours[type - 1]), alarm.triggerAtTime);
			// Each type's key ("1" or "2") stores its Namber and Status as JSON; Recuperate is
			// checked after the loop.
			assertEquals("{\"Namber\":\"1\",\"Status\":\"true\"}", prefs().getString("" + type, ""));
		}
		assertEquals("true", prefs().getString("Recuperate", ""));
	}

	@Test
	public void aStartAfterARestartFollowsOnAndSchedulesAgain() {
		Push.Init(context);
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// Cancelling the alarms plays the restart that drops them.
			manager.cancel(alarm.operation);
		}
		// The device restarts, which drops the alarms, and the game starts again in a new process.
		Arrays.fill(Push.mNamber, 0);
		Push.Init(context);
		// Namber is read back from the preferences and goes from 1 to 2. The new value is stored
		// and also carried in the new alarms.
		assertEquals("{\"Namber\":\"2\",\"Status\":\"true\"}", prefs().getString("1", ""));
		assertEquals("{\"Namber\":\"2\",\"Status\":\"true\"}", prefs().getString("2", ""));
		assertEquals(2, alarms.getScheduledAlarms().size());
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
			assertEquals("2", alarmIntent(alarm).getStringExtra("Namber"));
		}
	}

	private static HashMap<String, String> push(String hour, String second) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Hour", hour);
		map.put("Minute", "0");
		map.put("Second", second);
		map.put("Type", "3");
		map.put("Text", "Come back");
		return map;
	}

	@Test
	public void myPushSchedulesOnceAfterSecondsOrDailyFromTomorrow() {
		// As Init leaves it, but before Init's own calls set Recuperate, which stops daily alarms.
		Push.mContext = context;
		// Hour 0 with Second "0" gives a daily alarm whose first trigger is the next midnight
		// GMT+8, strictly in the future.
		Push.my_push(push("0", "0"), context);
		ScheduledAlarm daily = alarms.getScheduledAlarms().get(0);
		assertNear(SystemClock.elapsedRealtime() + untilNext(0), daily.triggerAtTime);
		assertTrue(daily.triggerAtTime > SystemClock.elapsedRealtime());

		// Second "30" gives a one-off RTC_WAKEUP alarm 30,000 ms from now with interval 0. Its
		// Namber is "2" because this is the second call.
		Push.my_push(push("9", "30"), context);
		ScheduledAlarm once = alarms.getScheduledAlarms().get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, once.type);
		assertEquals(0, once.interval);
		assertNear(System.currentTimeMillis() + 30000, once.triggerAtTime);
		assertEquals("2", alarmIntent(once).getStringExtra("Namber"));
	}

	@Test
	public void theAlarmShowsTheNotification() throws Exception {
		Push.Init(context);
		// The first recorded alarm's intent is delivered, which carries the Namber and Type that
		// Init just stored.
		Intent intent = alarmIntent(alarms.getScheduledAlarms().get(0));
		deliver(intent);
		List<Notification> shown = notifications();
		assertEquals(1, shown.size());
		Notification notification = shown.get(0);
		assertEquals("领取体力时间到了！", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(intent.getStringExtra("Text"), notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.abc_ab_bottom_solid_dark_holo, notification.icon);
		// Tapping the notification opens UnityPlayerActivity.
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(UnityPlayerActivity.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void staleMissingOrEmptyAlarmsShowNothing() {
		Push.Init(context);
		// The copy keeps the first Init's Namber 1. After the re-zero and a second Init, the
		// stored value is 2, so the copy is stale. The copy with Type 4 and the intent with no
		// extras also show nothing.
		Intent stale = new Intent(alarmIntent(alarms.getScheduledAlarms().get(0)));
		Arrays.fill(Push.mNamber, 0);
		Push.Init(context);
		deliver(stale);
		deliver(new Intent(stale).putExtra("Type", "4"));
		deliver(new Intent(context, ServiceDemo.class));
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void pushMessagesShowANotification() {
		// Action 10001 with a payload shows one notification, and the same action without a
		// payload adds none. Action 10002 adds another even without a payload.
		context.sendBroadcast(new Intent("push.PushDemoReceiver").putExtra("action", 10001).putExtra("payload", "hi".getBytes()));
		assertEquals(1, notifications().size());
		assertEquals("领取体力", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
		context.sendBroadcast(new Intent("push.PushDemoReceiver").putExtra("action", 10001));
		assertEquals(1, notifications().size());
		context.sendBroadcast(new Intent("push.PushDemoReceiver").putExtra("action", 10002));
		assertEquals(2, notifications().size());
	}
}
