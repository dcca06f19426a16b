/*
 * Stand-in for the UC game SDK, a sign-in and billing service that can't be had here. It keeps
 * the session state and answers with the codes the bridge reads; what a person would choose on the
 * SDK's own screens (login, pay, exit) sits in plain fields. It never charges anybody: pay leaves
 * the order unpaid unless a test sets paid.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

public class UCGameSDK {

	public static final String TAG = "UCGameSDK";

	/** The one SDK object; a test may put a new one here to start afresh. */
	public static UCGameSDK sdk = new UCGameSDK();

	/** The login screen's outcome: 0 logs in, -600 closes the screen. */
	public int loginAnswer = 0;
	/** The pay screen's outcome: false leaves the order unpaid (-500). */
	public boolean paid = false;
	/** The exit screen's outcome: -703 exits, -702 cancels. */
	public int exitAnswer = -703;

	public boolean floatButtonShown;

	private boolean initialised;
	private boolean floatButtonCreated;
	private String sid;
	private UCCallbackListener<String> logoutListener;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	public void setOrientation(UCOrientation orientation) {
		Log.v(TAG, "orientation " + orientation);
	}

	public void setLoginUISwitch(UCLoginFaceType type) {
		Log.v(TAG, "login UI " + type);
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		logoutListener = listener;
	}

	/** 0 for a game id above 0, else -100. */
	public void initSDK(Activity activity, UCLogLevel level, boolean debug, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		initialised = info.getGameId() > 0;
		listener.callback(initialised ? 0 : -100, null);
	}

	/** -10 before init; else loginAnswer, with a new session id when it is 0. */
	public void login(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		if (!initialised) {
			listener.callback(-10, null);
			return;
		}
		if (loginAnswer == 0) {
			sid = UUID.randomUUID().toString();
		}
		listener.callback(loginAnswer, null);
	}

	public String getSid() {
		return sid;
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		floatButtonCreated = true;
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible)
			throws UCFloatButtonCreateException {
		if (!floatButtonCreated) {
			throw new UCFloatButtonCreateException("float button not created");
		}
		floatButtonShown = visible;
	}

	public void destoryFloatButton(Activity activity) {
		floatButtonCreated = false;
		floatButtonShown = false;
	}

	/** -10 before init; else 0 with the order when paid, -500 when left unpaid. */
	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		Log.v(TAG, "pay " + info.getTransactionNumCP() + " " + info.getAmount());
		if (!initialised) {
			listener.callback(-10, null);
		} else if (paid) {
			listener.callback(0, new OrderInfo(info.getTransactionNumCP(), info.getAmount(), 0, "stand-in"));
		} else {
			listener.callback(-500, null);
		}
	}

	/** The logout listener gets -10 before init, else -11 with the session ended. */
	public void logout() throws UCCallbackListenerNullException {
		check(logoutListener);
		if (!initialised) {
			logoutListener.callback(-10, null);
			return;
		}
		sid = null;
		logoutListener.callback(-11, null);
	}

	public void submitExtendData(String type, JSONObject data) {
		Log.v(TAG, type + " " + data);
	}

	public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
		listener.callback(exitAnswer, null);
	}

	private static void check(UCCallbackListener<?> listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException("no listener");
		}
	}
}
