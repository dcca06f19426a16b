/*
 * Stand-in for the Unity engine's launcher activity: a plain Activity, the game's MAIN/LAUNCHER
 * entry, so that the launch intent that the notifications open exists.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
