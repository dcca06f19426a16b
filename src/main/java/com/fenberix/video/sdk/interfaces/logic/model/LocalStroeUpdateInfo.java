package com.fenberix.video.sdk.interfaces.logic.model;

/** The voice jar's name and version that an update left on the device. */
public class LocalStroeUpdateInfo {

	private final String verSionName;
	private final Integer verSionNumber;

	public LocalStroeUpdateInfo(String verSionName, Integer verSionNumber) {
		this.verSionName = verSionName;
		this.verSionNumber = verSionNumber;
	}

	public String getVerSionName() {
		return verSionName;
	}

	public Integer getVerSionNumber() {
		return verSionNumber;
	}

	@Override
	public String toString() {
		return verSionName + " " + verSionNumber;
	}
}
