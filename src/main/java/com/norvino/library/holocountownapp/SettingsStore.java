/*
 * Static state and helpers built on the default SharedPreferences. init must run before any getter
 * or put, because the preferences, the editor and appContext are null until then. Puts collect in
 * one shared editor and are written only by commitPrefs. Countdown fields are keyed by the slot
 * number followed by a field name, such as "3YEAR". scheduleAlarm reads those keys to set an
 * AlarmManager broadcast to CountdownAlarmReceiver whose request code is the slot number. The
 * remaining helpers cover animations, bitmap sampling, blur, darkening, widget refresh and copying
 * sample images.
 */
package com.norvino.library.holocountownapp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.norvino.holocountownappfree.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.UUID;

/**
 * The app's one static helper: the default preferences, where the settings and the countdown
 * slots 1..NUMBER live, with the alarms, fonts, animations and bitmaps built on them.
 */
public final class SettingsStore {

    /**
     * Replaced on every init call, so it holds whichever context called init last. showToast,
     * updateWidgets, isTwoPane and isFreeVersion read it.
     */
    public static Context appContext;
    /** Set once a list preference has changed; the list then reloads on its next start. */
    public static boolean initialized = false;
    /** The status bar tint's configuration, once setupTint has installed one. */
    public static Object systemBarConfig;

    private static SharedPreferences prefs;
    /**
     * A single editor receives every put, and the puts wait in it until commitPrefs writes them.
     */
    private static SharedPreferences.Editor editor;

    /**
     * Each call takes a fresh editor, so puts made on the previous editor and not yet committed
     * are no longer reachable through this class.
     */
    public static void init(Context context) {
        appContext = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
    }

    public static String getStringPref(String key, String def) {
        // Returns def when the key is absent. A key stored under another type makes
        // SharedPreferences throw ClassCastException.
        return prefs.getString(key, def);
    }

    public static void putStringPref(String key, String value) {
        editor.putString(key, value);
    }

    public static int getIntPref(String key, int def) {
        return prefs.getInt(key, def);
    }

    public static void putIntPref(String key, int value) {
        editor.putInt(key, value);
    }

    public static boolean getBoolPref(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    /** Commits synchronously, so the next read sees the puts. */
    public static void commitPrefs() {
        editor.commit();
    }

    /** The two-pane layout is the one of layout-sw600dp. */
    public static boolean isTwoPane() {
        return appContext.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isKitKatWatch() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
    }

    public static boolean isFreeVersion() {
        // The free build is recognised only by its package name being equal to this literal.
        return "com.norvino.holocountownappfree".equals(appContext.getPackageName());
    }

    public static boolean isAnimEnabled() {
        return getBoolPref("anim", true);
    }

    public static boolean isImmersive() {
        return getBoolPref("immersive", false);
    }

    /** Sort "0", the default, orders by date; "1" by title. */
    public static boolean isSortDefault() {
        // Any stored value other than "0" counts as not the default.
        return getStringPref("sort", "0").equals("0");
    }

    public static boolean isExtraCondensed() {
        return getBoolPref("condensed", false);
    }

    public static boolean isNotifSoundEnabled() {
        return getBoolPref("notifsound", true);
    }

    public static boolean isDownloadWifiOnly() {
        return getBoolPref("wifi", false);
    }

    /** Blur level 0 to 3; the image loader turns it into a radius. */
    public static int getBlurRadius() {
        // The level is stored as a string, as list preferences keep their values, so it is parsed
        // here. A value that is not a number throws NumberFormatException.
        return Integer.parseInt(getStringPref("blur", "0"));
    }

    /** Darken level 0 to 3, for adjustBrightness. */
    public static int getDarkenLevel() {
        return Integer.parseInt(getStringPref("darken", "1"));
    }

    public static void showToast(String message) {
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel; for example, 16 dp at density 2.625 gives 42 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static TextView setFont(TextView view, String fontFile) {
        // Passes "fonts/" plus the file name to TypefaceCache, and returns the view so calls can
        // be chained.
        view.setTypeface(TypefaceCache.getTypeface(view.getContext(), "fonts/" + fontFile));
        return view;
    }

    /** Tints the status bar on KitKat and later; the tint shows where the theme is translucent. */
    public static void setupTint(Activity activity) {
        if (isKitKat()) {
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(Color.parseColor("#222222"));
            // Before KitKat nothing is set up, and systemBarConfig keeps its previous value, which
            // is null if setupTint has never run on a newer device.
            systemBarConfig = tintManager.getConfig();
        }
    }

    /** Gives the action bar's title the app font; callers set the title text themselves. */
    public static void setupActionBar(Activity activity, ActionBar actionBar, String title, Window window) {
        // The platform's title view is found by resource name in the android package at run time.
        // When there is no action bar, or the view found is not a TextView, nothing changes.
        View titleView = window.findViewById(activity.getResources()
                .getIdentifier("action_bar_title", "id", "android"));
        if (actionBar != null && titleView instanceof TextView) {
            setFont((TextView) titleView, "proximanovasemibold.otf");
        }
    }

    /**
     * Redraws the list and stack widgets from the stored countdowns and settings. It runs once
     * the current message is done, as the settings screen calls it before it stores a change.
     */
    public static void updateWidgets() {
        final Context context = appContext;
        // Posting to the main looper delays the redraw until the current message has finished, so
        // a settings change made in the same message is stored first.
        new Handler(Looper.getMainLooper()).post(() -> {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // The single-event widget is drawn once, by WidgetSingleConfigure, from no setting.
            for (AppWidgetProvider provider : new AppWidgetProvider[] {new ListWidgetProvider(),
                    new StackWidgetProvider()}) {
                // Calls onUpdate on a new provider object with every id placed for that provider
                // class, which redraws each of those widgets in the same way a system update
                // would.
                provider.onUpdate(context, manager,
                        manager.getAppWidgetIds(new ComponentName(context, provider.getClass())));
            }
        });
    }

    /** Slides and fades the view in after the delay. */
    public static void flyIn(View view, int delay) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.enter_manager_light);
        // The offset is in milliseconds and passes before the animation starts.
        animation.setStartOffset(delay);
        view.startAnimation(animation);
    }

