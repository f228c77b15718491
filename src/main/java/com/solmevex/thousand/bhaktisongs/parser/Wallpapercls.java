/*
 * Holds one wallpaper entry, mapped by Gson from Id and Tlink, and passes it between components
 * through a Parcel.
 */
package com.solmevex.thousand.bhaktisongs.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Wallpapercls implements Parcelable{



	public static final Creator CREATOR = new Creator() {
		public Wallpapercls createFromParcel(Parcel in) {
			return new Wallpapercls(in);
		}

		public Wallpapercls[] newArray(int size) {
			return new Wallpapercls[size];
		}
	};
	@SerializedName("Id")
	int iId;
	
	@SerializedName("Tlink")
	String strTlink;

	
	public Wallpapercls(Parcel in) {
		readFromParcel(in);
	}
	
	public Wallpapercls() {

	}
	
	/**
	 * Must read in the order writeToParcel writes: the int id, then the link string. Changing one
	 * side alone shifts every later field.
	 */
	private void readFromParcel(Parcel in) {
		iId = in.readInt();
		strTlink = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iId);
		dest.writeString(strTlink);
	}

	public int getiId() {
		return iId;
	}

	public void setiId(int iId) {
		this.iId = iId;
	}

	public String getStrTlink() {
		return strTlink;
	}

	public void setStrTlink(String strTlink) {
		this.strTlink = strTlink;
	}
	
}
