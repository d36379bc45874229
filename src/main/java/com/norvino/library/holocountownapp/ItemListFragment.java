package com.norvino.library.holocountownapp;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.CalendarContract;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvino.holocountownappfree.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * A list fragment representing a list of countdown items.
 * <p>
 * Activities containing this fragment MUST implement the {@link IntCallback}
 * interface.
 */
public class ItemListFragment extends ListFragment implements UndoListener {

    // Holds list items
    public static List<CountdownItem> items;

    // Holds expired list items
    public static List<CountdownItem> expiredItems = new ArrayList<>();

    // List adapter
    public static CountdownAdapter adapter;

    // List view
    public static ListView listView;

    // UndoBar for undoing deletion
    public static UndoBar undoBar;

    // Number of items in list
    public static int itemCount;

    // Variables to be used if deletion is undone
    public static String deletedTitle;
    public static String deletedYear;
    public static String deletedMonth;
    public static String deletedDay;
    public static String deletedHour;
    public static String deletedMinute;
    public static String deletedNote;
    public static String deletedImage;
    public static String deletedColor;
    public static String deletedAverage;
    /**
     * deletedFlag records whether the deleted item had an alarm. undoIndex is the slot onUndo
     * reopens. Because these fields hold a single snapshot, only the latest deletion can be
     * undone.
     */
    public static int deletedIndex;
    public static boolean deletedFlag;
    public static int undoIndex;
    /**
     * Row of the last deleted item among the list items, with header rows excluded. onUndo adds
     * the header count back.
     */
    public static int listPosition;

    /**
     * Together with swipeRightward, this decides which edge onUndo slides a restored row in from.
     * The left edge is used only when swipingLeft is true and swipeRightward is false.
     */
    public static boolean swipingLeft = false;

    public static View listContentView;
    public static View headerView;

    public static LinearLayout clearBackground;
    public static Button clearSearchButton;
    public static LinearLayout headerContainer;

    public static boolean viewReady = true;

    public SwipeDismissTouchListener swipeTouchListener;

    /**
     * The serialization (saved instance state) Bundle key representing the
     * activated item position.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";

    /**
     * The fragment's current callback object, which is notified of list item
     * clicks.
     */
    private IntCallback callbacks = dummyCallbacks;

    /**
     * The current activated item position.
     */
    private int activatedPosition = ListView.INVALID_POSITION;

    /**
     * A dummy implementation of the {@link IntCallback} interface that does
     * nothing. Used only when this fragment is not attached to an activity.
     */
    private static IntCallback dummyCallbacks = new EmptyIntCallback();

    public static boolean swipeRightward;

    /**
     * The Fab button to add events
     */
    public static Fab plusButton;
    public static View.OnClickListener itemClickListener;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ItemListFragment() {

    }

