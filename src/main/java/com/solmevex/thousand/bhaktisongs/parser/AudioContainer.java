/*
 * Gives the top-level shape of a JSON document mapped by Gson. Each field's SerializedName is the
 * key it is filled from, covering ad settings, a radio string, an android version block, a trust
 * value, a privacy URL, and lists of categories, more apps, versions, audio tracks and wallpapers.
 * Keys absent from the JSON leave their fields null, so callers must check a list before iterating
 * it.
 */
package com.solmevex.thousand.bhaktisongs.parser;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AudioContainer {

	@SerializedName("AdMobBanner")
	AdCls adMobBanner;

	/**
	 * Filled from the JSON key AdMobInterstitialsTime, not from a key matching the field name.
	 */
	@SerializedName("AdMobInterstitialsTime")
	AdCls adMobInterstitials;

	/**
	 * Filled from CampaignAdInterstitials; it has its own getter and setter, separate from the
	 * other interstitial entry.
	 */
	@SerializedName("CampaignAdInterstitials")
	AdCls adMobCampaignAdInterstitials;

	/**
	 * Filled from the JSON key AdMobNativeLarge.
	 */
	@SerializedName("AdMobNativeLarge")
	AdCls adMobNative;
	
	/**
	 * Public as well as having accessors, so callers may read or replace it directly.
	 */
	@SerializedName("Radio")
	public String strNonStopRadio;
	
	@SerializedName("android")
	AndroidVersionCls androidVersionCls;
	
	@SerializedName("Category")
	ArrayList<CategoryModelClass> Category_List;
	
	@SerializedName("Moreapps")
	ArrayList<MoreAppsModelClass> More_Apps;
	
	@SerializedName("Version")
	ArrayList<version_Entity> Version_List;
	
	@SerializedName("Audio")
	ArrayList<AudioModelClass> Audio_Track;

	@SerializedName("Wallpaper")
	ArrayList<Wallpapercls> alWallpaper;

	/**
	 * Kept as the raw string found under TrustScore; nothing here converts it to a boolean.
	 */
	@SerializedName("TrustScore")
	String isActive;

	@SerializedName("PrivacyUrl")
	String strPrivacyUrl;

	public String getStrPrivacyUrl() {
		return strPrivacyUrl;
	}

	public void setStrPrivacyUrl(String strPrivacyUrl) {
		this.strPrivacyUrl = strPrivacyUrl;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public AdCls getAdMobCampaignAdInterstitials() {
		return adMobCampaignAdInterstitials;
	}

	public void setAdMobCampaignAdInterstitials(AdCls adMobCampaignAdInterstitials) {
		this.adMobCampaignAdInterstitials = adMobCampaignAdInterstitials;
	}

	public ArrayList<Wallpapercls> getAlWallpaper() {
		return alWallpaper;
	}

	public void setAlWallpaper(ArrayList<Wallpapercls> alWallpaper) {
		this.alWallpaper = alWallpaper;
	}

	public String getStrNonStopRadio() {
		return strNonStopRadio;
	}
	public void setStrNonStopRadio(String strNonStopRadio) {
		this.strNonStopRadio = strNonStopRadio;
	}
	public AndroidVersionCls getAndroidVersionCls() {
		return androidVersionCls;
	}
	public void setAndroidVersionCls(AndroidVersionCls androidVersionCls) {
		this.androidVersionCls = androidVersionCls;
	}
	public ArrayList<CategoryModelClass> getCategory_List() {
		return Category_List;
	}
	public void setCategory_List(ArrayList<CategoryModelClass> category_List) {
		Category_List = category_List;
	}
	public ArrayList<MoreAppsModelClass> getMore_Apps() {
		return More_Apps;
	}
	public void setMore_Apps(ArrayList<MoreAppsModelClass> more_Apps) {
		More_Apps = more_Apps;
	}
	public ArrayList<version_Entity> getVersion_List() {
		return Version_List;
	}
	public void setVersion_List(ArrayList<version_Entity> version_List) {
		Version_List = version_List;
	}
	/**
	 * getAudio_List and getAudio_Track, with their setters, both read and write the same
	 * Audio_Track field, so each pair sees changes made through the other.
	 */
	public ArrayList<AudioModelClass> getAudio_List() {
		return Audio_Track;
	}
	public void setAudio_List(ArrayList<AudioModelClass> audio_List) {
		Audio_Track = audio_List;
	}
	public ArrayList<AudioModelClass> getAudio_Track() {
		return Audio_Track;
	}
	public void setAudio_Track(ArrayList<AudioModelClass> audio_Track) {
		Audio_Track = audio_Track;
	}

	public AdCls getAdMobBanner() {
		return adMobBanner;
	}

	public void setAdMobBanner(AdCls adMobBanner) {
		this.adMobBanner = adMobBanner;
	}

	public AdCls getAdMobInterstitials() {
		return adMobInterstitials;
	}

	public void setAdMobInterstitials(AdCls adMobInterstitials) {
		this.adMobInterstitials = adMobInterstitials;
	}

	public AdCls getAdMobNative() {
		return adMobNative;
	}

	public void setAdMobNative(AdCls adMobNative) {
		this.adMobNative = adMobNative;
	}

}
