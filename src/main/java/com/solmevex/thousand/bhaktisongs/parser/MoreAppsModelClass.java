/*
 * Holds one app entry that Gson maps from the JSON keys Id, AppName, AppLink and TLink, and moves
 * it between Android components through a Parcel, where CREATOR rebuilds it by reading the fields
 * back in the order writeToParcel wrote them.
 */
package com.solmevex.thousand.bhaktisongs.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MoreAppsModelClass implements Parcelable{



	/**
	 * Uses the raw Creator type, so the framework reaches createFromParcel through the untyped
	 * interface; each call delegates to the Parcel constructor.
	 */
	public static final Creator CREATOR = new Creator() {
		public MoreAppsModelClass createFromParcel(Parcel in) {
			return new MoreAppsModelClass(in);
		}

		public MoreAppsModelClass[] newArray(int size) {
			return new MoreAppsModelClass[size];
		}
	};
	
	@SerializedName("Id")
	int id;
	
	@SerializedName("AppName")
	String strAppName;
	
	@SerializedName("AppLink")
	String strAppLink;
	
	@SerializedName("TLink")
	String strTLink;


	public MoreAppsModelClass(Parcel in) {
		readFromParcel(in);
	}
	
	public MoreAppsModelClass() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order (int, then three strings) must match readFromParcel exactly.
		dest.writeInt(id);
		dest.writeString(strAppName);
		dest.writeString(strAppLink);
		dest.writeString(strTLink);
	}
	
	/**
	 * Reads id first and then the three strings; a string that was written as null comes back as
	 * null.
	 */
	private void readFromParcel(Parcel in) {
		id = in.readInt();
		strAppName = in.readString();
		strAppLink = in.readString();
		strTLink = in.readString();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getStrAppName() {
		return strAppName;
	}

	public void setStrAppName(String strAppName) {
		this.strAppName = strAppName;
	}

	public String getStrAppLink() {
		return strAppLink;
	}

	public void setStrAppLink(String strAppLink) {
		this.strAppLink = strAppLink;
	}

	public String getStrTLink() {
		return strTLink;
	}

	public void setStrTLink(String strTLink) {
		this.strTLink = strTLink;
	}

}
