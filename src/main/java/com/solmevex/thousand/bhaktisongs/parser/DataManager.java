/*
 * Holds app-wide lists of audio, more-apps entries, categories and wallpapers in static fields, so
 * every caller shares the same data whatever instance it holds. Each list starts empty rather than
 * null. The setters store the caller's list object itself, so later changes to that list are seen
 * everywhere.
 */
package com.solmevex.thousand.bhaktisongs.parser;

import com.brabelor.musiclib.template.AudioCls;

import java.util.ArrayList;

public class DataManager {
	public static DataManager dataManager=new DataManager();
	
	public static ArrayList<AudioCls> alAudio=new ArrayList<>();
	public static ArrayList<MoreAppsModelClass> alMoreApps=new ArrayList<>();
	public static ArrayList<CategoryModelClass> alCat=new ArrayList<>();
	public static ArrayList<Wallpapercls> alWallpaper=new ArrayList<>();

	/**
	 * Returns the eagerly created shared instance. The else branch runs only if dataManager has
	 * been set to null, and then a fresh instance is returned without being stored.
	 */
	public static DataManager getInstance(){
		if(dataManager!=null)
			return dataManager;
		else
			return new DataManager();
	}

	public static ArrayList<AudioCls> getAlAudio() {
		return alAudio;
	}

	public static void setAlAudio(ArrayList<AudioCls> alAudio) {
		DataManager.alAudio = alAudio;
	}

	public static ArrayList<MoreAppsModelClass> getAlMoreApps() {
		return alMoreApps;
	}

	public static void setAlMoreApps(ArrayList<MoreAppsModelClass> alMoreApps) {
		DataManager.alMoreApps = alMoreApps;
	}

	public static ArrayList<CategoryModelClass> getAlCat() {
		return alCat;
	}

	public static void setAlCat(ArrayList<CategoryModelClass> alCat) {
		DataManager.alCat = alCat;
	}

	public static ArrayList<Wallpapercls> getAlWallpaper() {
		return alWallpaper;
	}

	public static void setAlWallpaper(ArrayList<Wallpapercls> alWallpaper) {
		DataManager.alWallpaper = alWallpaper;
	}
}
