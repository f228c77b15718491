package com.solmevex.thousand.bhaktisongs.parser;

import com.google.gson.annotations.SerializedName;

/**
 * One ad object of the catalogue, filled by Gson: the ad-unit id, whether it is on and its time.
 */
public class AdCls {

	@SerializedName("Id")
	String strId;

	@SerializedName("Active")
	boolean bActive;

	@SerializedName("Time")
	int iTime;

	public String getStrId() {
		return strId;
	}

	public boolean isbActive() {
		return bActive;
	}

	public int getiTime() {
		return iTime;
	}
}
