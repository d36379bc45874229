/*
 * Click handler that opens ImageViewerActivity for the current item, using a scale-up transition
 * that starts from the clicked view.
 */
package com.norvino.library.holocountownapp;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class ImageViewerClickListener implements View.OnClickListener {

    final ItemDetailFragment fragment;

    ImageViewerClickListener(final ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent imagePagerIntent = new Intent(fragment.getActivity(),
                ImageViewerActivity.class);
        imagePagerIntent.putExtra("id", ItemDetailFragment.itemId);
        // The start rectangle is the whole clicked view, from its own (0, 0) to its width and
        // height.
        Bundle options = ActivityOptions.makeScaleUpAnimation(v, 0, 0,
                v.getWidth(), v.getHeight()).toBundle();
        fragment.getActivity().startActivity(imagePagerIntent, options);

    }
}
