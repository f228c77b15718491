/*
 * Wraps the Android section of the version JSON, which Gson maps from the key android. It can
 * travel by Java serialization or by Parcel, where its single nested AndroidVersionCls is written
 * and read as a Parcelable.
 */
package com.solmevex.thousand.bhaktisongs.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionCls implements Serializable ,Parcelable{

    @SerializedName("android")
    AndroidVersionCls androidVersionCls;

    public VersionCls(){}

    public AndroidVersionCls getAndroidVersionCls() {
        return androidVersionCls;
    }

    public void setAndroidVersionCls(AndroidVersionCls androidVersionCls) {
        this.androidVersionCls = androidVersionCls;
    }

    protected VersionCls(Parcel in) {
        // Passes AndroidVersionCls's class loader so readParcelable can find that type's creator;
        // a null written by writeParcelable reads back as null.
        androidVersionCls = in.readParcelable(AndroidVersionCls.class.getClassLoader());
    }

    public static final Creator<VersionCls> CREATOR = new Creator<VersionCls>() {
        @Override
        public VersionCls createFromParcel(Parcel in) {
            return new VersionCls(in);
        }

        @Override
        public VersionCls[] newArray(int size) {
            return new VersionCls[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(androidVersionCls, flags);
    }
}
