/*
 * Reports taps on a list cell that are not on its controls.
 */
package com.brabelor.musiclib.v2.listener;

import android.view.View;

public interface OnRVItemClickListener {

	void onItemClick(View view, int position);
}
