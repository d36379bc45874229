/*
 * Fragment that only inflates the empty_selected layout, shown where no item detail is chosen.
 */
package com.norvino.library.holocountownapp;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvino.holocountownappfree.R;

/**
 * Displays empty detail layout.
 */
public final class EmptySelectedFragment extends Fragment {

    /** {@inheritDoc} */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.empty_selected, container, false);
    }
}
