/*
 * Runs the form for creating or editing an event: title, note, date, optional time, color and
 * image. The form's state lives in static fields, so the static helpers here and other classes,
 * such as ImageLoadTask, the picker listeners and the text watcher, read and write the same
 * values. onCreate builds the done/discard action bar, wires the listeners and sets tomorrow as
 * the default date. The picker callbacks write the date fields and refresh the preview, and
 * updateDoneButton enables saving only once there is a title and a day. State crosses rotation
 * through the bundle keys, and a picked image is either loaded from disk or downloaded first.
 */
package com.norvino.library.holocountownapp;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvino.holocountownappfree.R;

import java.io.File;
import java.util.Calendar;

public class ManagerActivity extends android.support.v4.app.FragmentActivity implements
		com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog.OnDateSetListener, com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog.OnTimeSetListener, OnEventSelectedListener, TextSubmitCallback {
	
	/**
	 * Copied from SettingsStore.isTwoPane in onCreate; it decides whether the custom action bar
	 * view is stretched to fill the bar.
	 */
	static boolean isTablet;
	
	/**
	 * Holds the receiver for the pending image download. At most one is registered at a time:
	 * onActivityResult replaces it and onDestroy unregisters it.
	 */
	public BroadcastReceiver downloadReceiver;
	RelativeLayout colorAndDateLayout;
	
	/**
	 * Bundle keys written in onSaveInstanceState and read back in onRestoreInstanceState.
	 */
	public static final String CHANGED_DATE_KEY = "CHANGED_DATE_KEY";
	public static final String FUTURE = "FUTURE";
	public static final String EXPANDED = "EXPANDED";
	
	/**
	 * The views are static so that static methods such as setDate and updateDoneButton, and
	 * ImageLoadTask, can reach them; each onCreate points them at the newest activity's views.
	 */
	public static EditText titleEdit;
	public static EditText noteEdit;
	
	public static TextView doneText;
	public static View doneButton;
	public static TextView datePreviewText;
	public static TextView expandText;
	public ImageView expandArrow;
	public LinearLayout expandedLayout;
	
	/**
	 * Hex string of the chosen color, or null for the default; it is saved under COLOR_KEY and
	 * restored through applyColor.
	 */
	public String selectedColor = null;
	public static ProgressBar progressBar;
	
	public static ImageButton pickImageButton;
	
	/**
	 * month is 1-based (1 to 12) throughout, unlike Calendar.MONTH. updateDoneButton treats day 0
	 * as no date chosen.
	 */
	public static int year = 0;
	public static int month = 0;
	public static int day = 0;
	public static int hour = 0;
	public static int minute = 0;
	/**
	 * Turns true once a date is picked through setDate; after rotation it brings back the accent
	 * color on the calendar button.
	 */
	public static boolean changedDate = false;
	/**
	 * Empty when no image is chosen; loadImage does nothing unless this path names an existing
	 * file.
	 */
	public static String imagePath = "";
	public static String pendingAverage = "";
	
	public static CircleButton calendarButton;
	public static CircleButton colorButton;
	
	/**
	 * Set in onCreate only when immersive mode, KitKat and the trans resource flag all hold.
	 */
	public static boolean transparentTheme = false;
	/**
	 * Whether the extra fields show; setExpanded reads it, and onBackPressed resets it.
	 */
	public static boolean expanded = false;
	/**
	 * True once a time is picked or an existing event is chosen; only then does the preview add a
	 * second line with the time.
	 */
	public static boolean usesCustomTime = false;
	/**
	 * Written by decideFuture: false when the chosen moment is not after now.
	 */
	public static boolean future = true;
	
	/**
	 * Saving needs a non-empty title and a non-zero day. Before onCreate has set the static views,
	 * the first access throws a NullPointerException that the catch swallows, so such a call
	 * changes nothing.
	 */
	public static void updateDoneButton(Context ctx) {
		try {
			if (titleEdit.getText().toString().equals("")
					|| day == 0) {
				doneText.setEnabled(false);
				// The disabled state greys the text with #aaaaaa and swaps in the disabled icon;
				// enabling restores white text and the normal icon.
				doneText.setTextColor(Color.parseColor("#aaaaaa"));
				doneButton.setEnabled(false);
				doneButton.setClickable(false);
				Drawable dr = ctx.getResources().getDrawable(R.drawable.ic_action_done_disabled);
				doneText.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);
			} else {
				doneText.setEnabled(true);
				doneText.setTextColor(Color.parseColor("#ffffff"));
				doneButton.setEnabled(true);
				doneButton.setClickable(true);
				Drawable dr = ctx.getResources().getDrawable(R.drawable.ic_action_done);
				doneText.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);
			}
		} catch (Exception ex) {}
	}
	
	/**
	 * _month comes from the picker 0-based and is stored plus one. The done button and calendar
	 * color are refreshed first, then the preview, and decideFuture runs last.
	 */
	public static void setDate(Context ctx, int _year, int _month,
			int _day) {
		year = _year;
		month = _month + 1;
		day = _day;
		
		// Check if event is in the past
		Calendar sel = Calendar.getInstance();
		Calendar now = Calendar.getInstance();
		updateDoneButton(ctx);
		
		calendarButton.setColor(ctx.getResources().getColor(R.color.accent_color));
    	
    	// sel starts one day after now, so it keeps now's time of day; then only the date fields
    	// are replaced. Picking today gives sel equal to now, which decideFuture counts as past,
    	// while picking tomorrow gives sel 24 hours after now, which is future.
    	sel.setTimeInMillis(now.getTimeInMillis() + 86400000L);
		sel.set(Calendar.YEAR, year);
		sel.set(Calendar.MONTH, month - 1);
		sel.set(Calendar.DAY_OF_MONTH, day);
		
		updateDatePreview(ctx);
		changedDate = true;
		
		decideFuture(ctx, now, sel);
	}
	
	/** A date or event that is not after now is past: it is refused with a message. */
	private static void decideFuture(Context ctx, Calendar now, Calendar sel) {
		// The static context is set before showToast is called.
		SettingsStore.appContext = ctx;
		
		// Only a strictly later moment is future, so a moment equal to now counts as past.
		if (!now.before(sel)) {
			SettingsStore.showToast(ctx.getString(R.string.event_past_error));
			future = false;
		} else {
			future = true;
		}
	}
	
	/**
	 * The free version holds two events: at NUMBER 2 or more the upgrade message shows and true
	 * is returned, so that no new event is started.
	 */
	static boolean freeLimitReached(Context ctx) {
		if (SettingsStore.isFreeVersion() && SettingsStore.getIntPref("NUMBER", 0) >= 2) {
			SettingsStore.showToast(ctx.getString(R.string.upgrade));
			return true;
		}
		return false;
	}
	
	/**
	 * Builds the preview text from the static fields. For example, day 5, month 3, hour 9 and
	 * minute 7 give "5", the march_short string and the year on one line, and "09:07" on a second
	 * line when usesCustomTime is set.
	 */
	private static void updateDatePreview(Context ctx) {
		Calendar cal = Calendar.getInstance();
		TextView tv = datePreviewText;
		
		cal.set(year, month - 1, day, hour, minute);
		cal.getTime();
		
		final String mon;
		// A month outside 1 to 12 leaves the month name empty, so the day and year still show.
		switch (month) {
		case (1):
			mon = ctx.getString(R.string.january_short);
			break;
		case (2):
			mon = ctx.getString(R.string.february_short);
			break;
		case (3):
			mon = ctx.getString(R.string.march_short);
			break;
		case (4):
			mon = ctx.getString(R.string.april_short);
			break;
		case (5):
			mon = ctx.getString(R.string.may_short);
			break;
		case (6):
			mon = ctx.getString(R.string.june_short);
			break;
		case (7):
			mon = ctx.getString(R.string.july_short);
			break;
		case (8):
			mon = ctx.getString(R.string.august_short);
			break;
		case (9):
			mon = ctx.getString(R.string.september_short);
			break;
		case (10):
			mon = ctx.getString(R.string.october_short);
			break;
		case (11):
			mon = ctx.getString(R.string.november_short);
			break;
		case (12):
			mon = ctx.getString(R.string.december_short);
			break;
		default:
			mon = "";
		}
		String dd = day + " " + mon + " " + year;
		
		String hh = "";
		String mn = "";
		// Pads the hour and minute to two digits: hour 9 becomes "09", while 14 stays "14".
		if (hour < 10) {
			hh = "0" + hour;
		} else {
			hh = Integer.toString(hour);
		}
		if (minute < 10) {
			mn = "0" + minute;
		} else {
			mn = Integer.toString(minute);
		}
		String dc = hh + ":" + mn;
		
		if (usesCustomTime) {
			// The date and time are joined with the platform line separator, so the time always
			// sits on its own line.
			tv.setText(dd + System.getProperty("line.separator") + dc);
		} else {
			tv.setText(dd);
		}
	}
	
	public static void setPendingAverage(String average) {
		pendingAverage = average;
	}
	
	/**
	 * Color.parseColor throws IllegalArgumentException for text it cannot parse. null shows the
	 * default color and keeps selectedColor null, so the saved bundle holds null as well.
	 */
	private void applyColor(String colorHex) {
		if (colorHex != null) {
			colorButton.setColor(Color.parseColor(colorHex));
			selectedColor = colorHex;
		} else {
			colorButton.setColor(Color.parseColor("#7399e1"));
			selectedColor = null;
		}
	}
	
	@Override
	public final void onTimeSet(com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog dialog, int hour, int minute) {
		// The static hour and minute are written through the class name because the parameters
		// shadow them; decideFuture is not run here, so future still reflects the last date check.
		ManagerActivity.hour = hour;
		ManagerActivity.minute = minute;
		usesCustomTime = true;
		updateDatePreview(this);
	}
	
	@Override
	public final void onDateSet(com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog dialog, int year, int month, int day) {
		ManagerActivity.setDate(this, year, month, day);
	}
	
	@Override
	public final void onEventSelected(String title, String note,
			long millis) {
		titleEdit.setText(title);
		noteEdit.setText(note);
		
		final Calendar cal = Calendar.getInstance();
    	cal.setTimeInMillis(millis);
    			
    	ManagerActivity.year = cal.get(Calendar.YEAR);
    	ManagerActivity.month = cal.get(Calendar.MONTH) + 1;
    	ManagerActivity.day = cal.get(Calendar.DAY_OF_MONTH);
    	ManagerActivity.hour = cal.get(Calendar.HOUR_OF_DAY);
    	ManagerActivity.minute = cal.get(Calendar.MINUTE);
    	
    	usesCustomTime = true;
  			
		updateDatePreview(this);
		decideFuture(this, Calendar.getInstance(), cal);
	}
	
	@Override
	public final void onTextSubmit(String hexColor) {
		applyColor(hexColor);
	}
	
	/**
	 * FILE_PATH_KEY and COLOR_KEY are public bundle keys; FILE_PATH_KEY's value is "IMAGE_KEY".
	 */
	public static String FILE_PATH_KEY = "IMAGE_KEY";
	public static String COLOR_KEY = "COLOR_KEY";
	private static final String YEAR_KEY = "YEAR_KEY";
	private static final String MONTH_KEY = "MONTH_KEY";
	private static final String DAY_KEY = "DAY_KEY";
	private static final String HOUR_KEY = "HOUR_KEY";
	private static final String MINUTE_KEY = "MINUTE_KEY";
	public static final String USES_CUSTOM_TIME = "USES_CUSTOM_TIME";
	
	/**
	 * Does nothing if the file is missing. MANAGER tells ImageLoadTask to fill the manager's image
	 * button, sized to the image layout's height. The spinner shows and the old image is cleared
	 * until the task finishes.
	 */
	public final void loadImage() {
		File image = new File(imagePath);
		
		if (image.exists()) {
			// The task holds the button only through a weak reference and, in MANAGER mode, draws
			// the decoded image as a circular background.
			ImageLoadTask imageLoad = new ImageLoadTask(pickImageButton);
			ContextHolder imgHolder = new ContextHolder();
			imgHolder.filePath = image.getAbsolutePath();
			// This layout-param height is handed over as the pixel limit that ImageLoadTask passes
			// to the sampled decode in MANAGER mode.
			imgHolder.maxSize = findViewById(R.id.manager_image_layout).getLayoutParams().height;
			imgHolder.mode = Pair.MANAGER;
			imgHolder.context = this;
			
			progressBar.setVisibility(View.VISIBLE);
			pickImageButton.setImageBitmap(null);
			
			imageLoad.execute(imgHolder);
		}
	}
	
	@Override
	public void onBackPressed()  {
		// The flag is cleared so the next form opens collapsed, and the activity finishes without
		// saving anything.
		expanded = false;
		finish();
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// SettingsStore is set up first, because the free-limit check and the settings below read
		// preferences through it.
		SettingsStore.init(this);
		
		// The limit holds however the manager is opened, such as from the list widget's + button.
		if (freeLimitReached(this)) {
			finish();
			return;
		}
		
		isTablet = SettingsStore.isTwoPane();
		
		// setTheme has to come before setContentView to affect the inflated views.
		if (SettingsStore.isImmersive() && SettingsStore.isKitKat() && getResources().getBoolean(R.bool.trans)) {
			setTheme(R.style.Theme_fb_nav);
			transparentTheme = true;
		}
		
		SettingsStore.setupTint(this);
		
		// Inflating with the action bar's themed context styles the done/discard view to match the
		// bar.
		LayoutInflater mInflater = (LayoutInflater) getActionBar()
	            .getThemedContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = mInflater.inflate(
	            R.layout.actionbar_custom_view_done_discard, null);
		customView.findViewById(R.id.actionbar_done).setOnClickListener(
				new SaveEventClickListener(this));
		customView.findViewById(R.id.actionbar_discard).setOnClickListener(
				new CancelClickListener(this));
		
		doneText = (TextView) customView.findViewById(R.id.actionBarDone);
		doneButton = customView.findViewById(R.id.actionbar_done);
		
		final ActionBar bar = getActionBar();
		// The mask covers custom, home and title, so only the custom view stays shown and the home
		// icon and title are hidden.
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
		
		// On tablets the custom view keeps its own size; on phones it is stretched to MATCH_PARENT
		// in both directions.
		if (isTablet) {
			bar.setCustomView(customView);
		} else {
			bar.setCustomView(customView,
				new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		
		setContentView(R.layout.activity_manager_tablet);
		
		expandedLayout = (LinearLayout) findViewById(R.id.expanded_layout);
		expandArrow = (ImageView) findViewById(R.id.manager_expand_arrow);
		expandText = (TextView) findViewById(R.id.manger_expand_text);
		
		Button datePicker = (Button) findViewById(R.id.manager_calendar_pick);	
		datePicker.setOnClickListener(new CalendarSelectorClickListener(this));
		
		Button timePicker = (Button) findViewById(R.id.manager_time_pick);
		timePicker.setOnClickListener(new TimePickerClickListener2(this, this));
		
		LinearLayout expandLayout = (LinearLayout) findViewById(R.id.manager_show_more);
		expandLayout.setOnClickListener(new ToggleFlagClickListener(this));
		
		colorButton = (CircleButton) findViewById(R.id.manager_color);
		colorButton.setOnClickListener(new OpenDialogClickListener(this));
		calendarButton = (CircleButton) findViewById(R.id.manager_calendar);
		calendarButton.setOnClickListener(
				new DatePickerClickListener2(this, this));
		
		pickImageButton = (ImageButton) findViewById(R.id.pickImage);
		pickImageButton.setOnClickListener(
				new PickImageClickListener(this));
		
		EditText titleField = (EditText) findViewById(R.id.editText);
		titleEdit = titleField;
		titleEdit.addTextChangedListener(
				new TitleTextWatcher(this));

		noteEdit = (EditText) findViewById(R.id.noteEdit);
		
		Typeface proxcond = Typeface.createFromAsset(getAssets(), "fonts/proximanovacondensed.otf");
    	Typeface proxsemi = Typeface.createFromAsset(getAssets(), "fonts/proximanovasemibold.otf");

    	titleEdit.setTypeface(proxcond);
    	noteEdit.setTypeface(proxsemi);
    	
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    	
    	colorAndDateLayout = (RelativeLayout) findViewById(R.id.manager_color_and_date);
    	progressBar = (ProgressBar) findViewById(R.id.manager_progress_bar);
    	
    	// Load animation
    	if (SettingsStore.isAnimEnabled()) {
	    	Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.enter_manager_light);
			Animation inAnimation2 = AnimationUtils.loadAnimation(this, R.anim.enter_manager_light);
			Animation inAnimation3 = AnimationUtils.loadAnimation(this, R.anim.enter_manager_light);
			Animation inAnimation4 = AnimationUtils.loadAnimation(this, R.anim.enter_manager_light);
			Animation inAnimation5 = AnimationUtils.loadAnimation(this, R.anim.enter_manager_light);
			inAnimation.setStartOffset(0L);
			inAnimation2.setStartOffset(250L);
			inAnimation3.setStartOffset(500L);
			inAnimation4.setStartOffset(750L);
			inAnimation5.setStartOffset(1000L);
    	}
    	
    	new RedrawTimer(this).start();
		
    	TextView addDateText = (TextView) findViewById(R.id.manager_add_text_date);
    	TextView addColorText = (TextView) findViewById(R.id.manager_add_text_color);
    	SettingsStore.setFont(addDateText, "proximanova.otf");
    	SettingsStore.setFont(addColorText, "proximanova.otf");
    	datePreviewText = (TextView) findViewById(R.id.manager_date_preview_text);
    	// setFont returns the TextView it is given, and the static field keeps that result.
    	datePreviewText = SettingsStore.setFont(datePreviewText, "proximanova.otf");
    	
    	// Starts with the default color and a disabled done button; setExpanded(false) hides the
    	// extra fields without animation.
    	applyColor(null);
    	updateDoneButton(this);
		setExpanded(false);
		
        // The default date is tomorrow. The month is converted to the 1-based form used
        // throughout. A new form has no image or time of its own, and onRestoreInstanceState
        // brings back a rotated form's.
        Calendar sel = Calendar.getInstance();
    	sel.setTimeInMillis(sel.getTimeInMillis() + 86400000L);
    	
    	year = sel.get(Calendar.YEAR);
    	month = sel.get(Calendar.MONTH) + 1;
    	day = sel.get(Calendar.DAY_OF_MONTH);
    	// These fields are static and keep the previous form's values across activities, so each
    	// new form resets them here.
    	hour = 0;
    	minute = 0;
    	imagePath = "";
    	usesCustomTime = false;
    	changedDate = false;
    	future = true;
    	
    	updateDatePreview(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is only non-null after a remote image was picked in this activity.
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// This runs after onCreate, so the restored values replace the defaults that onCreate just
		// set.
		super.onRestoreInstanceState(savedInstanceState);
		
		changedDate = savedInstanceState.getBoolean(CHANGED_DATE_KEY);
		future = savedInstanceState.getBoolean(FUTURE);
		expanded = savedInstanceState.getBoolean(EXPANDED);
		usesCustomTime = savedInstanceState.getBoolean(USES_CUSTOM_TIME);
		imagePath = savedInstanceState.getString(FILE_PATH_KEY);
		applyColor(savedInstanceState.getString(COLOR_KEY));
		final Calendar c = Calendar.getInstance();
		year = savedInstanceState.getInt(YEAR_KEY, c.get(Calendar.YEAR));
		month = savedInstanceState.getInt(MONTH_KEY, c.get(Calendar.MONTH));
		day = savedInstanceState.getInt(DAY_KEY, c.get(Calendar.DAY_OF_MONTH));
		hour = savedInstanceState.getInt(HOUR_KEY, 0);
		minute = savedInstanceState.getInt(MINUTE_KEY, 0);
		c.set(year, month, day, hour, minute);
		
		if (changedDate) {
			((CircleButton) findViewById(R.id.manager_calendar)).setColor(this
					.getResources().getColor(R.color.accent_color));
		}
		
		updateDatePreview(this);
		// With the restored path, the image is decoded again; loadImage does nothing if the path
		// names no existing file.
		loadImage();
		updateDoneButton(this);
		// The argument only turns off animation: the restored expanded flag decides which state is
		// shown.
		setExpanded(false);
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		
		// Every static field of the form is saved, so the form survives rotation even though
		// onCreate resets the fields.
		savedInstanceState.putString(FILE_PATH_KEY, imagePath);
		savedInstanceState.putString(COLOR_KEY, selectedColor);
		savedInstanceState.putInt(YEAR_KEY, year);
		savedInstanceState.putInt(MONTH_KEY, month);
		savedInstanceState.putInt(DAY_KEY, day);
		savedInstanceState.putInt(HOUR_KEY, hour);
		savedInstanceState.putInt(MINUTE_KEY, minute);
		savedInstanceState.putBoolean(CHANGED_DATE_KEY, changedDate);
		savedInstanceState.putBoolean(FUTURE, future);
		savedInstanceState.putBoolean(EXPANDED, expanded);
		savedInstanceState.putBoolean(USES_CUSTOM_TIME, usesCustomTime);
	}
	
	/**
	 * With animate false, the layout's visibility is set at once. When expanding, the layout is
	 * made visible before SettingsStore.expand runs.
	 */
	public final void setExpanded(boolean animate) {
		if (expanded) {
			expandedLayout.setVisibility(View.VISIBLE);
			expandArrow.setImageDrawable(this.getResources()
					.getDrawable(R.drawable.ic_action_navigation_collapse));
			expandText.setText(this.getString(R.string.show_less));
			if (animate) {
				SettingsStore.expand(expandedLayout);
			}
		} else {
			expandArrow.setImageDrawable(this.getResources()
					.getDrawable(R.drawable.ic_action_navigation_expand));
			expandText.setText(this.getString(R.string.show_more));
			if (animate) {
				SettingsStore.collapse(expandedLayout);
			} else {
				expandedLayout.setVisibility(View.GONE);
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result that carries data is handled as an image pick; requestCode and resultCode are
		// not checked.
		super.onActivityResult(requestCode, resultCode, data);
		
		// Decode URI
		if (data != null) {
			Uri imageData = data.getData();
			String path = ImageUtils.getPath(this, imageData);
			
			// A local path is loaded at once; any other path is parsed as a URI and fetched
			// through DownloadManager.
			if (ImageUtils.isLocal(path)) {
				// File is on the device
				ManagerActivity.imagePath = path;
				loadImage();
			} else {
				// File is hosted on the Internet
				try {
					SettingsStore.init(this);
					// The download is saved under a random name in the public
					// Pictures/HoloCountdownImages folder, and that name is handed to the
					// receiver.
					String name = SettingsStore.randomImageName();
					String serviceString = Context.DOWNLOAD_SERVICE;
					final DownloadManager downloadManager = (DownloadManager) getSystemService(serviceString);
					Uri downloadUri = Uri.parse(path);
					DownloadManager.Request request = new DownloadManager.Request(downloadUri);
					ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				    // In Wi-Fi-only mode, if Wi-Fi is not connected the message shows and the
				    // method returns before enqueue, so nothing is queued.
				    if (SettingsStore.isDownloadWifiOnly()) {
				    	request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
				    	if (!networkInfo.isConnected()) {
				    		SettingsStore.showToast(getString(R.string.downloading_image_wifi));
				    		return;
				    	}
				    } else {
				    	request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI |
			    			DownloadManager.Request.NETWORK_MOBILE);
				    }
				    // Roaming is refused in either mode.
				    request.setAllowedOverRoaming(false).setTitle(getString(R.string.downloading_image))
				        .setDescription(getString(R.string.downloading_image_long))
				        .setDestinationInExternalPublicDir("/Pictures/"+ "HoloCountdownImages/", name);
				    long refid = downloadManager.enqueue(request);
				    // The receiver is registered with the download id, and onDestroy unregisters
				    // it. A receiver of an earlier pick is released first.
				    if (downloadReceiver != null) {
				    	unregisterReceiver(downloadReceiver);
				    }
				    downloadReceiver = new ManagerDownloadReceiver(this, refid, downloadManager, name);
				    // The spinner shows and the old image is cleared while the download runs.
				    progressBar.setVisibility(View.VISIBLE);
					pickImageButton.setImageBitmap(null);
					registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
				} catch (Exception ex) {
					ex.printStackTrace();
					SettingsStore.init(this);
					SettingsStore.showToast(getString(R.string.downloading_image_fail));
				}
			}
		}
	}
}
