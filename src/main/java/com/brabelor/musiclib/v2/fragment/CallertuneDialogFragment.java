package com.brabelor.musiclib.v2.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.brabelor.musiclib.template.CallerTuneCls;

import java.util.ArrayList;

/**
 * Lists the caller tunes of a song ("com.brabelor.musiclib.CALLER_TUNE"), under the song's title
 * ("song_title"). Choosing one opens its subscription link (an sms:, tel: or web address).
 */
public class CallertuneDialogFragment extends DialogFragment {

	public CallertuneDialogFragment() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final ArrayList<CallerTuneCls> alCallerTune = getArguments().getParcelableArrayList("com.brabelor.musiclib.CALLER_TUNE");
		String[] items = new String[alCallerTune.size()];
		for (int i = 0; i < items.length; i++)
			items[i] = alCallerTune.get(i).getStrOperator();
		return new AlertDialog.Builder(getActivity())
				.setTitle(getArguments().getString("song_title"))
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(alCallerTune.get(which).getStrLink())));
					}
				}).create();
	}
}
