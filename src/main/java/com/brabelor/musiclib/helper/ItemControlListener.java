package com.brabelor.musiclib.helper;

public interface ItemControlListener {

	void onItemDownloadClicked(int pos, String url);

	void onItemPlayPauseClicked(int pos, String url);

	void onItemRingtoneClicked(int pos, String url);

	void onItemCancelClicked(int pos, String url);

	void onItemCallertuneClicked(int pos, String url);

	/** msg is the text logged for the event, e.g. "Favourite Added : " + title. */
	void onItemFavouriteClicked(int pos, String msg);

	void onItemShareClicked(int pos, String title);
}