    /** Grows the view from its centre. */
    public static void popIn(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.detail_button_anim));
    }

    public static void fadeIn(View view, int duration) {
        // The view is made visible first, because an animation on a GONE view does not show.
        view.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /** Fades the view out, then leaves it GONE. */
    public static void fadeOut(final View view, int duration) {
        view.animate().alpha(0).setDuration(duration).withEndAction(() -> {
            // Alpha is reset to 1 after hiding, because fadeIn only runs an AlphaAnimation and
            // would otherwise bring back a view that stays fully transparent.
            view.setVisibility(View.GONE);
            view.setAlpha(1);
        });
    }

    /** Opens the visible view from no height to its own. */
    public static void expand(View view) {
        // Measuring at exactly the parent's width with unlimited height gives the height the
        // content wants, even though the view is about to be laid out starting from zero.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(),
                View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        animateHeight(view, 0, view.getMeasuredHeight(), View.VISIBLE);
    }

    /** Closes the view to no height, then leaves it GONE. */
    public static void collapse(View view) {
        // Starts from the current laid-out height, so the view must have been laid out already.
        animateHeight(view, view.getHeight(), 0, View.GONE);
    }

    private static void animateHeight(final View view, int from, int to, final int endVisibility) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        // Each animated value goes to HeightUpdateListener together with the view and its layout
        // params; the first argument is null here.
        animator.addUpdateListener(new HeightUpdateListener(null, view.getLayoutParams(), view));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(endVisibility);
                // Restoring WRAP_CONTENT at the end lets the view follow its content afterwards
                // instead of keeping the last animated height.
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.requestLayout();
            }
        });
        animator.setDuration(300).start();
    }

    /** Decodes the file at about the given size; null when it can't be read. */
    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Two passes are made: the first reads only the bounds. The sample size is the smaller
        // whole ratio, so a 4000 by 3000 image for 1000 by 1000 gives min(4, 3) = 3. The decoder
        // may round that down to a power of two, here 2, which decodes at 2000 by 1500 and stays
        // at least the requested size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Blurs a copy by scaling it down by the radius and back up. */
    public static Bitmap blurBitmap(Bitmap source, int radius) {
        // Filtering while scaling down to 1/radius and back up averages neighbouring pixels; for
        // example, 1000 by 800 at radius 4 becomes 250 by 200 and then 1000 by 800 again. Math.max
        // keeps each side at 1 pixel or more for small bitmaps.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / radius),
                Math.max(1, source.getHeight() / radius), true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }

    /** Returns a copy darkened by the level, leaving the source as it is. */
    public static Bitmap adjustBrightness(Bitmap source, int level) {
        // A mutable ARGB_8888 copy is needed so that a Canvas can draw on it.
        Bitmap copy = source.copy(Bitmap.Config.ARGB_8888, true);
        // Each level adds 40 of alpha in black, so level 1 draws 40/255 over the pixels, level 3
        // draws 120/255, and level 0 leaves the copy unchanged.
        new Canvas(copy).drawColor(Color.argb(level * 40, 0, 0, 0));
        return copy;
    }

    private static PendingIntent alarmIntent(Context context, int id, int flags) {
        // The slot travels as an extra and also serves as the request code. Each slot therefore
        // gets its own PendingIntent, and the same slot finds the same one again for cancelAlarm
        // and isAlarmSet.
        Intent intent = new Intent(context, CountdownAlarmReceiver.class).putExtra("ALERT_ID", id);
        return PendingIntent.getBroadcast(context, id, intent, flags);
    }

    /** Sets the alarm of slot id at its date and time, less the notifoffset minutes. */
    public static void scheduleAlarm(Context context, int id, boolean feedback) {
        Calendar when = Calendar.getInstance();
        // Calendar months are zero-based while the stored month runs from 1 to 12, hence the minus
        // one. Seconds are set to 0, but the milliseconds of the current moment remain.
        when.set(Integer.parseInt(getStringPref(id + "YEAR", "0")),
                Integer.parseInt(getStringPref(id + "MONTH", "1")) - 1,
                Integer.parseInt(getStringPref(id + "DAY", "1")),
                Integer.parseInt(getStringPref(id + "HOUR", "0")),
                Integer.parseInt(getStringPref(id + "MINUTE", "0")), 0);
        // For example, a countdown at 12:00 with notifoffset "15" fires at 11:45. Because the
        // PendingIntent uses FLAG_UPDATE_CURRENT and the slot as its code, setting the alarm again
        // replaces the slot's earlier alarm instead of adding a second one.
        when.add(Calendar.MINUTE, -Integer.parseInt(getStringPref("notifoffset", "0")));
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
                when.getTimeInMillis(), alarmIntent(context, id, PendingIntent.FLAG_UPDATE_CURRENT));
        if (feedback) {
            showToast(appContext.getString(R.string.alarm_set));
        }
    }

    public static void cancelAlarm(Context context, int id) {
        // FLAG_NO_CREATE returns null when the slot has no PendingIntent, so cancelling an alarm
        // that was never set does nothing.
        PendingIntent pendingIntent = alarmIntent(context, id, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
            // Cancelling the PendingIntent itself as well means a later FLAG_NO_CREATE lookup
            // finds nothing, so isAlarmSet then returns false.
            pendingIntent.cancel();
        }
    }

    public static boolean isAlarmSet(Context context, int id) {
        // This only reports whether the slot's PendingIntent exists.
        return alarmIntent(context, id, PendingIntent.FLAG_NO_CREATE) != null;
    }

    /**
     * Days left as the detail screen counts them: whole days plus one, less one while the target's
     * time of day is still ahead. 1 means today, 0 and less a past day.
     */
    public static int daysUntil(CountdownItem item) {
        Calendar now = Calendar.getInstance();
        Calendar target = (Calendar) item.date.clone();
        target.set(Calendar.SECOND, 0);
        // Division truncates toward zero. Now 10:00 with the target three days ahead at 12:00
        // gives 3 + 1 = 4, and since 12:00 is still ahead, 3 is returned. Now 14:00 with the
        // target three days ahead at 12:00 gives 2 + 1 = 3, and since that time has passed, the
        // result stays 3.
        long days = (target.getTimeInMillis() - now.getTimeInMillis()) / 86400000L + 1;
        int hour = target.get(Calendar.HOUR_OF_DAY);
        // Only the hour and minute of the day are compared, not the seconds.
        if (hour > now.get(Calendar.HOUR_OF_DAY) || (hour == now.get(Calendar.HOUR_OF_DAY)
                && target.get(Calendar.MINUTE) > now.get(Calendar.MINUTE))) {
            days -= 1;
        }
        return (int) days;
    }

    public static boolean isLeapYear(int year) {
        return new GregorianCalendar().isLeapYear(year);
    }

    public static String formatDate(Calendar calendar) {
        // Formats the day unpadded, then the short month name, then a four-digit year, in the
        // default locale.
        return new SimpleDateFormat("d MMM yyyy").format(calendar.getTime());
    }

    /** A new file name for Pictures/HoloCountdownImages/. */
    public static String randomImageName() {
        // A random UUID makes a clash with an existing file name practically impossible.
        return UUID.randomUUID().toString() + ".jpg";
    }

    /** Copies the sample images of the assets to Pictures/HoloCountdownImages/. */
    public static void copyAssetsToStorage(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures/HoloCountdownImages");
        // mkdirs returns false when the directory already exists; the result is not checked.
        dir.mkdirs();
        try {
            // list("") lists the top level of the assets. Only names ending in .jpg are copied,
            // and each one replaces any file of the same name.
            for (String name : context.getAssets().list("")) {
                if (name.endsWith(".jpg")) {
                    InputStream in = context.getAssets().open(name);
                    OutputStream out = new FileOutputStream(new File(dir, name));
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                    in.close();
                    out.close();
                }
            }
        } catch (IOException e) {
            // An IOException ends the whole loop, so the remaining files are not copied; the
            // exception is only printed.
            e.printStackTrace();
        }
    }
}
