/*
 * Builds a padded, scrollable text view in code, without a layout file, and fills it with the
 * static about text.
 */
package com.brabelor.musiclib.v2.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the app's about text, given by initFragment before the fragment is created.
 */
public class AboutUsFragment extends Fragment {
    /**
     * Static, so initFragment must run before the view is created; if it was never called, the
     * view shows no text.
     */
    private static String strAboutText;

    public static void initFragment(String strText) {
        strAboutText = strText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getActivity());
        TextView txtvwAbout = new TextView(getActivity());
        // 16 dp converted to pixels and truncated: at a density of 1.5 this gives 24 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        txtvwAbout.setPadding(padding, padding, padding, padding);
        txtvwAbout.setText(strAboutText);
        scrollView.addView(txtvwAbout);
        return scrollView;
    }
}
