/*
 * A parcelable title and link for one video. It has no setters, so its fields are filled only
 * through the parcel or by code in the same package.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video: its title and its link.
 */
public class VideoCls implements Parcelable {

	public static final Creator<VideoCls> CREATOR = new Creator<VideoCls>() {
		public VideoCls createFromParcel(Parcel in) {
			return new VideoCls(in);
		}

		public VideoCls[] newArray(int size) {
			return new VideoCls[size];
		}
	};

	String strTitle;
	String strVLink;

	public VideoCls() {
	}

	VideoCls(Parcel in) {
		// Reads the title, then the link, the order in which writeToParcel writes them.
		strTitle = in.readString();
		strVLink = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(strTitle);
		dest.writeString(strVLink);
	}

	public String getStrTitle() {
		return strTitle;
	}

	public String getStrVLink() {
		return strVLink;
	}
}
