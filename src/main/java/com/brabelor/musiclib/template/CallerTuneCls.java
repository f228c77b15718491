package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One caller tune of a song; only passed along in lists, no member of it is read.
 */
public class CallerTuneCls implements Parcelable {

	public static final Creator<CallerTuneCls> CREATOR = new Creator<CallerTuneCls>() {
		public CallerTuneCls createFromParcel(Parcel in) {
			return new CallerTuneCls();
		}

		public CallerTuneCls[] newArray(int size) {
			return new CallerTuneCls[size];
		}
	};

	public CallerTuneCls() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
