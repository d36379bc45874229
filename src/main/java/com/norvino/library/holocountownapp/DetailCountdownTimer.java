/*
 * Countdown timer that, every second, reads the current item's target date and time from
 * preferences and passes them to ItemDetailFragment.updateCountdown to refresh the display.
 */
package com.norvino.library.holocountownapp;

import android.os.CountDownTimer;

final class DetailCountdownTimer extends CountDownTimer {

    final ItemDetailFragment fragment;

    DetailCountdownTimer(ItemDetailFragment fragment) {
        // 900,000,000 ms total is 250 hours, about 10.4 days of ticks at 1000 ms; after that
        // onFinish is called and ticking stops.
        super(900000000, 1000);
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
        // Empty instance of needed callback
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Preferences are re-read on every tick, so edits to the item's date or time appear within
        // a second without restarting the timer.
        int countdownYear = Integer.parseInt(SettingsStore.getStringPref(
                Integer.toString(ItemDetailFragment.itemId) + "YEAR", "8"));
        int countdownMonth = Integer.parseInt(SettingsStore.getStringPref(
                Integer.toString(ItemDetailFragment.itemId) + "MONTH", "8"));
        int countdownDay = Integer.parseInt(SettingsStore.getStringPref(
                Integer.toString(ItemDetailFragment.itemId) + "DAY", "7"));
        int countdownHour = Integer.parseInt(SettingsStore.getStringPref(
                Integer.toString(ItemDetailFragment.itemId) + "HOUR", "0"));
        int countdownMinute = Integer.parseInt(SettingsStore.getStringPref(
                Integer.toString(ItemDetailFragment.itemId) + "MINUTE", "0"));
        // Needs the fragment attached, because getActivity() is passed through as the context.
        ItemDetailFragment.updateCountdown(countdownYear, countdownMonth,
                countdownDay, countdownHour, countdownMinute, fragment.getActivity());
    }
}
