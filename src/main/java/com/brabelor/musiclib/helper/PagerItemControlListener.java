package com.brabelor.musiclib.helper;

import com.brabelor.musiclib.template.AudioCls;

import java.util.ArrayList;

/**
 * Row controls of a song pager: pos is the index inside the page and alAudio that page's songs.
 */
public interface PagerItemControlListener {

	void onPagerItemDownloadClicked(int pos, ArrayList<AudioCls> alAudio);

	void onPagerItemPlayPauseClicked(int pos, ArrayList<AudioCls> alAudio);

	void onPagerItemRingtoneClicked(int pos, ArrayList<AudioCls> alAudio);

	void onPagerItemCancelClicked(int pos, ArrayList<AudioCls> alAudio);

	void onPagerItemCallertuneClicked(int pos, ArrayList<AudioCls> alAudio);

	void onItemShareClicked(int position, String title);

	void onItemFavouriteClicked(int position, String msg);
}