    /**
     * Fails fast with IllegalStateException when the host activity does not implement IntCallback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof IntCallback)) {
            throw new IllegalStateException(
                    "Activity must implement fragment's callbacks.");
        }

        callbacks = (IntCallback) activity;
    }

    /**
     * Falls back to the no-op callback, so callbacks is never null and never points at a detached
     * activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        // Reset the active callbacks interface to the dummy implementation.
        callbacks = dummyCallbacks;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Initialize click listener for item taps
        itemClickListener = new ShowDialogClickListener(this);

        expiredItems = new ArrayList<>();

        listContentView = inflater.inflate(R.layout.list_content, container,
                false);
        headerView = inflater.inflate(R.layout.list_header, container, false);

        // Initialize and inflate the clear search button
        clearBackground = (LinearLayout) listContentView.findViewById(R.id.clear_background);
        clearSearchButton = (Button) listContentView.findViewById(R.id.clear_search);
        clearSearchButton.setOnClickListener(new CollapseSearchClickListener(this));

        // Initialize UI elements and populate the list
        listView = (ListView) listContentView.findViewById(android.R.id.list);
        // showNormalEmpty reads the static listView and listContentView, so it must follow both
        // assignments.
        showNormalEmpty();

        // Initialize and add the header container to the list
        headerContainer = new LinearLayout(getActivity());
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        // The header is added before setAdapter, because older platform versions throw
        // IllegalStateException when addHeaderView comes after setAdapter.
        listView.addHeaderView(headerContainer);

        adapter = new CountdownAdapter(getActivity());
        items = new ArrayList();
        // itemCount must be set before loadItems, which reads exactly that many slots.
        itemCount = SettingsStore.getIntPref("NUMBER", 0);
        loadItems(getActivity());
        Collections.sort(items, new ItemSortComparator());
        adapter.items = items;
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(true);

        /**
         * First time use: initialize values
         * Fetch values from the settings store and increase them by one
         * if initial time running, firstTime is 1, if 2nd, firstTime is 2 and so on
         */
        final int firstTime = SettingsStore.getIntPref("FIRST_TIME_NEW", 1);
        // FIRST_TIME_NEW defaults to 1 and is raised at the end of this block, so the sample items
        // are seeded only on the first run.
        if (firstTime == 1) {
            SettingsStore.copyAssetsToStorage(getActivity());
            Calendar now = Calendar.getInstance();
            int curYear = now.get(Calendar.YEAR);
            int curMonth = now.get(Calendar.MONTH);
            // curMonth is zero-based, which is why the test below adds one before comparing with
            // 12. From December 25th on, the sample moves to next year.
            int curDay = now.get(Calendar.DAY_OF_MONTH);

            // If this year's Christmas has already begun or passed, use next year
            if ((curMonth + 1 == 12) && curDay > 24) {
                // If the user loads the app while it's christmas
                SettingsStore.putStringPref("1TITLE", getActivity().getString(R.string.christmas));
                SettingsStore.putStringPref("1YEAR", Integer.toString(curYear + 1));
                SettingsStore.putStringPref("1MONTH", "12");
                SettingsStore.putStringPref("1DAY", "25");
                SettingsStore.putStringPref("1NOTE", "Santa is coming");
                SettingsStore.putStringPref("1IMAGE", Environment.getExternalStorageDirectory().getPath() + "/Pictures/HoloCountdownImages/christmas.jpg");
                SettingsStore.putStringPref("1COLOR", "#e51c23");
                SettingsStore.putStringPref("1AVERAGE", "#a9aab2");
            } else {
                // Not christmas
                SettingsStore.putStringPref("1TITLE", getActivity().getString(R.string.christmas));
                SettingsStore.putStringPref("1YEAR", Integer.toString(curYear));
                SettingsStore.putStringPref("1MONTH", "12");
                SettingsStore.putStringPref("1DAY", "25");
                SettingsStore.putStringPref("1NOTE", "Santa is coming");
                SettingsStore.putStringPref("1IMAGE", Environment.getExternalStorageDirectory().getPath() + "/Pictures/HoloCountdownImages/christmas.jpg");
                SettingsStore.putStringPref("1COLOR", "#e51c23");
                SettingsStore.putStringPref("1AVERAGE", "#a9aab2");
            }
            // Only builds other than the free one get a second sample item, New Year's Day of next
            // year. itemCount must match the number of seeded slots.
            if (!SettingsStore.isFreeVersion()) {
                SettingsStore.putStringPref("2TITLE", Integer.toString(curYear + 1));
                SettingsStore.putStringPref("2YEAR", Integer.toString(curYear + 1));
                SettingsStore.putStringPref("2MONTH", "1");
                SettingsStore.putStringPref("2DAY", "1");
                SettingsStore.putStringPref("2NOTE", getActivity().getString(R.string.happy_new));
                SettingsStore.putStringPref("2IMAGE", Environment.getExternalStorageDirectory().getPath() + "/HoloCountdownImages/new.jpg");
                SettingsStore.putStringPref("2COLOR", "#673ab7");
                SettingsStore.putStringPref("2AVERAGE", "#3a1418");
                itemCount = 2;
            } else {
                itemCount = 1;
            }

            // Save the values
            SettingsStore.putIntPref("NUMBER", itemCount);
            // Committed before refreshList below, which reloads the now-seeded slots. Items loaded
            // earlier read a count of 0 and were empty.
            SettingsStore.commitPrefs();

            // Refresh the countdown list
            refreshList(false, getActivity());

            // Welcome + instructions
            if (!SettingsStore.isTwoPane()) {
                // In single-pane mode StartActivity opens and this activity finishes. The rest of
                // onCreateView still runs and returns its view.
                Intent introIntent = new Intent(getActivity(), StartActivity.class);
                getActivity().startActivity(introIntent);
                getActivity().finish();
            } else {
                String newYear = Integer.toString(curYear + 1);
                try {
                    // Initialise and position the welcome text
                    RelativeLayout.LayoutParams paramsWelcome = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    paramsWelcome.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    paramsWelcome.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    // This branch runs only in two-pane mode, so the bottom margin is length, not
                    // length * 3. length is 12 dp in pixels, for example 24 px at density 2.0.
                    float scale = getResources().getDisplayMetrics().density;
                    int length = (int) (12 * scale);
                    paramsWelcome.setMargins(length, length, length, SettingsStore.isTwoPane() ? length : length * 3);
                    Handler welcomeHandler = new Handler();
                    welcomeHandler.postDelayed(new TabletWelcomeRunnable(this, newYear, paramsWelcome), 800);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
            // Increase the firsttime int by 1
            SettingsStore.putIntPref("FIRST_TIME_NEW", firstTime + 1);

            // Commit the changes
            SettingsStore.commitPrefs();
        }
        // Initialize the swipeToDismiss listener
        swipeTouchListener = new SwipeDismissTouchListener(listView, new ListItemCheckedListener(this));
        // If swipe to dismiss is enabled...
        if (SettingsStore.getBoolPref("swipetodismiss", true)) {
            // ...set the OnTouchListener - this makes functionality work
            listView.setOnTouchListener(swipeTouchListener);
        }
        // The scroll listener receives the swipe listener even when swipe-to-dismiss is off and it
        // is not attached as the touch listener.
        listView.setOnScrollListener(new SwipeScrollStateListener(swipeTouchListener));
        // Initialize UndoBar
        undoBar = new UndoBar(listContentView.findViewById(R.id.undobar), this);
        undoBar.hide(true);
        Handler resetHandler = new Handler();
        resetHandler.postDelayed(new ResetFlagRunnable(this), 400);
        plusButton = (Fab) listContentView.findViewById(R.id.plus_countdown);
        plusButton.setFabColor(getResources().getColor(R.color.accent_color));
        plusButton.setFabDrawable(getResources().getDrawable(R.drawable.ic_action_new_pressed));
        plusButton.setOnClickListener(new OpenManagerClickListener(this));
        // Entrance animations run only on a fresh start, not on recreation from saved state, and
        // only if animations are enabled.
        if (savedInstanceState == null && SettingsStore.isAnimEnabled()) {
            SettingsStore.flyIn(headerContainer, 100);
            SettingsStore.popIn(plusButton);
        }
        return listContentView; // listContentView is inflated up top
    }

    /**
     * Rebuilds the expired header from expiredItems. With none, the header is removed from the
     * list. Otherwise it is re-added if missing and refilled from scratch. It treats
     * headerContainer as the list's only header, since it tests getHeaderViewsCount() == 0.
     */
    public static void updateExpiredHeader(final Context context) {
        // If there are no expired items to show
        if (expiredItems.size() == 0) {
            // Remove children, then header
            headerContainer.removeAllViews();
            listView.removeHeaderView(headerContainer);
            adapter.notifyDataSetChanged();
        } else {
            // If the header isn't being displayed
            if (listView.getHeaderViewsCount() == 0) {
                listView.addHeaderView(headerContainer);
            }
            // Remove all views from container
            headerContainer.removeAllViews();
            // Add the header overview with the clear expired items button
            headerContainer.addView(headerView);
            LinearLayout expiredParent = (LinearLayout) headerView.findViewById(R.id.base_header_item_layout_parent);
            // Sort expiredItems(), so the rows follow the list's order
            Collections.sort(expiredItems, new ItemSortComparator());

            SettingsStore.setFont((TextView) headerView.findViewById(R.id.expired_card_header), "proximanovasemibold.otf");
            // Remove all children from expiredParent - the parent layout
            expiredParent.removeAllViews();
            // Add a view for each expired item to be rendered
            boolean dividerNeeded = false;
            for (int i = 0; i < expiredItems.size(); i++) {
                // Create header item
                LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                ViewGroup subView = (ViewGroup) li.inflate(R.layout.list_header_item, null);
                TextView title = (TextView) subView.getChildAt(0);
                title = SettingsStore.setFont(title, "proximanovacondensed.otf");
                title.setText(expiredItems.get(i).title);
                TextView daysText = (TextView) subView.getChildAt(1);
                daysText = SettingsStore.setFont(daysText, "proximanovacondensedsemibold.otf");
                // Calculate the time difference
                int timeDifference = SettingsStore.daysUntil(expiredItems.get(i));
                // The result of daysUntil is shifted by one before display, and the minus sign is
                // stripped. For example, 1 shows "today", 0 shows "1 day since" and -4 shows "5
                // days since".
                timeDifference = timeDifference - 1;
                if (timeDifference == 0) {
                    daysText.setText(context.getString(R.string.today));
                } else if (timeDifference == -1) {
                    daysText.setText(Integer.toString(timeDifference).replace("-", "") + " " + context.getString(R.string.day_since));
                } else {
                    daysText.setText(Integer.toString(timeDifference).replace("-", "") + " " + context.getString(R.string.days_since));
                }
                subView.removeAllViews();
                subView.addView(title, 0);
                subView.addView(daysText, 1);

                // Tag the view with the item it represents
                subView.setTag(expiredItems.get(i));

                subView.setOnClickListener(itemClickListener);

                if (dividerNeeded) {
                    // Divider between items
                    View divider = new View(context);
                    LinearLayout.LayoutParams paramsDivider = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SettingsStore.dpToPx(context, 1));
                    divider.setLayoutParams(paramsDivider);
                    divider.setBackgroundColor(Color.parseColor("#cccccc"));
                    expiredParent.addView(divider);
                }

                // Add the item to the parent layout
                expiredParent.addView(subView);

                // Every following item gets a divider above it
                dividerNeeded = true;
            }
        }
    }

