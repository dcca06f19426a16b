/*
 * Stand-in for the Unity engine's UnityPlayer (the engine can't run here). It only logs what the
 * plug-in sends to Unity, so a run shows it and a test reads it.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	/** The log tag of every message that reaches Unity. */
	public static final String TAG = "Unity";

	/** Logs "gameObject.method: message" under TAG. */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + "." + method + ": " + message);
	}
}
