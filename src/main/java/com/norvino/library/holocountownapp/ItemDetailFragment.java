/*
 * Shows one countdown's detail screen: it reads the target date, time, title, note, color and
 * image from SettingsStore keys prefixed with the item id, and draws the remaining time several
 * ways. Almost all views and state sit in static fields. onCreateView fills them, and static
 * methods called from other classes read them, so onCreateView must run before those calls.
 * onStart starts a DetailCountdownTimer, kept in timer and cancelled in onStop, and recomputes the
 * countdown. The picker callbacks save new values and call updateCountdown. In single-pane mode
 * the scroll position sets the alpha of the action bar drawable and the KitKat status-bar tint,
 * using one header-ratio formula repeated in several methods.
 */
package com.norvino.library.holocountownapp;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Calendar;

/**
 * Implements both picker callbacks. onDateSet and onTimeSet write the chosen values under the
 * current itemId before recomputing, so the dialogs must report back while that itemId is still
 * current.
 */
public final class ItemDetailFragment extends Fragment implements com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog.OnDateSetListener,
        com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog.OnTimeSetListener {

    /**
     * Gets the stored AVERAGE color as its background in loadImage when that value contains '#'.
     * It is hidden again if parsing the value throws.
     */
    public static ImageButton imageHolder;

    public static RelativeLayout imageHeaderLayout;
    android.support.v4.app.FragmentActivity hostActivity;
    /**
     * Its scroll offset is the numerator of the header alpha ratio. The scroll listener is
     * attached only in single-pane mode.
     */
    public static NotifyingScrollView scrollView;

    public static ImageButton imageButton;
    public static LinearLayout noteLayout;
    public static RelativeLayout detailLayout;
    public static LinearLayout dateParentLayout;
    /**
     * Static and replaced on every onCreateView. The static methods do all their findViewById
     * lookups through it, so they act on the most recently created view tree.
     */
    public static View rootView;
    public static CircleButton timeButton;
    /**
     * Built once in onCreateView, then attached or detached by setButtonsEnabled. This lets edit
     * mode switch without making new listener objects.
     */
    public static View.OnClickListener editImageListener;
    public static View.OnClickListener colorListener;
    public static View.OnClickListener calendarListener;
    public static View.OnClickListener countdownImageListener;

    public static View.OnClickListener timeListener;
    public static View imageRow;

    /**
     * Each button except overflowButton is tinted with the current color in applyActionBarColor.
     */
    public static CircleButton editImageButton, overflowButton, colorButton,
            editCountdownImageButton,
            calendarButton, mainDaysButton;

    public static TextView yearsRemaining, monthsRemaining, daysRemaining,
            yearsRemainingText, monthsRemainingText, daysRemainingText,
            totalDays, totalDaysText, totalHoursText, totalHours,
            totalSecondsText, totalSeconds,
            titleView, noteView, bigTextView, dateView, bigDaysView;


    /**
     * Starts true and is restored from "EDIT_MODE_KEY" in onActivityCreated. While true,
     * loadImage, applyHeaderColor and onStart let the bar alpha follow the scroll ratio. While
     * false, they force it to 255. toggleEditMode only changes it from false to true.
     */
    public static boolean editMode = true;



    /**
     * Prefix of every SettingsStore key this class uses (YEAR, MONTH, DAY, HOUR, MINUTE, IMAGE,
     * COLOR, TITLE, NOTE, AVERAGE). Because it is static, the fragment that last ran onCreate
     * decides which countdown every static method reads and writes.
     */
    public static int itemId;
    public static int itemPosition;

    public static Calendar nowCalendar;

    /**
     * Created in onCreate and changed in place by updateCountdown, so onCreate must run before any
     * countdown update.
     */
    public static Calendar targetCalendar;

    public CountDownTimer timer;
    static com.readystatesoftware.systembartint.SystemBarTintManager tintManager;

    public static ImageLoadTask imageLoadTask;
    public static Drawable actionBarDrawable;
    IntValueListener scrollChangedListener = new HeaderScrollListener(this);
    /**
     * Holds six hex digits with no '#'. getColorHex resets it to defaultColor when its length is
     * not 6.
     */
    public static String currentColor = "497bd8";
    public static String defaultColor = "497bd8";
    /**
     * Set as the drawable's callback only below API 17 (JELLY_BEAN_MR1), so on those versions
     * invalidations of the bar background go through ActionBarDrawableCallback.
     */
    private Drawable.Callback mDrawableCallback = new ActionBarDrawableCallback(
            this);

    /**
     * Recomputes every countdown view from a target whose month is 1-based. For a future target it
     * fills the big day count, the day, hour and second totals, and the years-months-days
     * breakdown, choosing singular or plural labels. For a target at or before now it leaves the
     * detail: two-pane shows the empty detail, and single-pane finishes the hosting activity.
     */
    final static public void updateCountdown(int year,
            int month, int day, int hour,
            int minute, Context context) {
        nowCalendar = Calendar.getInstance();
        targetCalendar.set(Calendar.YEAR, year);
        // Calendar months are 0-based, while month is 1-based like the stored MONTH pref.
        targetCalendar.set(Calendar.MONTH, month - 1);
        targetCalendar.set(Calendar.DAY_OF_MONTH, day);
        targetCalendar.set(Calendar.HOUR_OF_DAY, hour);
        targetCalendar.set(Calendar.MINUTE, minute);
        // Zeroing seconds makes the target the start of the chosen minute.
        targetCalendar.set(Calendar.SECOND, 0);
        long diff = targetCalendar.getTimeInMillis()
                - nowCalendar.getTimeInMillis();
        // Integer division truncates toward zero at each step. For example, diff 108,000,000 ms
        // gives 108,000 s, 30 h, and days = 30/24 + 1 = 2 before the time-of-day adjustment below.
        long seconds = diff / 1000;
        long hours = seconds / 3600;
        long days = (hours / 24) + 1;
        // Drops the extra day when the target's time of day is still ahead of now, so days counts
        // calendar dates crossed. Now 10:00, target 14:00 the next day: 28 h gives 1 + 1 = 2, and
        // 14 > 10 makes it 1. Now 16:00, same target: 22 h gives 0 + 1 = 1, which stays.
        if (hour > nowCalendar.get(Calendar.HOUR_OF_DAY)) {
            days -= 1;
        } else if (hour == nowCalendar.get(Calendar.HOUR_OF_DAY)
                && minute > nowCalendar.get(Calendar.MINUTE)) {
            days -= 1;
        }

        // A diff of zero or less means the moment has passed and control goes to the leave-detail
        // branch.
        if (diff > 0) {
            bigTextView.setText(Integer.toString((int) days));
            // Labels are picked from the whole totals, so 1 hour reads singular and 0 or 2 plural.
            if (hours == 1) {
                totalHoursText.setText(context
                        .getString(com.norvino.holocountownappfree.R.string.hour));
            } else {
                totalHoursText.setText(context
                        .getString(com.norvino.holocountownappfree.R.string.hours));
            }

            if (days == 1) {
                totalDaysText.setText(context
                        .getString(com.norvino.holocountownappfree.R.string.day));
                bigDaysView.setText(context
                        .getString(com.norvino.holocountownappfree.R.string.day));
            } else {
                totalDaysText
                        .setText(context
                                .getString(com.norvino.holocountownappfree.R.string.days));
                bigDaysView.setText(context
                        .getString(com.norvino.holocountownappfree.R.string.days));
            }
            if (seconds == 1) {
                totalSecondsText.setText(context
                        .getString(com.norvino.holocountownappfree.R.string.second));
            } else {
                totalSecondsText
                        .setText(context
                                .getString(com.norvino.holocountownappfree.R.string.seconds));
            }
            // Totals are shown with their digits grouped in threes
            String daysString = Long.toString(days);
            // Each case puts a space after every three digits counted from the right and adds a
            // trailing space. For example, 1234567 becomes "1 234 567 ". A string longer than ten
            // characters matches no case and keeps the previous text.
            switch (daysString.length()) {
            case 1:
                totalDays.setText(daysString + " ");
                break;
            case 2:
                totalDays.setText(daysString + " ");
                break;
            case 3:
                totalDays.setText(daysString + " ");
                break;
            case 4:
                totalDays.setText(daysString.substring(0, 1) + " "
                        + daysString.substring(1, 4) + " ");
                break;
            case 5:
                totalDays.setText(daysString.substring(0, 2) + " "
                        + daysString.substring(2, 5) + " ");
                break;
            case 6:
                totalDays.setText(daysString.substring(0, 3) + " "
                        + daysString.substring(3, 6) + " ");
                break;
            case 7:
                totalDays.setText(daysString.subSequence(0, 1) + " "
                        + daysString.substring(1, 4) + " "
                        + daysString.substring(4, 7) + " ");
                break;
            case 8:
                totalDays.setText(daysString.subSequence(0, 2) + " "
                        + daysString.substring(2, 5) + " "
                        + daysString.substring(5, 8) + " ");
                break;
            case 9:
                totalDays.setText(daysString.subSequence(0, 3) + " "
                        + daysString.substring(3, 6) + " "
                        + daysString.substring(6, 9) + " ");
                break;
            case 10:
                totalDays.setText(daysString.subSequence(0, 1) + " "
                        + daysString.substring(1, 4) + " "
                        + daysString.substring(4, 7) + " "
                        + daysString.substring(7, 10) + " ");
                break;
            }
            // Same grouping as the day total. For example, 26,280 hours shows as "26 280 ".
            String hoursString = Long.toString(hours);
            switch (hoursString.length()) {
            case 1:
                totalHours.setText(hoursString + " ");
                break;
            case 2:
                totalHours.setText(hoursString + " ");
                break;
            case 3:
                totalHours.setText(hoursString + " ");
                break;
            case 4:
                totalHours.setText(hoursString.substring(0, 1) + " "
                        + hoursString.substring(1, 4) + " ");
                break;
            case 5:
                totalHours.setText(hoursString.substring(0, 2) + " "
                        + hoursString.substring(2, 5) + " ");
                break;
            case 6:
                totalHours.setText(hoursString.substring(0, 3) + " "
                        + hoursString.substring(3, 6) + " ");
                break;
            case 7:
                totalHours.setText(hoursString.subSequence(0, 1) + " "
                        + hoursString.substring(1, 4) + " "
                        + hoursString.substring(4, 7) + " ");
                break;
            case 8:
                totalHours.setText(hoursString.subSequence(0, 2) + " "
                        + hoursString.substring(2, 5) + " "
                        + hoursString.substring(5, 8) + " ");
                break;
            case 9:
                totalHours.setText(hoursString.subSequence(0, 3) + " "
                        + hoursString.substring(3, 6) + " "
                        + hoursString.substring(6, 9) + " ");
                break;
            case 10:
                totalHours.setText(hoursString.subSequence(0, 1) + " "
                        + hoursString.substring(1, 4) + " "
                        + hoursString.substring(4, 7) + " "
                        + hoursString.substring(7, 10) + " ");
                break;
            }
            // Same grouping again. For example, 86400 seconds shows as "86 400 ". Ten digits is
            // the largest length handled.
            String secondsString = Long.toString(seconds);
            switch (secondsString.length()) {
            case 1:
                totalSeconds.setText(secondsString + " ");
                break;
            case 2:
                totalSeconds.setText(secondsString + " ");
                break;
            case 3:
                totalSeconds.setText(secondsString + " ");
                break;
            case 4:

                totalSeconds.setText(secondsString.substring(0, 1) + " "
                        + secondsString.substring(1, 4) + " ");
                break;
            case 5:
                totalSeconds.setText(secondsString.substring(0, 2) + " "
                        + secondsString.substring(2, 5) + " ");
                break;
            case 6:
                totalSeconds.setText(secondsString.substring(0, 3) + " "
                        + secondsString.substring(3, 6) + " ");
                break;
            case 7:
                totalSeconds.setText(secondsString.subSequence(0, 1) + " "
                        + secondsString.substring(1, 4) + " "
                        + secondsString.substring(4, 7) + " ");
                break;
            case 8:
                totalSeconds.setText(secondsString.subSequence(0, 2) + " "
                        + secondsString.substring(2, 5) + " "
                        + secondsString.substring(5, 8) + " ");
                break;
            case 9:
                totalSeconds.setText(secondsString.subSequence(0, 3) + " "
                        + secondsString.substring(3, 6) + " "
                        + secondsString.substring(6, 9) + " ");
                break;
            case 10:
                totalSeconds.setText(secondsString.subSequence(0, 1) + " "
                        + secondsString.substring(1, 4) + " "
                        + secondsString.substring(4, 7) + " "
                        + secondsString.substring(7, 10) + " ");
                break;
            }

            // The breakdown below is built from calendar fields, not from diff. currentMonth is
            // shifted to 1-based to match targetMonth.
            int currentYear = nowCalendar.get(Calendar.YEAR);
            int currentMonth = nowCalendar.get(Calendar.MONTH) + 1;
            int currentDay = nowCalendar.get(Calendar.DAY_OF_MONTH);
            int targetYear = year;
            int targetMonth = month;
            int targetDay = day;

            // This local shadows the static TextView of the same name, which is why the text is
            // later set through ItemDetailFragment.yearsRemaining.
            int yearsRemaining = targetYear - currentYear;

            // A target month earlier in the year than the current month means the last year is not
            // complete.
            if (currentMonth > targetMonth) {
                yearsRemaining -= 1;
            }
            // Counts months forward around the year end. For example, now November (11) and target
            // February (2) gives 12 - 11 + 2 = 3, and years drop by one.
            int monthsRemaining = (currentMonth > targetMonth) ? (12 - currentMonth)
                    + targetMonth
                    : targetMonth - currentMonth;

            if (targetMonth == currentMonth) {
                monthsRemaining = 0;
            }
            // Borrows a month when today's day number is past the target's. If the months match,
            // that borrow crosses a whole year, so years drop and months become 11.
            if (currentDay > targetDay) {
                if (targetMonth == currentMonth) {
                    yearsRemaining -= 1;
                    monthsRemaining = 11;
                } else {
                    monthsRemaining -= 1;
                }
            }
            // Month lengths start at 30, are raised to 31 for the seven long months, and use
            // SettingsStore.isLeapYear to pick 28 or 29 for February.
            int daysInCurrentMonth = 30;
            int daysInTargetMonth = 30;

            if (currentMonth == 1 || currentMonth == 3 || currentMonth == 5
                    || currentMonth == 7 || currentMonth == 8
                    || currentMonth == 10 || currentMonth == 12) {
                daysInCurrentMonth = 31;
            }
            if (currentMonth == 2) {
                daysInCurrentMonth = SettingsStore.isLeapYear(currentYear) ? 29 : 28;
            }
            if (targetMonth == 1 || targetMonth == 3 || targetMonth == 5
                    || targetMonth == 7 || targetMonth == 8
                    || targetMonth == 10 || targetMonth == 12) {
                daysInTargetMonth = 31;
            }
            if (targetMonth == 2) {

                daysInTargetMonth = SettingsStore
                        .isLeapYear(targetYear) ? 29
                        : 28;
            }

            // With a later target day the gap is the simple difference. Otherwise it counts the
            // rest of this month plus the target day. Example: now 20 Jan, target 5 Mar gives 31 -
            // 20 + 5 = 16 days, and months go 2 → 1.
            int daysRemaining;
            if (targetDay > currentDay) {
                daysRemaining = targetDay - currentDay;
            } else if (daysInCurrentMonth - currentDay + targetDay == daysInTargetMonth) {
                daysRemaining = 0;

                monthsRemaining = (currentDay == targetDay) ? monthsRemaining : monthsRemaining + 1;
            } else {
                daysRemaining = (daysInCurrentMonth - currentDay) + targetDay;
            }

            // Equal day numbers always give zero days, even when the else branch above has added a
            // full month's length.
            if (currentDay == targetDay) {
                daysRemaining = 0;
            }
            // Qualified with the class name because the local int of the same name hides the
            // static field.
            ItemDetailFragment.yearsRemaining.setText(Integer
                    .toString(yearsRemaining));

            ItemDetailFragment.monthsRemaining.setText(Integer
                    .toString(monthsRemaining));
            ItemDetailFragment.daysRemaining.setText(Integer
                    .toString(daysRemaining));

            if (daysRemaining == 1) {
                daysRemainingText.setText(context
                        .getString(com.norvino.holocountownappfree.R.string.day));
            } else {

                daysRemainingText
                        .setText(context
                                .getString(com.norvino.holocountownappfree.R.string.days));
            }

            if (monthsRemaining == 1) {

                monthsRemainingText.setText(context
                        .getString(com.norvino.holocountownappfree.R.string.month));
            } else {
                monthsRemainingText
                        .setText(context
                                .getString(com.norvino.holocountownappfree.R.string.months));
            }

            if (yearsRemaining == 1) {

                yearsRemainingText.setText(context
                        .getString(com.norvino.holocountownappfree.R.string.year));
            } else {
                yearsRemainingText
                        .setText(context
                                .getString(com.norvino.holocountownappfree.R.string.years));
            }
        } else {
            // Reached when the target is now or past, as after a date-picker choice that is not in
            // the future.
            if (SettingsStore.isTwoPane()) {
                ItemListActivity.showEmptyDetail(context);
                ItemListFragment.refreshList(false, context);

            } else {

                // If the context is not an Activity, the cast throws and the exception is
                // swallowed, so neither finish nor the list refresh runs.
                try {
                    ((Activity) context).finish();
                    ItemListFragment.refreshList(false, context);

                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * Paints the image row and the edit buttons with the current color. In single-pane mode it
     * also filters the bar drawable with SRC_ATOP and sets its alpha. The alpha is the clamped
     * scroll offset over (header height - bar height), times 255. For example, header 600, bar 150
     * and scroll 225 give 225/450 = 0.5, so alpha 127.
     */
    private static void applyActionBarColor(ActionBar actionBar) {
        if (currentColor != null) {

            int currentColorInt = Color.parseColor("#"
                    + getColorHex());
            imageRow.setBackgroundColor(currentColorInt);
            editImageButton.setColor(currentColorInt);
            colorButton.setColor(currentColorInt);
            editCountdownImageButton.setColor(currentColorInt);
            calendarButton.setColor(currentColorInt);
            mainDaysButton.setColor(currentColorInt);
            timeButton.setColor(currentColorInt);
            if (!SettingsStore.isTwoPane()) {
                actionBarDrawable.setColorFilter(currentColorInt,
                        PorterDuff.Mode.SRC_ATOP);
                // Before layout the header height is 0. headerHeight is then minus the bar height,
                // the clamp yields that same negative value, and the ratio is 1 (alpha 255). If
                // both heights are 0, the float division gives NaN and the int cast gives 0.
                int headerHeight = rootView.findViewById(com.norvino.holocountownappfree.R.id.image_header)
                        .getHeight() - actionBar.getHeight();
                float ratio = (float) Math.min(
                        Math.max(scrollView.getScrollY(), 0), headerHeight)
                        / headerHeight;

                int newAlpha = (int) (ratio * 255);
                if (hasImage()) {
                    actionBarDrawable.setAlpha(newAlpha);
                } else {
                    actionBarDrawable.setAlpha(255);
                }

                // The alpha becomes the two leading hex digits of an ARGB string. Alpha 10 gives
                // "a", which is padded to "0a" so parseColor gets eight digits.
                if (SettingsStore.isKitKat() && SettingsStore.systemBarConfig != null) {
                    StringBuilder transparencyHex = new StringBuilder(
                            Integer.toHexString(newAlpha));
                    if (transparencyHex.length() < 2) {
                        transparencyHex.insert(0, '0');
                    }

                    if (hasImage()) {
                        // With an image in edit mode, the status bar fades with the scroll like
                        // the bar. Outside edit mode, both are fully opaque.
                        if (editMode) {

                            tintManager.setStatusBarTintColor(Color.parseColor("#" + transparencyHex + getColorHex()));
                            actionBarDrawable.setAlpha(newAlpha);
                        } else {
                            tintManager.setStatusBarTintColor(currentColorInt);
                            actionBarDrawable.setAlpha(255);
                        }
                    } else {
                        tintManager.setStatusBarTintColor(Color.parseColor("#"
                                + getColorHex()));
                    }
                }
            }
        }
    }

    /**
     * Reads the five stored date and time fields for itemId, using the literal fallbacks when a
     * key is missing. A stored value that is not a number makes parseInt throw out of this method.
     */
    public static void loadCountdown(Context c) {
        updateCountdown(
                Integer.parseInt(SettingsStore.getStringPref(
                        Integer.toString(itemId) + "YEAR", "8")),
                Integer.parseInt(SettingsStore.getStringPref(Integer.toString(itemId)
                        + "MONTH", "8")),
                Integer.parseInt(SettingsStore.getStringPref(
                        Integer.toString(itemId) + "DAY", "7")),
                Integer.parseInt(SettingsStore.getStringPref(
                        Integer.toString(itemId) + "HOUR", "0")),
                Integer.parseInt(SettingsStore.getStringPref(
                        Integer.toString(itemId) + "MINUTE", "0")), c);
    }

    /**
     * Drops the shown bitmap and reruns loadImage with an empty path and no toasts. It then forces
     * the bar opaque and, on KitKat, tints the status bar with the solid current color.
     */
    public static void resetHeader(Context context, ActionBar actionBar) {

        imageButton.setImageBitmap(null);

        loadImage("", context, true, actionBar, false);
        if (!SettingsStore.isTwoPane()) {
            actionBarDrawable.setAlpha(255);
            if (SettingsStore.isKitKat()) {

                tintManager.setStatusBarTintColor(Color
                        .parseColor("#"
                                + getColorHex()));

            }
        }
    }

    /**
     * OK hands the menu item, context and bar to ClearImagesClickListener, and Cancel uses
     * DismissClickListener. The message is the clear_image string followed by "?".
     */
    public static void showClearImageDialog(MenuItem item,
            Context context, ActionBar actionBar) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton(context.getString(android.R.string.ok),
                new ClearImagesClickListener(context, actionBar, item
                       ));
        builder.setNegativeButton(context.getString(android.R.string.cancel),
                new DismissClickListener());
        builder.setMessage(context
                .getString(com.norvino.holocountownappfree.R.string.clear_image)
                + "?");
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Refreshes the list, then sets currentColor to newColor, or to defaultColor when clear is
     * set. A null newColor without clear leaves the color as it was. After a change,
     * toggleEditMode may switch modes, and the bar and status tint are then recomputed for the
     * resulting mode.
     */
    final public static void applyHeaderColor(String newColor, Context context,
            ActionBar actionBar, boolean clear) {
        ItemListFragment.refreshList(false, context);

        if (clear) {
            newColor = defaultColor;
        }

        // toggleEditMode runs before the alpha work below, so that work sees editMode after any
        // switch.
        if (newColor != null || clear) {
            currentColor = newColor;
            toggleEditMode(context);

        }
        if (!SettingsStore.isTwoPane()) {
            if (editMode) {
                int headerHeight = rootView.findViewById(com.norvino.holocountownappfree.R.id.image_header)
                        .getHeight() - actionBar.getHeight();
                float ratio = (float) Math.min(
                        Math.max(scrollView.getScrollY(), 0), headerHeight)
                        / headerHeight;
                int newAlpha = (int) (ratio * 255);
                actionBarDrawable.setAlpha(newAlpha);
                if (SettingsStore.isKitKat() && SettingsStore.systemBarConfig != null) {
                    StringBuilder transparencyHex = new StringBuilder(
                            Integer.toHexString(newAlpha));
                    if (transparencyHex.length() < 2) {
                        transparencyHex.insert(0, '0');
                    }

                    tintManager.setStatusBarTintColor(Color.parseColor("#" + transparencyHex
                            + getColorHex()));
                }
            } else {
                if (SettingsStore.isKitKat()) {
                    tintManager.setStatusBarTintColor(Color.parseColor("#"
                            + getColorHex()));
                }
            }

        }
        // Called last so the buttons, row and drawable filter pick up the color just stored.
        applyActionBarColor(actionBar);

    }

    /**
     * Computes the scroll alpha first and applies it to the bar. If newImage names an existing
     * file, it starts an ImageLoadTask for it, applies any stored average color, and saves the
     * path under IMAGE. Otherwise it hides the image row. Any exception hides the row and, with
     * showToasts, shows a failure toast. Finally it sizes the header and sets text colors by
     * whether hasImage now holds.
     */
    public static void loadImage(String newImage, Context context,
            boolean showToasts, ActionBar actionBar, boolean quality) {
        int headerHeight = rootView.findViewById(com.norvino.holocountownappfree.R.id.image_header)
                .getHeight() - actionBar.getHeight();
        float ratio = (float) Math.min(
                Math.max(scrollView.getScrollY(), 0), headerHeight)
                / headerHeight;
        int newAlpha = (int) (ratio * 255);
        if (!SettingsStore.isTwoPane()) {
            if (editMode == false) {
                actionBarDrawable.setAlpha(255);
            } else {
                actionBarDrawable.setAlpha(newAlpha);
            }
        }
        try {
            File file = new File(newImage);
            if (file.exists()) {
                ImageLoadTask loadTask = new ImageLoadTask(imageButton);
                ContextHolder request = new ContextHolder();
                request.filePath = file.getAbsolutePath();
                // The decode limit is the image button's layout-params width. The quality flag
                // chooses DETAIL_PICK over DETAIL.
                request.maxSize = imageButton.getLayoutParams().width;
                request.context = context;
                if (quality) {
                    request.mode = Pair.DETAIL_PICK;
                } else {
                    request.mode = Pair.DETAIL;
                }

                loadTask.execute(request);

                // The stored average color is applied only when it contains '#'. If parseColor
                // rejects it, the holder is hidden instead.
                if (SettingsStore.getStringPref(
                        Integer.toString(itemId)
                                + "AVERAGE", "").contains("#")) {
                    try {
                        imageHolder
                                .setBackgroundColor(Color.parseColor(SettingsStore
                                        .getStringPref(Integer.toString(itemId)
                                                + "AVERAGE", "")));
                        imageHolder.setVisibility(View.VISIBLE);
                    } catch (Exception exc) {
                        imageHolder.setVisibility(View.GONE);
                    }
                }

                imageButton.setImageBitmap(null);
                imageRow.setVisibility(View.VISIBLE);
                // Saving the path here means the hasImage check below, and later calls, see the
                // new image.
                SettingsStore.putStringPref(
                        Integer.toString(itemId) + "IMAGE", newImage);
                SettingsStore.commitPrefs();

            } else {
                imageRow.setVisibility(View.GONE);
                StringBuilder transparencyHex = new StringBuilder(
                        Integer.toHexString(newAlpha));
                if (transparencyHex.length() < 2) {
                    transparencyHex.insert(0, '0');
                }
                if (SettingsStore.isKitKat() && !SettingsStore.isTwoPane()) {

                    tintManager.setStatusBarTintColor(Color.parseColor("#" + transparencyHex
                            + getColorHex()));
                }
            }

            // Menu and clear-button visibility depend on hasImage, so they are updated after the
            // IMAGE pref may have changed.
            ItemListActivity.updateMenuVisibility(context);
            if (!SettingsStore.isTwoPane())
                ItemDetailActivity.updateClearVisibility();
        } catch (Exception e) {
            imageRow.setVisibility(View.GONE);
            if (SettingsStore.isKitKat() && !SettingsStore.isTwoPane()) {

                tintManager.setStatusBarTintColor(Color.parseColor("#"
                        + getColorHex()));
            }
            if (!SettingsStore.isTwoPane()) {
                if (editMode == false) {
                    actionBarDrawable.setAlpha(255);
                } else {
                    actionBarDrawable.setAlpha(newAlpha);
                }
            }
            if (showToasts) {

                e.printStackTrace();
                SettingsStore.showToast(context
                        .getString(com.norvino.holocountownappfree.R.string.downloading_image_fail));

            }
        }
        // The tall image_height header, white title and clickable image are used only when a
        // stored, existing image file is present. Otherwise the shorter image_height_text header
        // and dark text are used.
        if (hasImage()) {

            imageHeaderLayout.getLayoutParams().height = context
                    .getResources().getDimensionPixelSize(
                            com.norvino.holocountownappfree.R.dimen.image_height);
            imageHeaderLayout.requestLayout();
            mainDaysButton.setClickable(true);

            titleView.setTextColor(Color.parseColor("#ffffff"));
            dateView.setTextColor(Color.parseColor("#cccccc"));
            imageButton.setClickable(true);

            if (SettingsStore.isKitKat() && SettingsStore.systemBarConfig != null) {
                StringBuilder transparencyHex = new StringBuilder(
                        Integer.toHexString(newAlpha));
                if (transparencyHex.length() < 2) {
                    transparencyHex.insert(0, '0');
                }
                tintManager.setStatusBarTintColor(Color.parseColor("#" + transparencyHex
                        + getColorHex()));
            }
            imageRow.setVisibility(View.VISIBLE);
        } else {

            imageRow.setVisibility(View.GONE);

            imageHeaderLayout.getLayoutParams().height = context
                    .getResources().getDimensionPixelSize(
                            com.norvino.holocountownappfree.R.dimen.image_height_text);
            imageHeaderLayout.requestLayout();

            imageButton.setClickable(false);
            mainDaysButton.setClickable(false);

            titleView.setTextColor(Color.parseColor("#333333"));
            dateView.setTextColor(Color.parseColor("#888888"));
        }
    }

    /**
     * The parameter hides the static editMode. True attaches all five listeners, makes the buttons
     * visible and stops taps on the image. False detaches and disables the buttons but leaves
     * their visibility unchanged, and it makes the image clickable again only when one exists.
     */
    public static void setButtonsEnabled(boolean editMode) {
        if (editMode) {
            imageButton.setClickable(false);
            editImageButton.setClickable(true);
            colorButton.setClickable(true);
            editCountdownImageButton.setClickable(true);
            calendarButton.setClickable(true);
            timeButton.setClickable(true);

            editImageButton.setOnClickListener(editImageListener);
            colorButton.setOnClickListener(colorListener);
            editCountdownImageButton
                    .setOnClickListener(countdownImageListener);
            calendarButton.setOnClickListener(calendarListener);
            timeButton.setOnClickListener(timeListener);
            editImageButton.setVisibility(View.VISIBLE);
            colorButton.setVisibility(View.VISIBLE);
            editCountdownImageButton.setVisibility(View.VISIBLE);
            calendarButton.setVisibility(View.VISIBLE);
            timeButton.setVisibility(View.VISIBLE);
        } else {
            if (hasImage()) {
                imageButton.setClickable(true);
            }
            editImageButton.setOnClickListener(null);
            colorButton.setOnClickListener(null);
            editCountdownImageButton.setOnClickListener(null);
            calendarButton.setOnClickListener(null);
            timeButton.setOnClickListener(null);

            editImageButton.setClickable(false);
            colorButton.setClickable(false);
            editCountdownImageButton.setClickable(false);
            calendarButton.setClickable(false);
            timeButton.setClickable(false);
        }

    }

    /**
     * Both panels are made visible before the fades so each fade has a visible start. True fades
     * detail_detail in and detail_default out. False fades the reverse.
     */
    public static void switchEditMode(boolean editMode2, Context context,
            ActionBar actionBar) {
        if (editMode2) {
            View edit = rootView.findViewById(com.norvino.holocountownappfree.R.id.detail_default);
            View last = rootView.findViewById(com.norvino.holocountownappfree.R.id.detail_detail);
            last.setVisibility(View.VISIBLE);
            edit.setVisibility(View.VISIBLE);
            setButtonsEnabled(true);

            // Setting the buttons GONE and then VISIBLE with the animation attached makes the
            // detail_button_anim replay on each entry into this mode.
            if (SettingsStore.isAnimEnabled()) {
                Animation anim = AnimationUtils.loadAnimation(context,
                        com.norvino.holocountownappfree.R.anim.detail_button_anim);
                editImageButton.setAnimation(anim);
                colorButton.setAnimation(anim);
                editCountdownImageButton.setAnimation(anim);
                calendarButton.setAnimation(anim);
                timeButton.setAnimation(anim);
                editImageButton.setVisibility(View.GONE);
                colorButton.setVisibility(View.GONE);
                editCountdownImageButton.setVisibility(View.GONE);
                calendarButton.setVisibility(View.GONE);
                timeButton.setVisibility(View.GONE);

                editImageButton.setVisibility(View.VISIBLE);
                colorButton.setVisibility(View.VISIBLE);
                editCountdownImageButton.setVisibility(View.VISIBLE);
                calendarButton.setVisibility(View.VISIBLE);
                timeButton.setVisibility(View.VISIBLE);
                editImageButton.getAnimation().startNow();
                colorButton.getAnimation().startNow();
                editCountdownImageButton.getAnimation().start();
                calendarButton.getAnimation().start();
                timeButton.getAnimation().start();
            }

            final int animationTime = context.getResources().getInteger(
                    android.R.integer.config_shortAnimTime);

            // With an image, an animator over 0..config_shortAnimTime, lasting that same time,
            // drives ActionBarHeaderAnimatorListener on the bar.
            if (hasImage()) {

                editImageButton.setVisibility(View.VISIBLE);
                colorButton.setVisibility(View.VISIBLE);
                editCountdownImageButton.setVisibility(View.VISIBLE);
                calendarButton.setVisibility(View.VISIBLE);
                ValueAnimator animator = ValueAnimator
                        .ofInt(0, animationTime);
                animator.setDuration(animationTime);
                animator.addUpdateListener(new ActionBarHeaderAnimatorListener(
                        actionBar));
                animator.start();
            }

            SettingsStore.fadeIn(last, animationTime);
            SettingsStore.fadeOut(edit, animationTime);

        } else {

            final View edit = rootView.findViewById(com.norvino.holocountownappfree.R.id.detail_detail);
            final View last = rootView.findViewById(com.norvino.holocountownappfree.R.id.detail_default);
            last.setVisibility(View.VISIBLE);
            edit.setVisibility(View.VISIBLE);
            setButtonsEnabled(editMode2);
            final int animationTime = context.getResources().getInteger(
                    android.R.integer.config_shortAnimTime);

            if (hasImage()) {
                int headerHeight = rootView.findViewById(com.norvino.holocountownappfree.R.id.image_header)
                        .getHeight() - actionBar.getHeight();
                float ratio = (float) Math.min(
                        Math.max(scrollView.getScrollY(), 0), headerHeight)
                        / headerHeight;

                // Animates from fully opaque (255) down to the current scroll alpha, using the
                // same ratio formula as applyActionBarColor.
                ValueAnimator animator = ValueAnimator.ofInt(255,
                        (int) (ratio * 255));
                animator.setDuration(animationTime);
                animator.addUpdateListener(new AlphaAnimatorListener());
                animator.addListener(new HeaderAnimatorAdapter());
                animator.start();
            }
            SettingsStore.fadeIn(last, animationTime);
            SettingsStore.fadeOut(edit, animationTime);

        }
    }

    /**
     * True only when the IMAGE pref for itemId is non-empty and names a file that exists now. Each
     * call reads the pref and checks the file system again.
     */
    public static boolean hasImage() {
        String image = SettingsStore.getStringPref(
                Integer.toString(itemId) + "IMAGE", "");
        if (image.equals("")) {
            return false;
        } else {

            File file = new File(image);
            if (file.exists()) {
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Clears the stored path and commits it. The views are left for the caller to update.
     */
    public static void removeImage() {
        SettingsStore.putStringPref(Integer.toString(itemId) + "IMAGE", "");
        SettingsStore.commitPrefs();

    }

    /**
     * Acts only when editMode is false. It then calls switchEditMode(false), reloads the countdown
     * from prefs, and sets editMode to true. When editMode is already true the call does nothing.
     * The context must be an Activity, or the cast throws.
     */
    public static void toggleEditMode(Context context) {
        if (!editMode) {

            switchEditMode(editMode, context, ((Activity) context)
                    .getActionBar());
            loadCountdown(context);
            editMode = !editMode;
        }
    }

    /**
     * Strips any '#' and falls back to defaultColor when the remainder is not six characters. The
     * result is written back into currentColor. For example, "#1a2b3c" becomes "1a2b3c", and the
     * onCreateView fallback "fail" becomes defaultColor.
     */
    public static String getColorHex() {

        currentColor = currentColor.replace("#", "");
        if (currentColor.length() != 6) {
            currentColor = defaultColor;

        }
        return currentColor;

    }

    /**
     * Builds "day month year" from the stored strings, with a short month name. A month outside
     * 1..12 leaves the name empty and gives two spaces in the middle.
     */
    private void updateDateText() {
        String yearString = SettingsStore.getStringPref(
                Integer.toString(itemId) + "YEAR", "8");
        int monthInt = Integer.parseInt(SettingsStore.getStringPref(Integer.toString(itemId)
                + "MONTH", "8"));
        String dayString = SettingsStore.getStringPref(Integer.toString(itemId) + "DAY",
                "7");
        String monthString = "";
        switch (monthInt) {
        case 1:
            monthString = getString(com.norvino.holocountownappfree.R.string.january_short);
            break;
        case 2:
            monthString = getString(com.norvino.holocountownappfree.R.string.february_short);
            break;
        case 3:
            monthString = getString(com.norvino.holocountownappfree.R.string.march_short);
            break;
        case 4:
            monthString = getString(com.norvino.holocountownappfree.R.string.april_short);
            break;
        case 5:
            monthString = getString(com.norvino.holocountownappfree.R.string.may_short);
            break;
        case 6:
            monthString = getString(com.norvino.holocountownappfree.R.string.june_short);
            break;
        case 7:
            monthString = getString(com.norvino.holocountownappfree.R.string.july_short);
            break;
        case 8:
            monthString = getString(com.norvino.holocountownappfree.R.string.august_short);
            break;
        case 9:
            monthString = getString(com.norvino.holocountownappfree.R.string.september_short);
            break;
        case 10:
            monthString = getString(com.norvino.holocountownappfree.R.string.october_short);
            break;
        case 11:
            monthString = getString(com.norvino.holocountownappfree.R.string.november_short);
            break;
        case 12:
            monthString = getString(com.norvino.holocountownappfree.R.string.december_short);
            break;
        }
        dateView.setText(dayString + " " + monthString + " " + yearString);

    }

    /**
     * The string concatenation gives the same key as Integer.toString(itemId) + "HOUR". The new
     * time is saved and committed before the countdown rereads all five fields from prefs.
     */
    @Override
    public final void onTimeSet(com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog dialog, int hourOfDay, int minute) {
        SettingsStore.putStringPref(itemId + "HOUR", Integer.toString(hourOfDay));
        SettingsStore.putStringPref(itemId + "MINUTE",
                Integer.toString(minute));
        SettingsStore.commitPrefs();

        ItemListFragment.refreshList(false, getActivity());
        updateCountdown(
                Integer.parseInt(SettingsStore.getStringPref(
                        Integer.toString(itemId) + "YEAR", "8")),
                Integer.parseInt(SettingsStore.getStringPref(Integer.toString(itemId)
                        + "MONTH", "8")),
                Integer.parseInt(SettingsStore.getStringPref(
                        Integer.toString(itemId) + "DAY", "7")),
                Integer.parseInt(SettingsStore.getStringPref(
                        Integer.toString(itemId) + "HOUR", "0")),
                Integer.parseInt(SettingsStore.getStringPref(
                        Integer.toString(itemId) + "MINUTE", "0")),
                getActivity());

    }

    /**
     * monthOfYear is 0-based, as Calendar.MONTH expects. It is stored and passed on as monthOfYear
     * + 1 to match the 1-based MONTH pref.
     */
    @Override
    public final void onDateSet(com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog dialog, int y, int monthOfYear, int dayOfMonth) {
        // today is the chosen date at the time of day when this callback began.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.YEAR, y);
        today.set(Calendar.MONTH, monthOfYear);
        today.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        Calendar now = Calendar.getInstance();
        SettingsStore.putStringPref(Integer.toString(itemId) + "YEAR",
                Integer.toString(y));

        SettingsStore.putStringPref(Integer.toString(itemId) + "MONTH",
                Integer.toString(monthOfYear + 1));

        SettingsStore.putStringPref(Integer.toString(itemId) + "DAY",
                Integer.toString(dayOfMonth));
        SettingsStore.commitPrefs();

        updateCountdown(
                y,
                monthOfYear + 1,

                dayOfMonth,
                Integer.parseInt(SettingsStore.getStringPref(
                        Integer.toString(itemId) + "HOUR", "0")),
                Integer.parseInt(SettingsStore.getStringPref(
                        Integer.toString(itemId) + "MINUTE", "0")),
                getActivity());

        ItemListFragment.refreshList(false, getActivity());
        updateDateText();
        toggleEditMode(getActivity());
        // now is read after today, so choosing today's date gives now at or after today, and the
        // detail is closed just as for a past date.
        if (!now.before(today)) {
            if (SettingsStore.isTwoPane()) {

                ItemListActivity.showEmptyDetail(getActivity());
            } else {
                getActivity().finish();

            }
        }
    }

    /**
     * On first creation savedInstanceState is null, and the exception is swallowed, so editMode
     * keeps its current static value. A restored false shows detail_detail, hides detail_default
     * and makes the edit buttons visible.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            editMode = savedInstanceState.getBoolean("EDIT_MODE_KEY", true);
            if (!editMode) {
                View edit = rootView.findViewById(com.norvino.holocountownappfree.R.id.detail_default);
                View last = rootView.findViewById(com.norvino.holocountownappfree.R.id.detail_detail);
                edit.setVisibility(View.GONE);
                last.setVisibility(View.VISIBLE);
                editImageButton.setVisibility(View.VISIBLE);
                colorButton.setVisibility(View.VISIBLE);
                editCountdownImageButton.setVisibility(View.VISIBLE);
                calendarButton.setVisibility(View.VISIBLE);
                timeButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public final void onAttach(Activity activity) {
        // The host must be a support FragmentActivity, or the cast throws ClassCastException.
        hostActivity = (android.support.v4.app.FragmentActivity) activity;

        super.onAttach(activity);
    }

    /**
     * Tint bars are set up only on KitKat. The target calendar is created before any countdown
     * update. item_id and item_id_pos are read only when item_id is among the arguments.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (SettingsStore.isKitKat()) {
            tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(getActivity());
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
        }

        targetCalendar = Calendar.getInstance();

        if (getArguments().containsKey("item_id")) {

            itemId = getArguments().getInt("item_id");
            itemPosition = getArguments().getInt(
                    "item_id_pos");
            ItemListActivity.updateMenuVisibility(getActivity());

        }

    }

    /**
     * Binds every static view, loads the title, note and color for itemId, creates the listeners,
     * loads the image and sets up the bar. On first creation it also runs the fly-in animations.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(
                com.norvino.holocountownappfree.R.layout.fragment_item_detail, container, false);

        dateView = (TextView) rootView.findViewById(com.norvino.holocountownappfree.R.id.detail_date);
        dateView = SettingsStore.setFont(dateView, "proximanovasemibold.otf");
        // A missing COLOR key gives "fail", which getColorHex later replaces with defaultColor
        // because it is not six characters.
        currentColor = SettingsStore.getStringPref(
                Integer.toString(itemId) + "COLOR", "fail");

        imageHeaderLayout = (RelativeLayout) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.image_header);

        dateParentLayout = (LinearLayout) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.detail_date_parent);
        imageHolder = (ImageButton) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.detail_image_holder);

        imageRow = rootView.findViewById(com.norvino.holocountownappfree.R.id.detail_image_row);
        detailLayout = (RelativeLayout) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.detail_detail);

        // Each listener is attached to the button it is paired with in setButtonsEnabled:
        // colorListener to colorButton, countdownImageListener to editCountdownImageButton, and
        // calendarListener to calendarButton.
        editImageListener = new EditDetailClickListener(this);

        colorListener = new AddItemClickListener(this);

        timeListener = new TimePickerClickListener(this);

        countdownImageListener = new CalendarClickListener(
                this);
        calendarListener = new DatePickerClickListener(this,
                this);

        scrollView = (NotifyingScrollView) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.mScrollView);
        // In single-pane mode, loadImage below sets actionBarDrawable's alpha, so the drawable
        // must be installed before that call.
        if (!SettingsStore.isTwoPane()) {
            actionBarDrawable = getResources().getDrawable(
                    com.norvino.holocountownappfree.R.drawable.ab_solid_flat_blue);
            getActivity().getActionBar().setBackgroundDrawable(actionBarDrawable);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) actionBarDrawable.setCallback(mDrawableCallback);
            if (hasImage()) {

                actionBarDrawable.setAlpha(0);
            } else {
                actionBarDrawable.setAlpha(255);
            }

            // Both the listener and the over-scroll setting are single-pane only, since only
            // single pane fades the bar.
            scrollView.setOnScrollChangedListener(scrollChangedListener);
            scrollView.setOverScrollEnabled(false);
        }
        overflowButton = (CircleButton) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.detail_overflow);
        View.OnClickListener overflowListener = new HeaderToggleClickListener(
                this);
        overflowButton.setOnClickListener(overflowListener);
        bigTextView = (TextView) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.detail_big_text);
        bigDaysView = (TextView) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.detail_big_days);
        imageButton = (ImageButton) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.detail_image);
        editCountdownImageButton = (CircleButton) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.edit_countdown_image);
        imageButton.setOnClickListener(new ImageViewerClickListener(
                this));

        mainDaysButton = (CircleButton) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.detail_main_days);

        mainDaysButton.setOnClickListener(new ImageViewerOpenClickListener(
                this));

        noteLayout = (LinearLayout) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.detail_note_layout);
        titleView = (TextView) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.title_view);
        titleView = SettingsStore.setFont(titleView, "proximanovathin.otf");
        // A missing TITLE key shows "0".
        titleView.setText(SettingsStore.getStringPref(
                Integer.toString(itemId) + "TITLE", "0"));

        noteView = (TextView) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.countdown_note);
        noteView = SettingsStore.setFont(noteView, "proximanova.otf");
        String noteString = SettingsStore.getStringPref(Integer.toString(itemId)
                + "NOTE", "0");
        noteView.setText(noteString);
        // The note layout is hidden only for a stored empty note. A missing NOTE key gives "0" and
        // the layout stays visible.
        if (noteString.equals("")) {
            noteLayout.setVisibility(View.GONE);
        } else {
            noteLayout.setVisibility(View.VISIBLE);
        }

        editImageButton = (CircleButton) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.edit_image);
        colorButton = (CircleButton) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.detail_color);
        calendarButton = (CircleButton) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.detail_calendar);
        timeButton = (CircleButton) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.detail_time);
        yearsRemaining = (TextView) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.years_remaining);
        monthsRemaining = (TextView) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.months_remaining);
        daysRemaining = (TextView) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.days_remaining);
        yearsRemainingText = (TextView) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.years_remaining_text);
        monthsRemainingText = (TextView) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.months_remaining_text);
        daysRemainingText = (TextView) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.days_remaining_text);
        totalDays = (TextView) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.total_days);
        totalHours = (TextView) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.total_hours);
        totalSeconds = (TextView) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.total_seconds);
        totalDaysText = (TextView) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.total_days_text);
        totalHoursText = (TextView) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.total_hours_text);
        totalSecondsText = (TextView) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.total_seconds_text);

        yearsRemaining = SettingsStore.setFont(yearsRemaining,
                "proximanovacondensedsemibold.otf");

        monthsRemaining = SettingsStore.setFont(monthsRemaining,
                "proximanovacondensedsemibold.otf");
        daysRemaining = SettingsStore.setFont(daysRemaining,
                "proximanovacondensedsemibold.otf");
        yearsRemainingText = SettingsStore.setFont(yearsRemainingText,
                "proximanovacondensedsemibold.otf");
        monthsRemainingText = SettingsStore.setFont(monthsRemainingText,
                "proximanovacondensedsemibold.otf");
        daysRemainingText = SettingsStore.setFont(daysRemainingText,
                "proximanovacondensedsemibold.otf");
        totalDays = SettingsStore.setFont(totalDays,
                "proximanovacondensedsemibold.otf");
        totalHours = SettingsStore.setFont(totalHours,
                "proximanovacondensedsemibold.otf");
        totalSeconds = SettingsStore.setFont(totalSeconds,
                "proximanovacondensedsemibold.otf");
        totalDaysText = SettingsStore.setFont(totalDaysText,
                "proximanovacondensedsemibold.otf");
        totalHoursText = SettingsStore.setFont(totalHoursText,
                "proximanovacondensedsemibold.otf");
        totalSecondsText = SettingsStore.setFont(totalSecondsText,
                "proximanovacondensedsemibold.otf");

        TextView dateTitle = (TextView) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.dateTitle);
        TextView noteHeader = (TextView) rootView
                .findViewById(com.norvino.holocountownappfree.R.id.detail_note_header);
        SettingsStore.setFont(dateTitle,
                "proximanova.otf");
        SettingsStore.setFont(noteHeader,
                "proximanova.otf");

        // Listeners are attached regardless of mode. setButtonsEnabled removes them later when the
        // edit buttons are disabled.
        editImageButton.setOnClickListener(editImageListener);

        colorButton.setOnClickListener(colorListener);

        editCountdownImageButton
                .setOnClickListener(countdownImageListener);

        calendarButton.setOnClickListener(calendarListener);

        timeButton.setOnClickListener(timeListener);

        // Loads the stored image with no failure toast and standard DETAIL quality.
        loadImage(
                SettingsStore.getStringPref(Integer.toString(itemId) + "IMAGE", ""),
                getActivity(), false, getActivity().getActionBar(), false);
        // Installs the bar background again after loadImage and recomputes its alpha: the scroll
        // ratio with an image, 255 without one. On KitKat the status tint follows the same choice.
        if (!SettingsStore.isTwoPane()) {
            actionBarDrawable = getResources().getDrawable(
                    com.norvino.holocountownappfree.R.drawable.ab_solid_flat_blue);
            getActivity().getActionBar().setBackgroundDrawable(actionBarDrawable);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) actionBarDrawable.setCallback(mDrawableCallback);
            int headerHeight = rootView.findViewById(com.norvino.holocountownappfree.R.id.image_header)
                    .getHeight() - getActivity().getActionBar().getHeight();

            float ratio = (float) Math.min(
                    Math.max(scrollView.getScrollY(), 0), headerHeight)
                    / headerHeight;
            int newAlpha = (int) (ratio * 255);
            if (hasImage()) {
                actionBarDrawable.setAlpha(newAlpha);
            } else {
                actionBarDrawable.setAlpha(255);
            }

            if (SettingsStore.isKitKat() && SettingsStore.systemBarConfig != null) {
                if (hasImage()) {
                    StringBuilder transparencyHex = new StringBuilder(
                            Integer.toHexString(newAlpha));
                    if (transparencyHex.length() < 2) {
                        transparencyHex.insert(0, '0');
                    }
                    tintManager.setStatusBarTintColor(Color.parseColor("#" + transparencyHex
                            + getColorHex()));
                } else {

                    tintManager.setStatusBarTintColor(Color.parseColor("#"
                            + getColorHex()));
                }
            }

            scrollView.setOnScrollChangedListener(scrollChangedListener);
            scrollView.setOverScrollEnabled(false);
        } else {
            // In two-pane mode the status bar always gets defaultColor, whatever this item's color
            // is.
            if (SettingsStore.isKitKat()) {
                tintManager.setStatusBarTintColor(Color.parseColor("#"
                        + defaultColor));
            }
        }
        // Adds 48 dp of bottom padding to the root when the transparent-theme flag for the current
        // pane mode is set.
        if (!SettingsStore.isTwoPane()) {
            if (ItemDetailActivity.isTransparentTheme) rootView
                    .findViewById(com.norvino.holocountownappfree.R.id.fragment_detail_root).setPadding(0, 0, 0,
                            SettingsStore.dpToPx(getActivity(), 48));
        } else {
            if (ItemListActivity.useTransparentTheme) rootView
                    .findViewById(com.norvino.holocountownappfree.R.id.fragment_detail_root).setPadding(0, 0, 0,
                            SettingsStore.dpToPx(getActivity(), 48));
        }

        updateDateText();

        // Fly-in runs only on first creation, not when the view is rebuilt from saved state.
        if (savedInstanceState == null) {
            if (SettingsStore.isAnimEnabled()) {
                SettingsStore.flyIn(dateParentLayout, 400);
                SettingsStore.flyIn(noteLayout,
                        600);
            }

        }
        return rootView;
    }

    /**
     * Recycles the shown bitmap so it is freed with the view. If the drawable is missing or not a
     * BitmapDrawable, the exception is swallowed and the drawable is left in place.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        try {
            ((BitmapDrawable) imageButton.getDrawable()).getBitmap()
                    .recycle();

            imageButton.setImageDrawable(null);
        } catch (Exception e) {
        }

    }

    @Override
    public final void onDetach() {
        super.onDetach();

        // Stops a pending task held in the static field when the fragment leaves its activity.
        if (imageLoadTask != null) {
            imageLoadTask.cancel(true);

        }

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read back in onActivityCreated to restore the panel layout.
        outState.putBoolean("EDIT_MODE_KEY", editMode);
    }

    /**
     * Sets the tint manager up lazily and tints the status bar from currentColor directly. It then
     * colors the bar, starts the timer and refreshes the countdown at once.
     */
    @Override
    public final void onStart() {

        super.onStart();

        if (SettingsStore.isKitKat() && !SettingsStore.isTwoPane()) {

            if (tintManager == null) {
                tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(getActivity());
            }

            tintManager.setStatusBarTintEnabled(true);

            tintManager.setNavigationBarTintEnabled(true);

            scrollView.setOnScrollChangedListener(scrollChangedListener);
            if (editMode) {

                if (hasImage()) {
                    int headerHeight = rootView.findViewById(com.norvino.holocountownappfree.R.id.image_header)
                            .getHeight() - getActivity().getActionBar().getHeight();
                    float ratio = (float) Math.min(
                            Math.max(scrollView.getScrollY(), 0), headerHeight)
                            / headerHeight;
                    int newAlpha = (int) (ratio * 255);
                    actionBarDrawable.setAlpha(newAlpha);

                    StringBuilder transparencyHex = new StringBuilder(
                            Integer.toHexString(newAlpha));
                    if (transparencyHex.length() < 2) {
                        transparencyHex.insert(0, '0');
                    }

                    tintManager.setStatusBarTintColor(Color.parseColor("#" + transparencyHex
                            + currentColor));
                } else {

                    tintManager.setStatusBarTintColor(Color.parseColor("#" + currentColor));
                }
            } else {

                tintManager.setStatusBarTintColor(Color.parseColor("#" + currentColor));
            }
        }

        applyActionBarColor(getActivity().getActionBar());
        // A new timer is created on every start. onStop cancels it, so only one runs per visible
        // period.
        timer = new DetailCountdownTimer(this).start();
        loadCountdown(getActivity());
    }

    @Override
    public final void onStop() {

        super.onStop();

        timer.cancel();
    }

    /**
     * In two-pane mode on KitKat, sizes detail_pusher_view to the status bar height plus the
     * action bar height.
     */
    @Override
    public final void onViewCreated(View view,
            Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        if (SettingsStore.isTwoPane() && SettingsStore.isKitKat()) {
            int resourceStatusHeight = getResources().getIdentifier(
                    "status_bar_height", "dimen", "android");
            int statusBarHeight;
            // Uses the system status_bar_height dimension. If it is missing or resolves to 0, it
            // falls back to 20 dp.
            if (resourceStatusHeight > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(
                        resourceStatusHeight);
            } else {
                statusBarHeight = SettingsStore
                        .dpToPx(getActivity(), 20);
            }

            if (statusBarHeight == 0) {
                statusBarHeight = SettingsStore
                        .dpToPx(getActivity(), 20);
            }
            TypedValue tv = new TypedValue();
            // The theme's actionBarSize is used when it resolves. Otherwise the bar's current
            // measured height is used.
            int actionBarHeight = getActivity().getActionBar().getHeight();
            if (getActivity().getTheme().resolveAttribute(
                    android.R.attr.actionBarSize, tv, true)) actionBarHeight = TypedValue
                    .complexToDimensionPixelSize(tv.data, getResources()
                            .getDisplayMetrics());

            view.findViewById(com.norvino.holocountownappfree.R.id.detail_pusher_view).getLayoutParams().height = statusBarHeight
                    + actionBarHeight;
        }
        // The Handler belongs to this thread's looper, so ColorHeaderRunnable runs on it 300 ms
        // after this callback returns.
        Handler handler = new Handler();
        handler.postDelayed(new ColorHeaderRunnable(this), 300);
    }
}
