package com.brabelor.musiclib;

import android.app.Activity;

/**
 * The drop-down home menu of an activity: it lists BaseActivity.alHomeItems under a header and
 * hands clicks to BaseActivity.mItemClickListener.
 */
public class PopupWindow extends android.widget.PopupWindow {
	private final Activity activity;
	private final String headerText;

	public PopupWindow(Activity activity, String headerText) {
		super(activity);
		this.activity = activity;
		this.headerText = headerText;
	}

	public Activity getActivity() {
		return activity;
	}

	public String getHeaderText() {
		return headerText;
	}
}
