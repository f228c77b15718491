package com.brabelor.musiclib.entity;

/**
 * Resource ids for the wallpaper grid item used by WallpaperGridAdapter.
 */
public class WallpaperEntity {

	public int wallpaperItemLayoutID;
	public int imgvwDwnlditemId;
	public int imgvwitemID;
	public int progBarWallpaperDownloadID;
}
