package com.fenberix.video.sdk.interfaces.util;

import com.fenberix.video.sdk.interfaces.logic.model.LocalStroeUpdateInfo;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfoUtil {

	/**
	 * Reads the stored update info, a JSON object with verSionName and verSionNumber; null when
	 * the file is missing or unreadable.
	 */
	public static LocalStroeUpdateInfo readUpdateInfo(String path, String fileName) {
		try {
			JSONObject json = new JSONObject(new String(FileUtil.read(new File(path, fileName)), "UTF-8"));
			Integer number = json.has("verSionNumber") ? Integer.valueOf(json.getInt("verSionNumber")) : null;
			return new LocalStroeUpdateInfo(json.optString("verSionName", null), number);
		} catch (IOException e) {
			return null;
		} catch (JSONException e) {
			return null;
		}
	}
}
