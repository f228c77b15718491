/*
 * SongItemsAdapter calls this to ask its owner to reload after a favourite toggle.
 */
package com.brabelor.musiclib.v2.listener;

public interface AdapterListener {

	void refreshAdapter();
}
