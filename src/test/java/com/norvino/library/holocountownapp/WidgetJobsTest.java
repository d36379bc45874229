/*
 * Tests the app widgets and the RemoteViewsService factories behind them, using three countdowns
 * stored before each test. rows drives a factory the way a widget host would: it creates the
 * factory, loads its data, and applies each row's RemoteViews into real views to read their texts.
 * It also collects each row's click fill-in intent through fillIn. openFromWidget merges such an
 * intent into an intent for the list, as the collection host does, and returns the screen the list
 * starts. The tests compare each service's day counts for the same three dates.
 */
package com.norvino.library.holocountownapp;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.norvino.holocountownappfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

    /**
     * Shadow of the app's AppWidgetManager, used to create widgets and read their drawn views.
     */
    ShadowAppWidgetManager widgets;
    /** Days to the next 31 October, which a month of 30 days follows. */
    long toHalloween;

    @Before
    public void threeCountdowns() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        LocalDate today = LocalDate.now();
        LocalDate halloween = LocalDate.of(today.getYear(), 10, 31);
        // Moves to next year's date unless 31 October is more than three days ahead, so Halloween
        // always sorts after Trip. For example, on 29 October this year's date is not after 1
        // November, so next year's is used.
        if (!halloween.isAfter(today.plusDays(3))) {
            halloween = halloween.plusYears(1);
        }
        // Counts whole calendar days between the dates. For example, from 1 October it gives 30.
        toHalloween = ChronoUnit.DAYS.between(today, halloween);
        // Keeps the time at 23:59 and then sets only the date to Halloween.
        Calendar date = Slots.inDays(0, 23, 59);
        date.set(halloween.getYear(), Calendar.OCTOBER, 31);
        // Stored in this order as slots 1 to 3, so Trip is slot 2 and the second row's click is
        // expected to carry item_id 2.
        Slots.store(Slots.countdown("Party", "Cake", Slots.inDays(-2, 0, 0)),
                Slots.countdown("Trip", "Pack", Slots.inDays(3, 23, 59)),
                Slots.countdown("Halloween", "Boo", date));
        widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    /** Each row the service's factory draws, as the texts of the given views; the rows' click intents go to clicks. */
    static List<String> rows(Class<? extends RemoteViewsService> service, int clickView, List<Intent> clicks, int... ids) {
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(service)
                .onGetViewFactory(new Intent());
        // onCreate and onDataSetChanged run first, as a host calls them, so the data is loaded
        // before getCount.
        factory.onCreate();
        factory.onDataSetChanged();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            RemoteViews remote = factory.getViewAt(i);
            // Inflates the remote layout into real views, with a FrameLayout as parent, so the
            // texts can be read.
            View row = remote.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
            StringBuilder text = new StringBuilder();
            for (int id : ids) {
                // Every text is followed by '|', so an empty text leaves "||", as in "Party -
                // Expired||".
                text.append(((TextView) row.findViewById(id)).getText()).append('|');
            }
            rows.add(text.toString());
            // Adds null for a row that has no click on that view.
            clicks.add(fillIn(remote, clickView));
        }
        return rows;
    }

    /** The fill-in intent of the row's click on the view; a collection's host merges it into its template. */
    static Intent fillIn(RemoteViews remote, int view) {
        // Reads private framework fields of RemoteViews by name through reflection. This works
        // only with the framework classes that Robolectric loads.
        for (Object action : (List<?>) ReflectionHelpers.getField(remote, "mActions")) {
            if (action.getClass().getSimpleName().equals("SetOnClickResponse")
                    && (int) ReflectionHelpers.getField(action, "mViewId") == view) {
                return ReflectionHelpers.getField(ReflectionHelpers.getField(action, "mResponse"), "mFillIntent");
            }
        }
        return null;
    }

    /** Opens the list as a row's click does, and returns the screen that it hands on to. */
    static Intent openFromWidget(Intent click) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ItemListActivity.class);
        // With flags 0, fillIn copies only the fields open leaves unset, so the component stays
        // ItemListActivity and the click's extras are added.
        open.fillIn(click, 0);
        Activity list = Robolectric.buildActivity(ItemListActivity.class, open).setup().get();
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void listWidgetShowsTheCountdownsARowOpensItsCountdownAndThePlusKeepsTheFreeLimit() {
        int id = widgets.createWidget(ListWidgetProvider.class, R.layout.widget_list);
        View widget = widgets.getViewFor(id);
        // The title is expected with a leading space.
        assertEquals(" Countdowns", ((TextView) widget.findViewById(R.id.launcher_icon_image)).getText().toString());

        List<Intent> clicks = new ArrayList<>();
        // This factory counts Trip, three days ahead at 23:59, as 4 Days and Halloween as one more
        // than toHalloween. The older factories below show 3 and toHalloween.
        assertEquals(List.of("Party|2 days since|", "Trip|4 Days|", "Halloween|" + (toHalloween + 1) + " Days|"),
                rows(ListWidgetService.class, R.id.widget_layout_parent, clicks, R.id.title_text, R.id.daystitle_text));
        Intent detail = openFromWidget(clicks.get(1));
        assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("item_id", 0));

        // The plus is clicked with three countdowns stored, so the manager is expected to refuse
        // and show the upgrade toast.
        widget.findViewById(R.id.plus_image).performClick();
        // The widget starts the manager from the application context, so the intent is recorded on
        // the application's shadow.
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ManagerActivity manager = Robolectric.buildActivity(ManagerActivity.class, add).setup().get();
        assertEquals(manager.getString(R.string.upgrade), ShadowToast.getTextOfLatestToast());
        assertTrue(manager.isFinishing());
    }

    @Test
    public void olderWidgetFactoriesCountToAMonthEndDay() {
        // The older factories put "Expired" into the past countdown's title and leave its day text
        // empty.
        assertEquals(List.of("Party - Expired||", "Trip|3 Days|", "Halloween|" + toHalloween + " Days|"),
                rows(WidgetService.class, R.id.widget_layout_parent, new ArrayList<>(), R.id.title_text, R.id.daystitle_text));
        assertEquals(List.of("Party - Expired||", "Trip|3|", "Halloween|" + toHalloween + "|"),
                rows(WidgetServiceStack.class, R.id.stack_full, new ArrayList<>(), R.id.widget_stack_title, R.id.widget_stack_days));
    }

    @Test
    public void stackWidgetShowsCardsAndACardOpensItsCountdown() {
        int id = widgets.createWidget(StackWidgetProvider.class, R.layout.widget_stack);
        widgets.getViewFor(id).findViewById(R.id.widget_stack_view);

        List<Intent> clicks = new ArrayList<>();
        List<String> cards = rows(AlternateWidgetService.class, R.id.stack_full, clicks, R.id.widget_stack_title,
                R.id.widget_stack_note, R.id.widget_stack_days);
        // The stack card shows the note upper-cased, "EXPIRED" in place of a past note, and 2 days
        // for Party.
        assertEquals(List.of("Party|EXPIRED|2|", "Trip|PACK|3|", "Halloween|BOO|" + toHalloween + "|"), cards);
        Intent detail = openFromWidget(clicks.get(1));
        assertEquals(2, detail.getIntExtra("item_id", 0));
    }

    @Test
    public void singleWidgetIsStoredAndDrawnOnAdd() {
        // A plain AppWidgetProvider is used, so the widget's view comes only from what the
        // configure activity draws.
        int id = widgets.createWidget(android.appwidget.AppWidgetProvider.class, R.layout.widget_single);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        WidgetSingleConfigure activity = Robolectric.buildActivity(WidgetSingleConfigure.class, configure).setup().get();
        ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Takes the first child of the content view's first child as the add button, which depends
        // on the layout's order.
        View add = ((android.view.ViewGroup) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        add.performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(id, shadow.getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        // The configure step is expected to store 2 under "WIDGET" plus the widget id.
        assertEquals(2, Slots.prefs().getInt("WIDGET" + id, 0));
        // The drawn widget's first child is expected to show the app name.
        assertEquals(activity.getString(R.string.app_name),
                ((TextView) ((android.view.ViewGroup) widgets.getViewFor(id)).getChildAt(0)).getText().toString());
    }
}
