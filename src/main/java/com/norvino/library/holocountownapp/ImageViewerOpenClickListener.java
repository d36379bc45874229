/*
 * Click handler that opens ImageViewerActivity for the current item id, animating it to grow from
 * the bounds of the clicked view.
 */
package com.norvino.library.holocountownapp;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class ImageViewerOpenClickListener implements View.OnClickListener {

    final ItemDetailFragment fragment;

    ImageViewerOpenClickListener(final ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent imagePagerIntent = new Intent(fragment.getActivity(),
                ImageViewerActivity.class);
        // The extra key "id" is what the viewer uses to know which item's images to show.
        imagePagerIntent.putExtra("id", ItemDetailFragment.itemId);
        Bundle options = ActivityOptions.makeScaleUpAnimation(v, 0, 0,
                v.getWidth(), v.getHeight()).toBundle();
        fragment.getActivity().startActivity(imagePagerIntent, options);
    }
}
