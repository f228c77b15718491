/*
 * Describes one audio entry that Gson fills from JSON keys such as Title, Artist, SLinkMid,
 * SLinkLow, VLink and TLink, and that passes between Android components as a Parcelable. The
 * no-argument constructor serves Gson and plain creation. The Parcel constructor rebuilds an
 * instance through readFromParcel, in the same field order that writeToParcel uses.
 */
package com.solmevex.thousand.bhaktisongs.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AudioModelClass implements Parcelable {

	@SerializedName("Artist")
	String strArtist;

	@SerializedName("Album")
	String strAlbum;

	@SerializedName("Composer")
	String strComposer;

	@SerializedName("Title")
	String strTitle;

	@SerializedName("SLinkMid")
	String strMidLink;

	@SerializedName("SLinkLow")
	String strLowLink;

	@SerializedName("VLink")
	String strVLink;

	@SerializedName("TLink")
	String strTlink;

	@SerializedName("Dura")
	String strDura;

	@SerializedName("Category")
	String strCategory;

	/**
	 * Stays 0 when the Id key is missing from the JSON, since it is a primitive int.
	 */
	@SerializedName("Id")
	int iId;

	public String getStrAlbum() {
		return strAlbum;
	}

	public void setStrAlbum(String strAlbum) {
		this.strAlbum = strAlbum;
	}

	public String getStrArtist() {
		return strArtist;
	}

	public void setStrArtist(String strArtist) {
		this.strArtist = strArtist;
	}

	public String getStrComposer() {
		return strComposer;
	}

	public void setStrComposer(String strComposer) {
		this.strComposer = strComposer;
	}

	public String getStrMidLink() {
		return strMidLink;
	}

	public void setStrMidLink(String strMidLink) {
		this.strMidLink = strMidLink;
	}

	public String getStrLowLink() {
		return strLowLink;
	}

	public void setStrLowLink(String strLowLink) {
		this.strLowLink = strLowLink;
	}

	public String getStrCategory() {
		return strCategory;
	}

	public void setStrCategory(String strCategory) {
		this.strCategory = strCategory;
	}


	public AudioModelClass(Parcel in) {
		readFromParcel(in);
	}

	public AudioModelClass() {

	}

	/**
	 * The order must mirror writeToParcel field by field: id, title, album, artist, composer, mid
	 * link, low link, strVLink, strTlink, duration, category. That is not the order in which the
	 * fields are declared.
	 */
	private void readFromParcel(Parcel in) {
		iId = in.readInt();
		strTitle = in.readString();
		strAlbum = in.readString();
		strArtist = in.readString();
		strComposer = in.readString();
		strMidLink = in.readString();
		strLowLink = in.readString();
		strVLink = in.readString();
		strTlink = in.readString();
		strDura = in.readString();
		strCategory = in.readString();

	}

	/**
	 * Lets Android rebuild AudioModelClass instances and arrays of them from a Parcel.
	 */
	public static final Creator CREATOR = new Creator() {
		@Override
		public AudioModelClass createFromParcel(Parcel in) {
			return new AudioModelClass(in);
		}

		@Override
		public AudioModelClass[] newArray(int size) {
			return new AudioModelClass[size];
		}
	};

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

	public String getStrVLink() {
		return strVLink;
	}

	public void setStrVLink(String strVLink) {
		// Spaces become %20 so the stored link can be used as a URL, and a null argument makes
		// replace throw NullPointerException. Gson sets fields directly, so values loaded from
		// JSON skip this step.
		this.strVLink = strVLink.replace(" ", "%20");
	}

	public String getStrTlink() {
		return strTlink;
	}

	public void setStrTlink(String strTlink) {
		// Applies the same space encoding as setStrVLink, so "a b.mp3" becomes "a%20b.mp3".
		this.strTlink = strTlink.replace(" ", "%20");
	}

	public String getStrDura() {
		return strDura;
	}

	public void setStrDura(String strDura) {
		this.strDura = strDura;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iId);
		dest.writeString(strTitle);
		dest.writeString(strAlbum);
		dest.writeString(strArtist);
		dest.writeString(strComposer);
		dest.writeString(strMidLink);
		dest.writeString(strLowLink);
		dest.writeString(strVLink);
		dest.writeString(strTlink);
		dest.writeString(strDura);
		dest.writeString(strCategory);
	}
}
