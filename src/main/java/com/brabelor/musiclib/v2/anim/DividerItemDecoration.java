package com.brabelor.musiclib.v2.anim;

import android.content.Context;

/** The theme's list divider between the rows of the v2 lists. */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

	public DividerItemDecoration(Context context, int orientation) {
		super(context, orientation);
	}
}
