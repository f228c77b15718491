/*
 * A parcelable wallpaper record with an id and two links. PhotoViewerAct receives a list of these
 * through an intent and looks up each page's WLink in its DownloadManager. The field order in
 * writeToParcel and in the Parcel constructor must match.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One wallpaper: its thumbnail link (TLink) and its full-size link (WLink).
 */
public class WallpapersCls implements Parcelable {

	public static final Creator<WallpapersCls> CREATOR = new Creator<WallpapersCls>() {
		public WallpapersCls createFromParcel(Parcel in) {
			return new WallpapersCls(in);
		}

		public WallpapersCls[] newArray(int size) {
			return new WallpapersCls[size];
		}
	};

	int iId;
	String strTLink;
	String strWLink;

	public WallpapersCls() {
	}

	/**
	 * Reads id, TLink and WLink in the order writeToParcel writes them.
	 */
	WallpapersCls(Parcel in) {
		iId = in.readInt();
		strTLink = in.readString();
		strWLink = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iId);
		dest.writeString(strTLink);
		dest.writeString(strWLink);
	}

	public int getiId() {
		return iId;
	}

	public void setiId(int iId) {
		this.iId = iId;
	}

	public String getStrTLink() {
		return strTLink;
	}

	public void setStrTLink(String strTLink) {
		this.strTLink = strTLink;
	}

	public String getStrWLink() {
		return strWLink;
	}

	public void setStrWLink(String strWLink) {
		this.strWLink = strWLink;
	}
}
