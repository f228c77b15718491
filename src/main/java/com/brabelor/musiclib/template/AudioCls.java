/*
 * A parcelable record of one song: id, title, album, artist, composer, a link, a duration text, a
 * main stream link, three quality stream links and a list of caller tunes. SearchAct sends lists
 * of these in intents, HomeItemCls nests them in its own parcel, and DatabaseHelper_Favourites
 * keeps only the link, title, album and artist. The Parcel constructor and writeToParcel must list
 * the fields in the same order.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One song: titles, the stream links and its caller tunes.
 */
public class AudioCls implements Parcelable {

	/**
	 * Used by Parcel and by HomeItemCls to rebuild each song, together with its nested caller
	 * tunes.
	 */
	public static final Creator<AudioCls> CREATOR = new Creator<AudioCls>() {
		public AudioCls createFromParcel(Parcel in) {
			return new AudioCls(in);
		}

		public AudioCls[] newArray(int size) {
			return new AudioCls[size];
		}
	};

	int iId;
	String strTitle;
	String strAlbum;
	String strArtist;
	String strComposer;
	String strTlink;
	String strDura;
	/**
	 * The key under which DatabaseHelper_Favourites stores a song and by which getSong looks it
	 * up.
	 */
	String strSLink;
	String strSLinkHigh;
	String strSLinkMid;
	String strSLinkLow;
	/**
	 * May be null: the typed-list calls write a null list and read it back as null.
	 */
	ArrayList<CallerTuneCls> alCallerTuneCls;

	public AudioCls() {
	}

	AudioCls(Parcel in) {
		iId = in.readInt();
		strTitle = in.readString();
		strAlbum = in.readString();
		strArtist = in.readString();
		strComposer = in.readString();
		strTlink = in.readString();
		strDura = in.readString();
		strSLink = in.readString();
		strSLinkHigh = in.readString();
		strSLinkMid = in.readString();
		strSLinkLow = in.readString();
		// Must stay the last read to match writeToParcel; CallerTuneCls.CREATOR builds the nested
		// items.
		alCallerTuneCls = in.createTypedArrayList(CallerTuneCls.CREATOR);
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
		dest.writeString(strTlink);
		dest.writeString(strDura);
		dest.writeString(strSLink);
		dest.writeString(strSLinkHigh);
		dest.writeString(strSLinkMid);
		dest.writeString(strSLinkLow);
		// Writes a length prefix, then each CallerTuneCls through its own writeToParcel.
		dest.writeTypedList(alCallerTuneCls);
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

	public void setStrComposer(String strComposer) {
		this.strComposer = strComposer;
	}

	public void setStrTlink(String strTlink) {
		this.strTlink = strTlink;
	}

	public void setStrDura(String strDura) {
		this.strDura = strDura;
	}

	public String getStrSLink() {
		return strSLink;
	}

	public void setStrSLink(String strSLink) {
		this.strSLink = strSLink;
	}

	public void setStrSLinkHigh(String strSLinkHigh) {
		this.strSLinkHigh = strSLinkHigh;
	}

	public void setStrSLinkMid(String strSLinkMid) {
		this.strSLinkMid = strSLinkMid;
	}

	public void setStrSLinkLow(String strSLinkLow) {
		this.strSLinkLow = strSLinkLow;
	}

	public ArrayList<CallerTuneCls> getAlCallerTuneCls() {
		return alCallerTuneCls;
	}
}
