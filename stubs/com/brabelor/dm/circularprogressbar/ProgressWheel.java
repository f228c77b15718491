// Stand-in for com.brabelor.dm.circularprogressbar.ProgressWheel from the maker's download library
// com.brabelor.dm, which no registry serves. Only a View that layouts can hold: nothing calls its members.
package com.brabelor.dm.circularprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheel extends View {

	public ProgressWheel(Context context) {
		super(context);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
