package com.norvino.library.holocountownapp;

/**
 * Builds "#RRGGBB" from three hex parts and stores it according to the request mode.
 */
final class AverageColorUpdateRunnable implements Runnable {

    final ImageLoadTask holder;
    final String red;
    final String green;
    final String blue;

    AverageColorUpdateRunnable(ImageLoadTask holder, String red,
            String green, String blue) {
        this.holder = holder;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public final void run() {
        String hexColor = "#" + red + green + blue;
        // MANAGER hands the colour over as the pending average, and DETAIL_PICK saves it for the
        // current item. Any other mode drops it.
        if (holder.request.mode == Pair.MANAGER) {
            ManagerActivity.setPendingAverage(hexColor);
        } else if (holder.request.mode == Pair.DETAIL_PICK) {
            SettingsStore.putStringPref(Integer.toString(
                    ItemDetailFragment.itemId) + "AVERAGE", hexColor);
            SettingsStore.commitPrefs();
        }
    }
}
