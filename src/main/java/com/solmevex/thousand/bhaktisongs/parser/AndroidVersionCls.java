/*
 * Holds four values that Gson fills from the JSON keys threshold, thresholdname, current and
 * currentname, and lets them pass between Android components as a Parcelable or through Java
 * serialization.
 */
package com.solmevex.thousand.bhaktisongs.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AndroidVersionCls implements Serializable,Parcelable{
	
	/**
	 * Fixed so that serialized forms stay readable across builds as long as the fields remain
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	@SerializedName("threshold")
	private int iThreshold;
	@SerializedName("thresholdname")
	private String strThresholdName;
	@SerializedName("current")
	private int iCurrent;
	@SerializedName("currentname")
	private String strCurrentName;
	
	/**
	 * Reads in the exact order writeToParcel writes (int, string, int, string). Changing one order
	 * without the other would misassign the values.
	 */
	protected AndroidVersionCls(Parcel in) {
		iThreshold = in.readInt();
		strThresholdName = in.readString();
		iCurrent = in.readInt();
		strCurrentName = in.readString();
	}

	/**
	 * Used by Android to rebuild instances from a Parcel and to allocate arrays of them.
	 */
	public static final Creator<AndroidVersionCls> CREATOR = new Creator<AndroidVersionCls>() {
		@Override
		public AndroidVersionCls createFromParcel(Parcel in) {
			return new AndroidVersionCls(in);
		}

		@Override
		public AndroidVersionCls[] newArray(int size) {
			return new AndroidVersionCls[size];
		}
	};

	public int getiThreshold() {
		return iThreshold;
	}
	public void setiThreshold(int iThreshold) {
		this.iThreshold = iThreshold;
	}
	public String getStrThresholdName() {
		return strThresholdName;
	}
	public void setStrThresholdName(String strThresholdName) {
		this.strThresholdName = strThresholdName;
	}
	public int getiCurrent() {
		return iCurrent;
	}
	public void setiCurrent(int iCurrent) {
		this.iCurrent = iCurrent;
	}
	public String getStrCurrentName() {
		return strCurrentName;
	}
	public void setStrCurrentName(String strCurrentName) {
		this.strCurrentName = strCurrentName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iThreshold);
		dest.writeString(strThresholdName);
		dest.writeInt(iCurrent);
		dest.writeString(strCurrentName);
	}
}
