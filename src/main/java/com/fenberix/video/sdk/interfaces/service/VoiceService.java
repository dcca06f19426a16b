package com.fenberix.video.sdk.interfaces.service;

import android.content.Context;
import android.util.Log;

/**
 * The voice service's session: init keeps the context, start opens a session with a token,
 * release ends it. The voice server and its engine (the dynamic jar) can't be had here, so the
 * session is kept and each step logged; nothing is sent anywhere.
 */
public class VoiceService {

	private static final String TAG = VoiceService.class.getSimpleName();

	private static VoiceService instance;

	private Context context;

	private String token;

	public static VoiceService getInstance() {
		if (instance == null) {
			instance = new VoiceService();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		Log.i(TAG, "voice service initialised");
	}

	public void start(Context context, String token) {
		this.context = context;
		this.token = token;
		// Only that a session runs is logged, never its token.
		Log.i(TAG, "voice session started");
	}

	public void release() {
		Log.i(TAG, "voice session ended");
		token = null;
	}

	/** The running session's token; null when none runs. */
	public String getToken() {
		return token;
	}
}
