/*
 * A parcelable holder for one album's id, title, two links and category. writeToParcel and the
 * Parcel constructor must keep the same field order, because a parcel holds values by position.
 * CREATOR rebuilds an AlbumCls from that data.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One album of the XML catalogue.
 */
public class AlbumCls implements Parcelable {

	public static final Creator<AlbumCls> CREATOR = new Creator<AlbumCls>() {
		public AlbumCls createFromParcel(Parcel in) {
			return new AlbumCls(in);
		}

		public AlbumCls[] newArray(int size) {
			return new AlbumCls[size];
		}
	};

	int iId;
	String strTitle;
	String strTlink;
	String strXlink;
	String strCategory;

	public AlbumCls() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes: the int id, then title, Tlink, Xlink and
	 * category. A new field must be added at the same place in both methods.
	 */
	AlbumCls(Parcel in) {
		iId = in.readInt();
		strTitle = in.readString();
		strTlink = in.readString();
		strXlink = in.readString();
		strCategory = in.readString();
	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iId);
		dest.writeString(strTitle);
		dest.writeString(strTlink);
		dest.writeString(strXlink);
		dest.writeString(strCategory);
	}

	public int getiId() {
		return iId;
	}

	public void setiId(int iId) {
		this.iId = iId;
	}

	public String getStrTitle() {
		return strTitle;
	}

	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}

	public void setStrTlink(String strTlink) {
		this.strTlink = strTlink;
	}

	public void setStrXlink(String strXlink) {
		this.strXlink = strXlink;
	}

	public String getStrCategory() {
		return strCategory;
	}

	public void setStrCategory(String strCategory) {
		this.strCategory = strCategory;
	}
}
