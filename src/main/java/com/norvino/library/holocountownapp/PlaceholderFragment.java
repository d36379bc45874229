/*
 * Builds one page of the start tutorial from a section number. newInstance stores that number in
 * the arguments bundle under "section_number", and onCreateView reads it back. Arguments survive
 * the fragment being recreated. Page 0 inflates the start layout, and page 1 inflates the final
 * layout. Each of these two sets its pair of text views in the proximanova font.
 * SectionsPagerAdapter passes the pager position, which is only 0 or 1.
 */
package com.norvino.library.holocountownapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvino.holocountownappfree.R;

/**
 * A fragment showing one page of the start tutorial.
 */
public final class PlaceholderFragment extends Fragment {
    /**
     * The fragment argument representing the section number for a fragment.
     */
    public static PlaceholderFragment newInstance(int sectionNumber) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        // Without these arguments, getArguments in onCreateView returns null, so instances must
        // come from newInstance.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {

        View rootView;

        // The key must match the one written in newInstance. A missing key reads as 0.
        switch (getArguments().getInt("section_number")) {
            case 0:
                // First page of help tutorial

                rootView = inflater.inflate(R.layout.fragment_start_main, container, false);

                TextView text1 = (TextView) rootView.findViewById(R.id.start_main_text1);
                TextView text2 = (TextView) rootView.findViewById(R.id.start_main_text2);

                SettingsStore.setFont(text1, "proximanova.otf");
                SettingsStore.setFont(text2, "proximanova.otf");

                break;
            case 1:
                // Last page of help tutorial

                rootView = inflater.inflate(R.layout.fragment_start_final, container, false);

                TextView text3 = (TextView) rootView.findViewById(R.id.start_main_text3);
                TextView text4 = (TextView) rootView.findViewById(R.id.start_main_text4);

                SettingsStore.setFont(text3, "proximanova.otf");
                SettingsStore.setFont(text4, "proximanova.otf");

                break;

            default:
                // Any other number gets the start layout, and its fonts stay unchanged.
                rootView = inflater.inflate(R.layout.fragment_start_main, container, false);
                break;
        }

        return rootView;
    }
}
