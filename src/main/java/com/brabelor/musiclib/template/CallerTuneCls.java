package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One caller tune of a song: the operator it is offered by and the link of its subscription
 * request.
 */
public class CallerTuneCls implements Parcelable {
	private String strOperator;
	private String strLink;

	public static final Creator<CallerTuneCls> CREATOR = new Creator<CallerTuneCls>() {
		public CallerTuneCls createFromParcel(Parcel in) {
			CallerTuneCls callerTuneCls = new CallerTuneCls();
			callerTuneCls.strOperator = in.readString();
			callerTuneCls.strLink = in.readString();
			return callerTuneCls;
		}

		public CallerTuneCls[] newArray(int size) {
			return new CallerTuneCls[size];
		}
	};

	public CallerTuneCls() {
	}

	public String getStrOperator() {
		return strOperator;
	}

	public String getStrLink() {
		return strLink;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(strOperator);
		dest.writeString(strLink);
	}
}
