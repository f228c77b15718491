/*
 * A parcelable record of an app's display name and link, plus an id. MoreAppsRVListAdapter shows
 * the name and opens the link when the item is tapped.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One "more apps" entry: a name and its store link.
 */
public class MoreAppsCls implements Parcelable {

	public static final Creator<MoreAppsCls> CREATOR = new Creator<MoreAppsCls>() {
		public MoreAppsCls createFromParcel(Parcel in) {
			return new MoreAppsCls(in);
		}

		public MoreAppsCls[] newArray(int size) {
			return new MoreAppsCls[size];
		}
	};

	int iId;
	String strAppName;
	String strAppLink;

	public MoreAppsCls() {
	}

	/**
	 * Field order mirrors writeToParcel: id, then name, then link.
	 */
	MoreAppsCls(Parcel in) {
		iId = in.readInt();
		strAppName = in.readString();
		strAppLink = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iId);
		dest.writeString(strAppName);
		dest.writeString(strAppLink);
	}

	public void setiId(int iId) {
		this.iId = iId;
	}

	public String getStrAppName() {
		return strAppName;
	}

	public void setStrAppName(String strAppName) {
		this.strAppName = strAppName;
	}

	/**
	 * MoreAppsRVListAdapter parses this as a URI and opens it with ACTION_VIEW, so it needs to be
	 * a complete link that some installed app can handle.
	 */
	public String getStrAppLink() {
		return strAppLink;
	}

	public void setStrAppLink(String strAppLink) {
		this.strAppLink = strAppLink;
	}
}
