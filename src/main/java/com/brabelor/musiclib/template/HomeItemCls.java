/*
 * Describes one home-menu entry: its title, its icon resource, the activity and fragment it opens,
 * flags for the more-apps, settings and share entries, and the song, video and wallpaper lists it
 * carries. When parcelled, classes travel as names and booleans as the ints 1 or 0, followed by
 * the three typed lists. The Parcel constructor reads them back in that same order. readClass
 * turns a name back into a Class and throws an unchecked exception when the class cannot be found.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One entry of the home menu. The fragment and activity classes travel in the parcel by name.
 */
public class HomeItemCls implements Parcelable {

	public static final Creator<HomeItemCls> CREATOR = new Creator<HomeItemCls>() {
		public HomeItemCls createFromParcel(Parcel in) {
			return new HomeItemCls(in);
		}

		public HomeItemCls[] newArray(int size) {
			return new HomeItemCls[size];
		}
	};

	String strTitleText;
	/**
	 * A Parcel cannot write a Class directly, so writeToParcel sends getName() and readClass
	 * reverses it.
	 */
	Class<?> itemActivity;
	Class<?> itemFragment;
	int imgvwIconResID;
	boolean moreAppsRequired;
	String moreAppsLink;
	int moreAppsID;
	boolean settingRequired;
	boolean shareAppRequired;
	ArrayList<AudioCls> alAudio;
	ArrayList<VideoCls> alVideo;
	ArrayList<WallpapersCls> alWallpaper;

	public HomeItemCls() {
	}

	HomeItemCls(Parcel in) {
		strTitleText = in.readString();
		itemActivity = readClass(in);
		itemFragment = readClass(in);
		imgvwIconResID = in.readInt();
		// Booleans travel as ints; any non-zero value reads as true, which matches the 1 written
		// for true.
		moreAppsRequired = in.readInt() != 0;
		moreAppsLink = in.readString();
		moreAppsID = in.readInt();
		settingRequired = in.readInt() != 0;
		shareAppRequired = in.readInt() != 0;
		// The lists are read in the order AudioCls, VideoCls, WallpapersCls, matching
		// writeToParcel; a list written as null comes back null.
		alAudio = in.createTypedArrayList(AudioCls.CREATOR);
		alVideo = in.createTypedArrayList(VideoCls.CREATOR);
		alWallpaper = in.createTypedArrayList(WallpapersCls.CREATOR);
	}

	/**
	 * Reads one string written by writeToParcel; null means no class and returns null.
	 */
	private static Class<?> readClass(Parcel in) {
		String name = in.readString();
		try {
			// Class.forName uses the calling class's loader and initialises the class; e.g.
			// "com.brabelor.musiclib.SearchAct" resolves to SearchAct.class.
			return name == null ? null : Class.forName(name);
		} catch (ClassNotFoundException e) {
			// A name that does not resolve makes unparcelling throw an IllegalStateException
			// wrapping the ClassNotFoundException, so no half-filled item is returned.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(strTitleText);
		// A null class is written as a null string so that readClass can tell it apart from a real
		// name.
		dest.writeString(itemActivity == null ? null : itemActivity.getName());
		dest.writeString(itemFragment == null ? null : itemFragment.getName());
		dest.writeInt(imgvwIconResID);
		dest.writeInt(moreAppsRequired ? 1 : 0);
		dest.writeString(moreAppsLink);
		dest.writeInt(moreAppsID);
		dest.writeInt(settingRequired ? 1 : 0);
		dest.writeInt(shareAppRequired ? 1 : 0);
		// writeTypedList accepts a null list, so an item with no songs, videos or wallpapers can
		// still be parcelled.
		dest.writeTypedList(alAudio);
		dest.writeTypedList(alVideo);
		dest.writeTypedList(alWallpaper);
	}

	public String getStrTitleText() {
		return strTitleText;
	}

	public void setStrTitleText(String strTitleText) {
		this.strTitleText = strTitleText;
	}

	public void setItemActivity(Class<?> itemActivity) {
		this.itemActivity = itemActivity;
	}

	public Class<?> getItemFragment() {
		return itemFragment;
	}

	public void setItemFragment(Class<?> itemFragment) {
		this.itemFragment = itemFragment;
	}

	public int getImgvwIconResID() {
		return imgvwIconResID;
	}

	public void setImgvwIconResID(int imgvwIconResID) {
		this.imgvwIconResID = imgvwIconResID;
	}

	public boolean isMoreAppsRequired() {
		return moreAppsRequired;
	}

	public void setMoreAppsRequired(boolean moreAppsRequired) {
		this.moreAppsRequired = moreAppsRequired;
	}

	public String getMoreAppsLink() {
		return moreAppsLink;
	}

	public void setMoreAppsLink(String moreAppsLink) {
		this.moreAppsLink = moreAppsLink;
	}

	public void setMoreAppsID(int moreAppsID) {
		this.moreAppsID = moreAppsID;
	}

	public boolean isSettingRequired() {
		return settingRequired;
	}

	public void setSettingRequired(boolean settingRequired) {
		this.settingRequired = settingRequired;
	}

	public boolean isShareAppRequired() {
		return shareAppRequired;
	}

	public void setShareAppRequired(boolean shareAppRequired) {
		this.shareAppRequired = shareAppRequired;
	}

	public ArrayList<AudioCls> getAlAudio() {
		return alAudio;
	}

	public ArrayList<VideoCls> getAlVideo() {
		return alVideo;
	}

	public ArrayList<WallpapersCls> getAlWallpaper() {
		return alWallpaper;
	}
}