    /**
     * Removes item from list and animates the removal
     */
    public static void animateRemoval(int i, final int id, final Context context) {
        // Calculate the number of rows away from the first row
        final int position = i - listView.getFirstVisiblePosition();
        // i must be a row that is currently on screen. getChildAt returns null for rows scrolled
        // out of view, and the animate() call would then throw.
        final View deletedView = listView.getChildAt(position);
        deletedView.animate()
                .translationX(listView.getWidth())
                .alpha(0)
                .setInterpolator(new AccelerateInterpolator())
                .setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime))
                .setListener(new ItemRemovalAnimatorListener(deletedView, id, i, context));
    }

    /**
     * Deletes the item with the given ID and moves all later items down by one.
     * Optionally keeps the deleted values for undo and refreshes the list.
     */
    public static void deleteItem(int i, int startID, boolean showUndo, boolean refreshList, Context context) {
        // startID is a list position that counts the header rows, so subtracting them gives the
        // row among the items. For example, startID 3 with the expired header shown gives row 2.
        // It is kept in listPosition so onUndo can find that row again.
        int correctID = startID - listView.getHeaderViewsCount();
        listPosition = correctID;
        // The snapshot must be taken before the shift loop below, which overwrites slot i. The
        // static fields hold only one snapshot, so a second deletion with undo replaces the first.
        if (showUndo) {
            // Show undobar with message
            if (context.getResources().getBoolean(R.bool.slim_layout)) {
                undoBar.show(context.getString(R.string.deleted_short));
            } else {
                undoBar.show(context.getString(R.string.deleted_long));
            }
            // Save the item that's been deleted in case it gets restored
            deletedTitle = SettingsStore.getStringPref(Integer.toString(i) + "TITLE", "0");
            deletedYear = SettingsStore.getStringPref(Integer.toString(i) + "YEAR", "0");
            deletedMonth = SettingsStore.getStringPref(Integer.toString(i) + "MONTH", "0");
            deletedDay = SettingsStore.getStringPref(Integer.toString(i) + "DAY", "0");
            deletedHour = SettingsStore.getStringPref(Integer.toString(i) + "HOUR", "0");
            deletedMinute = SettingsStore.getStringPref(Integer.toString(i) + "MINUTE", "0");
            deletedNote = SettingsStore.getStringPref(Integer.toString(i) + "NOTE", "0");
            deletedImage = SettingsStore.getStringPref(Integer.toString(i) + "IMAGE", "0");
            deletedColor = SettingsStore.getStringPref(Integer.toString(i) + "COLOR", "");
            deletedAverage = SettingsStore.getStringPref(Integer.toString(i) + "AVERAGE", "");
            deletedIndex = i;
            // Read before cancelAlarm further down, so onUndo knows whether to reschedule the
            // alarm.
            deletedFlag = SettingsStore.isAlarmSet(context, i);
            undoIndex = i;
        }
        // Shifts slots i+1..itemCount down by one. With itemCount 5 and i 2, slots 3, 4 and 5 move
        // into 2, 3 and 4. The old last slot is not cleared, and onUndo relies on that. Missing
        // keys are read as "887" or "" and written into the lower slot.
        for (int x = i; x < itemCount; x++) {
            int next = x + 1;
            String title = SettingsStore.getStringPref(Integer.toString(next) + "TITLE", "887");
            String year = SettingsStore.getStringPref(Integer.toString(next) + "YEAR", "887");
            String month = SettingsStore.getStringPref(Integer.toString(next) + "MONTH", "887");
            String day = SettingsStore.getStringPref(Integer.toString(next) + "DAY", "887");
            String hour = SettingsStore.getStringPref(Integer.toString(next) + "HOUR", "887");
            String minute = SettingsStore.getStringPref(Integer.toString(next) + "MINUTE", "887");
            String note = SettingsStore.getStringPref(Integer.toString(next) + "NOTE", "887");
            String image = SettingsStore.getStringPref(Integer.toString(next) + "IMAGE", "887");
            String color = SettingsStore.getStringPref(Integer.toString(next) + "COLOR", "");
            String average = SettingsStore.getStringPref(Integer.toString(next) + "AVERAGE", "");
            SettingsStore.putStringPref(Integer.toString(x) + "TITLE", title);
            SettingsStore.putStringPref(Integer.toString(x) + "YEAR", year);
            SettingsStore.putStringPref(Integer.toString(x) + "MONTH", month);
            SettingsStore.putStringPref(Integer.toString(x) + "DAY", day);
            SettingsStore.putStringPref(Integer.toString(x) + "HOUR", hour);
            SettingsStore.putStringPref(Integer.toString(x) + "MINUTE", minute);
            SettingsStore.putStringPref(Integer.toString(x) + "NOTE", note);
            SettingsStore.putStringPref(Integer.toString(x) + "IMAGE", image);
            SettingsStore.putStringPref(Integer.toString(x) + "COLOR", color);
            SettingsStore.putStringPref(Integer.toString(x) + "AVERAGE", average);

        }
        // Decrease the item count by 1 and save it
        itemCount = itemCount - 1;
        SettingsStore.putIntPref("NUMBER", itemCount);
        SettingsStore.commitPrefs();
        ItemListActivity.updateMenuVisibility(context);
        SettingsStore.cancelAlarm(context, i);
        ItemListActivity.clearDetailIfShowing(i, context);
        if (refreshList) {
            refreshList(false, context);
        }
    }

    /**
     * Adds event to calendar
     * Opens the event creation screen prefilled with countdown info
     *
     * @param i       ID of CountdownItem
     * @param context Application context
     */
    public static void addToCalendar(int i, Context context) {
        Intent createEvent = new Intent(Intent.ACTION_EDIT);
        createEvent.setType("vnd.android.cursor.item/event");
        String title = SettingsStore.getStringPref(Integer.toString(i) + "TITLE", "0");
        String notes = SettingsStore.getStringPref(Integer.toString(i) + "NOTE", "0");
        createEvent.putExtra(CalendarContract.Events.TITLE, title);
        createEvent.putExtra(CalendarContract.Events.DESCRIPTION, notes);
        Calendar time = Calendar.getInstance();
        // Missing fields default to "0", and text that is not numeric makes parseInt throw. A
        // month of "0" becomes -1, which the lenient Calendar rolls into December of the year
        // before.
        int year = Integer.parseInt(SettingsStore.getStringPref(Integer.toString(i) + "YEAR", "0"));
        int month = Integer.parseInt(SettingsStore.getStringPref(Integer.toString(i) + "MONTH", "0"));
        // Calendar months are zero-based
        month = month - 1;
        int date = Integer.parseInt(SettingsStore.getStringPref(Integer.toString(i) + "DAY", "0"));
        time.set(Calendar.YEAR, year);
        time.set(Calendar.MONTH, month);
        time.set(Calendar.DATE, date);
        // The event starts at 14:00 on the stored day and ends one hour later: 1000 * 60 * 60 =
        // 3,600,000 ms. Seconds keep the current time.
        time.set(Calendar.HOUR_OF_DAY, 14);
        time.set(Calendar.MINUTE, 00);
        long startTime = time.getTimeInMillis();
        long endTime = startTime + (1000 * 60 * 60);
        createEvent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime);
        createEvent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);
        context.startActivity(createEvent);
    }

    /**
     * Fetches all items from settings store and adds them to arrayList items.
     */
    public static void loadItems(Context context) {
        // With a count of 0 nothing is read and expiredItems stays empty. This method only adds
        // items, so the caller must clear items first; calling it twice duplicates every item.
        expiredItems.clear();
        if (itemCount != 0) {
            Calendar now = Calendar.getInstance();
            // If any items are expired, set to true.
            boolean needHeader = false;
            // Slots are numbered 1 to itemCount. The id keeps the slot number so later deletes and
            // edits can reach the stored keys again.
            for (int i = itemCount; i > 0; i--) {
                // Create new item
                CountdownItem item = new CountdownItem();

                item.title = SettingsStore.getStringPref(Integer.toString(i) + "TITLE", "1");
                item.note = SettingsStore.getStringPref(Integer.toString(i) + "NOTE", "");
                // The item ID (in settings store)
                item.sortOrder = i;

                // Create a calendar instance for the countdown time
                Calendar time = Calendar.getInstance();

                // Stored months are 1-12 while Calendar.MONTH is zero-based, hence the minus one.
                // Missing fields default to year 1, January 1st at 00:00, which always counts as
                // expired. Seconds and milliseconds keep the current time. Text that is not
                // numeric makes parseInt throw NumberFormatException.
                time.set(Calendar.YEAR, Integer.parseInt(SettingsStore.getStringPref(Integer.toString(i) + "YEAR", "1")));
                time.set(Calendar.MONTH, (Integer.parseInt(SettingsStore.getStringPref(Integer.toString(i) + "MONTH", "1"))) - 1);
                time.set(Calendar.DAY_OF_MONTH, Integer.parseInt(SettingsStore.getStringPref(Integer.toString(i) + "DAY", "1")));
                time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(SettingsStore.getStringPref(Integer.toString(i) + "HOUR", "0")));
                time.set(Calendar.MINUTE, Integer.parseInt(SettingsStore.getStringPref(Integer.toString(i) + "MINUTE", "0")));

                // Save the event date as a Calendar Object in the item
                item.date = time;

                // Populate Color, null if none is stored
                item.color = SettingsStore.getStringPref(Integer.toString(i) + "COLOR", null);

                // An item counts as expired once its stored minute has passed. Expired items go
                // only to expiredItems, never to the main list.
                if (now.after(time)) {
                    // If the countdown has expired
                    expiredItems.add(item);
                    needHeader = true;
                } else {
                    // Else the countdown hasn't expired
                    items.add(item);
                }
            }
            // If there were expired items, add/update header
            if (needHeader) {
                // When every item has expired, a placeholder is added so the list still has a row
                // besides the expired header.
                if (items.size() == 0) {
                    CountdownItem emptyItem = new CountdownItem();
                    emptyItem.hidden = true;
                    items.add(items.size(), emptyItem);
                }
                updateExpiredHeader(context);
            } else {
                // If there were no expired items, make sure the header is emptied
                headerContainer.removeAllViews();
            }
        }
    }

    /**
     * Reloads items and expiredItems from the settings store. If anything in the inner block
     * throws, the reload is retried after 100 ms. The outer catch only sees failures to create or
     * post the Handler, such as calling from a thread without a Looper, and shows a toast instead.
     */
    public static void refreshList(final boolean keepPosition, final Context context) {
        try {
            try {
                items.clear();
                loadItems(context);
                // The scroll position is captured before the adapter is reset, because resetting
                // it loses the position. offset is the first visible row's top in pixels, or 0
                // when no row is shown.
                if (keepPosition) {
                    // Offset from the start
                    int currentPosition = listView.getFirstVisiblePosition();
                    // Offset from the item's top
                    int offset = 0;
                    if (listView.getChildAt(0) != null) {
                        offset = listView.getChildAt(0).getTop();
                    }
                    // First of all, clear the adapter
                    listView.setAdapter(null);
                    // Then update it
                    listView.setAdapter(adapter);
                    // Finally, restore list position
                    listView.setSelectionFromTop(currentPosition, offset);
                }
                Collections.sort(items, new ItemSortComparator());
                adapter.notifyDataSetChanged();
                // The reload put the full list back into items, so an active search is applied
                // again.
                if (ItemListActivity.searching) {
                    ItemListActivity.applySearch(ItemListActivity.searchQuery, context);
                }
                // We only need a header if there are expired items
                if (expiredItems.size() == 0) {
                    if (listView.getHeaderViewsCount() != 0) {
                        listView.removeHeaderView(headerContainer);
                    }
                } else {
                    if (listView.getHeaderViewsCount() == 0) {
                        listView.addHeaderView(headerContainer);
                    }
                }
            } catch (Exception e) {
                Handler handler = new Handler();
                handler.postDelayed(new RefreshRunnable(context), 100);
            }
        } catch (Exception e) {
            SettingsStore.showToast(context.getString(R.string.refresh_fail));
        }
    }

    /**
     * Failures, for example when the view does not exist yet, are only logged.
     */
    public static void showSearchEmpty() {
        try {
            listContentView.findViewById(R.id.empty_search).setVisibility(View.VISIBLE);
            listContentView.findViewById(R.id.empty_normal).setVisibility(View.GONE);
            listView.setEmptyView(listContentView.findViewById(R.id.empty_search));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares a countdown to other apps, including SMS and Email
     *
     * @param i       ID of item
     * @param context Application context
     */
    public static void shareItem(int i, Context context) {
        // Get the remaining time
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.set(Calendar.YEAR, Integer.parseInt(SettingsStore.getStringPref(Integer.toString(i) + "YEAR", "1")));
        time.set(Calendar.MONTH, (Integer.parseInt(SettingsStore.getStringPref(Integer.toString(i) + "MONTH", "1"))) - 1);
        time.set(Calendar.DAY_OF_MONTH, Integer.parseInt(SettingsStore.getStringPref(Integer.toString(i) + "DAY", "1")));
        time.set(Calendar.HOUR_OF_DAY, 0);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);

        long timeUntil = time.getTimeInMillis() - now.getTimeInMillis();
        // The division truncates toward zero before the extra day is added. For example, 36 hours
        // left gives 1 and is shown as 2 days, while a target 10 hours in the past gives 0 and is
        // shown as 1 day. The target is midnight at the start of the stored day.
        long days = timeUntil / 1000 / 60 / 60 / 24;
        // Add one day, make the countdown inclusive (ie it'll show 1 day even if it's less than 1 day)
        days++;
        String daysString = Long.toString(days);
        String daysLabel;
        if (days == 1) {
            daysLabel = context.getString(R.string.day).toLowerCase();
        } else {
            daysLabel = context.getString(R.string.days).toLowerCase();
        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share1) + " "
                + SettingsStore.getStringPref(Integer.toString(i) + "TITLE", context.getString(R.string.share2))
                + " " + context.getString(R.string.share3) + " " + daysString + " " + daysLabel + context.getString(R.string.share4));
        sendIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share5)));
    }

    public static void showDeleteExpiredDialog(final Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setPositiveButton(context.getString(android.R.string.ok), new ConfirmClickListener(context));
        dialogBuilder.setNegativeButton(context.getString(android.R.string.cancel), new DismissDialogListener());
        dialogBuilder.setMessage(context.getString(R.string.delete_expired_prompt));
        dialogBuilder.create().show();
    }

    /**
     * Delete expired items (one or multiple)
     */
    public static void deleteExpired(boolean animate, Context context) {
        // If only one item is expired...
        if (expiredItems.size() == 1) {
            // Delete it with undo - pass its position on the list
            int id = expiredItems.get(0).sortOrder;
            // A single expired item keeps a snapshot and shows the undo bar. Several expired items
            // are deleted without undo.
            deleteItem(id, expiredItems.get(0).sortOrder, true, false, context);
        } else {
            // If multiple items are expired. Each delete moves the later slots down, so the
            // slots go from the highest down, and the ids still left keep their slots.
            Collections.sort(expiredItems, (lhs, rhs) -> rhs.sortOrder - lhs.sortOrder);
            for (int i = 0; i < expiredItems.size(); i++) {
                // Delete all items in expiredItems
                int id = expiredItems.get(i).sortOrder;
                deleteItem(id, expiredItems.get(i).sortOrder, false, false, context);
            }
        }
        // Only animate if requested
        if (animate) {
            // Animate the deletion of the header
            final View header = listView.getChildAt(0);
            // Child 0 is the expired header only while the list is scrolled to the top.
            header.animate()
                    .translationX(listView.getWidth())
                    .alpha(0)
                    .setInterpolator(new AccelerateInterpolator())
                    .setDuration(listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime))
                    .setListener(new CollapseAnimatorListener(header, context));
        }
    }

    /**
     * Deactivates search empty view
     */
    public static void showNormalEmpty() {
        listContentView.findViewById(R.id.empty_normal).setVisibility(View.VISIBLE);
        listContentView.findViewById(R.id.empty_search).setVisibility(View.GONE);
        listView.setEmptyView(listContentView.findViewById(R.id.empty_normal));
    }

    /**
     * position is what ListView reports, with header rows included.
     */
    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        // Notify the active callbacks interface (the activity, if the
        // fragment is attached to one) that an item has been selected.
        callbacks.accept(position);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (activatedPosition != ListView.INVALID_POSITION) {
            // Serialize and persist the activated item position.
            outState.putInt(STATE_ACTIVATED_POSITION, activatedPosition);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        if (SettingsStore.isKitKat()) {
            int statusBarHeight = 0;
            // Get the resource ID for the status bar height
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            } else {
                statusBarHeight = SettingsStore.dpToPx(getActivity(), 20);
            }
            if (statusBarHeight == 0) {
                // If we can't get the status bar height, default to 20dp
                statusBarHeight = SettingsStore.dpToPx(getActivity(), 20);
            }
            // Get action bar height
            int actionBarHeight = getActivity().getActionBar().getHeight();
            int actionBarHeightTwo = actionBarHeight;
            final TypedValue tv = new TypedValue();
            // The theme's actionBarSize is preferred, because getHeight() is 0 until the action
            // bar has been laid out.
            if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeightTwo = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }
            // Set the top PaddingView height to the status bar + actionBarHeight
            view.findViewById(R.id.list_pusher_view).getLayoutParams().height =
                    statusBarHeight + actionBarHeightTwo;
        }
        // If the theme is translucent, set fab position and padding correctly
        if (ItemListActivity.useTransparentTheme) {

            RelativeLayout.LayoutParams paramsAdd = (RelativeLayout.LayoutParams) plusButton.getLayoutParams();
            paramsAdd.setMargins(0, 0, SettingsStore.dpToPx(getActivity(), 8), (int) getActivity().getResources().getDimension(R.dimen.trans_bottom));
            plusButton.setLayoutParams(paramsAdd);

            LinearLayout undobarLayout = (LinearLayout) view.findViewById(R.id.undobar);
            RelativeLayout.LayoutParams lpBar = (RelativeLayout.LayoutParams) undobarLayout.getLayoutParams();
            lpBar.setMargins(SettingsStore.dpToPx(getActivity(), 4), 0, SettingsStore.dpToPx(getActivity(), 4), (int) getActivity().getResources().getDimension(R.dimen.trans_bottom_undo));
            undobarLayout.setLayoutParams(lpBar);

            LinearLayout clearLayout = (LinearLayout) view.findViewById(R.id.clear_background);
            RelativeLayout.LayoutParams lpClear = (RelativeLayout.LayoutParams) clearLayout.getLayoutParams();
            lpClear.setMargins(0, 0, 0, (int) getActivity().getResources().getDimension(R.dimen.trans_bottom));
            clearLayout.setLayoutParams(lpClear);

            // In landscape, the master layout gets right padding equal to the system navigation
            // bar height, or 0 if that dimension is not found.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LinearLayout layout = (LinearLayout) listContentView.findViewById(R.id.master_layout);
                Resources resources = getResources();
                int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                int navigationBarSize = 0;
                if (id > 0) {
                    navigationBarSize = resources.getDimensionPixelSize(id);
                }
                layout.setPadding(0, 0, navigationBarSize, 0);
            } else {
                if (getResources().getBoolean(R.bool.trans)) {
                    listView.setPadding(0, SettingsStore.dpToPx(getActivity(), 6), 0, SettingsStore.dpToPx(getActivity(), 136));
                }
            }
        }

        // The key exists only when onSaveInstanceState saved a valid position. -1 is
        // ListView.INVALID_POSITION and unchecks the current activatedPosition.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            final int position = savedInstanceState.getInt(STATE_ACTIVATED_POSITION);
            if (position == -1) {
                getListView().setItemChecked(activatedPosition, false);
            } else {
                getListView().setItemChecked(position, true);
            }
            activatedPosition = position;
        }
    }

    /**
     * Undoes the last deletion that kept a snapshot. It opens slot undoIndex by shifting the later
     * slots up by one, writes the snapshot back into it, reschedules its alarm if needed, and
     * slides the row back in.
     */
    @Override
    public final void onUndo() {
        // Hide the undo bar
        undoBar.hide(true);
        // Move all item contents forward one
        for (int i = itemCount; i > undoIndex; i--) {
            // Copy the previous item into this slot
            int next = i - 1;
            // The loop runs from the top slot down, so each slot is read before it is overwritten.
            // It starts at itemCount rather than itemCount + 1 because deleteItem leaves the old
            // last slot untouched. With A B C D E, deleting slot 2 leaves A C D E E and a count of
            // 4. Here D goes into 4 and C into 3, the snapshot puts B into 2, and the count of 5
            // brings slot 5 (E) back into range.
            String title = SettingsStore.getStringPref(Integer.toString(next) + "TITLE", "887");
            String year = SettingsStore.getStringPref(Integer.toString(next) + "YEAR", "887");
            String month = SettingsStore.getStringPref(Integer.toString(next) + "MONTH", "887");
            String day = SettingsStore.getStringPref(Integer.toString(next) + "DAY", "887");
            String hour = SettingsStore.getStringPref(Integer.toString(next) + "HOUR", "0");
            String minute = SettingsStore.getStringPref(Integer.toString(next) + "MINUTE", "0");
            String note = SettingsStore.getStringPref(Integer.toString(next) + "NOTE", "887");
            String image = SettingsStore.getStringPref(Integer.toString(next) + "IMAGE", "887");
            String color = SettingsStore.getStringPref(Integer.toString(next) + "COLOR", "");
            String average = SettingsStore.getStringPref(Integer.toString(next) + "AVERAGE", "");

            // Save the values
            SettingsStore.putStringPref(Integer.toString(i) + "TITLE", title);
            SettingsStore.putStringPref(Integer.toString(i) + "YEAR", year);
            SettingsStore.putStringPref(Integer.toString(i) + "MONTH", month);
            SettingsStore.putStringPref(Integer.toString(i) + "DAY", day);
            SettingsStore.putStringPref(Integer.toString(i) + "HOUR", hour);
            SettingsStore.putStringPref(Integer.toString(i) + "MINUTE", minute);
            SettingsStore.putStringPref(Integer.toString(i) + "NOTE", note);
            SettingsStore.putStringPref(Integer.toString(i) + "IMAGE", image);
            SettingsStore.putStringPref(Integer.toString(i) + "COLOR", color);
            SettingsStore.putStringPref(Integer.toString(i) + "AVERAGE", average);
        }
        // Fill the content of the gap in the middle

        SettingsStore.putStringPref(Integer.toString(undoIndex) + "TITLE", deletedTitle);
        SettingsStore.putStringPref(Integer.toString(undoIndex) + "YEAR", deletedYear);
        SettingsStore.putStringPref(Integer.toString(undoIndex) + "MONTH", deletedMonth);
        SettingsStore.putStringPref(Integer.toString(undoIndex) + "DAY", deletedDay);
        SettingsStore.putStringPref(Integer.toString(undoIndex) + "HOUR", deletedHour);
        SettingsStore.putStringPref(Integer.toString(undoIndex) + "MINUTE", deletedMinute);
        SettingsStore.putStringPref(Integer.toString(undoIndex) + "NOTE", deletedNote);
        SettingsStore.putStringPref(Integer.toString(undoIndex) + "IMAGE", deletedImage);
        SettingsStore.putStringPref(Integer.toString(undoIndex) + "COLOR", deletedColor);
        SettingsStore.putStringPref(Integer.toString(undoIndex) + "AVERAGE", deletedAverage);

        // The count goes up only after every slot is written, since NUMBER decides how many slots
        // loadItems reads.
        itemCount++;
        // Lastly, update the item count
        SettingsStore.putIntPref("NUMBER", itemCount);
        // Use a commit in case the item is about to be animated
        SettingsStore.commitPrefs();

        // deleteItem cancelled this item's alarm. It is scheduled again only if one was set when
        // the item was deleted.
        if (deletedFlag) {
            Context context = getActivity().getBaseContext();
            SettingsStore.scheduleAlarm(context, undoIndex, false);
        }
        refreshList(false, getActivity());
        if (expiredItems.size() != 0 && items.size() == 1) {
            refreshList(true, getActivity());
        } else {
            try {
                // listPosition excludes the header, so the header count is added back. The first
                // visible position is subtracted because getChildAt only indexes rows that are on
                // screen. A null result means the row is off screen, and no animation runs.
                final View addChild = listView.getChildAt(listPosition - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount());
                if (addChild != null) {
                    // The row starts fully off screen, then its height grows from 1 px to its full
                    // height over 200 ms.
                    if (!swipingLeft || swipeRightward) {
                        // Set the X to the width of the listView
                        addChild.setX(listView.getWidth());
                    } else {
                        // Set the X to 0 minus the width of listView
                        addChild.setX(0 - listView.getWidth());
                    }
                    // Get LayoutParams - need this to manipulate height
                    final ViewGroup.LayoutParams hp = addChild.getLayoutParams();

                    ValueAnimator animator = ValueAnimator.ofInt(1, addChild.getHeight()).setDuration(200);
                    animator.addListener(new FadeInAnimatorListener(this, addChild));

                    // Height update listener
                    animator.addUpdateListener(new HeightUpdateListener(this, hp, addChild));

                    // Start the animation
                    animator.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Fall back to a full refresh that keeps the list position
                ItemListFragment.refreshList(true, getActivity());
            }
        }
        // Update the menuItem visibility for 'Delete Expired'
        ItemListActivity.updateMenuVisibility(getActivity());
    }
}
