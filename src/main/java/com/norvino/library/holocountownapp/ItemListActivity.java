package com.norvino.library.holocountownapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.DownloadManager;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;

import com.norvino.holocountownappfree.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The main list activity; in two-pane mode it also hosts the detail pane.
 */
public class ItemListActivity extends FragmentActivity implements TextInputCallback, IntCallback, TextSubmitCallback {

    // Whether the detail pane is shown beside the list
	public static boolean twoPane;

	// Keep track of the menu items throughout the lifecycle
	public static MenuItem
	deleteItem,
	shareItem,
	calendarItem,
	searchItem,
	clearItem,
	repeatItem,
	alarmItem;

    // Keep track of what the current query is
    public static String searchQuery;

	public static boolean searching = false;

	public static SearchView searchView;

	public static final List searchResultIds = new ArrayList(); // Ids of the items that don't match the current search

	/**
	 * Set true in onCreate and false in onDestroy.
	 */
	public static boolean isAlive = false;
	public static boolean useTransparentTheme = false; // Set when the transparent theme is applied

	// Path of the image picked from the gallery
	public String pendingImagePath;
	public BroadcastReceiver downloadReceiver;

	/**
	 * Clears the detail pane if it shows the given item
	 */
	public static void clearDetailIfShowing(int id, final Context c){
		// Check if the detail pane is showing this item
		if(twoPane && (id == ItemDetailFragment.itemId))
			showEmptyDetail(c);
	}

	/**
	 * Hide items when they shouldnt be shown
	 */
	@SuppressWarnings("static-access")
	public static void updateMenuVisibility(final Context c){
		if(twoPane){
            try {
                // The detail actions appear only when at least one countdown exists and the pane
                // holds a real item, not the 13337 id set by showEmptyDetail. The menu fields stay
                // null until onCreateOptionsMenu runs, and the catch absorbs that.
                if((SettingsStore.getIntPref("NUMBER", 0) != 0 && ItemDetailFragment.itemId != 13337)){
                    repeatItem.setVisible(true);
                    deleteItem.setVisible(true);
                    shareItem.setVisible(true);
                    calendarItem.setVisible(true);
                    searchItem.setVisible(true);
                    clearItem.setVisible(ItemDetailFragment.hasImage()); // Needs to be hidden if not image attached
                    alarmItem.setVisible(true);
                    alarmItem.setChecked(SettingsStore.isAlarmSet(c, ItemDetailFragment.itemId)); // Keeps alarm in check
                }
                else {
                    repeatItem.setVisible(false);
                    deleteItem.setVisible(false);
                    shareItem.setVisible(false);
                    calendarItem.setVisible(false);
                    searchItem.setVisible(false);
                    clearItem.setVisible(false);
                    alarmItem.setVisible(false);
                }
            } catch (Exception s) {s.printStackTrace(); }
        }
		else{
            try {
                repeatItem.setVisible(false);
                clearItem.setVisible(false);
                deleteItem.setVisible(false);
                shareItem.setVisible(false);
                calendarItem.setVisible(false);
                alarmItem.setVisible(false);
            } catch (Exception s) { s.printStackTrace(); }
            // In single-pane mode only search can show, and only when at least one countdown
            // exists.
            try { if(SettingsStore.getIntPref("NUMBER", 0) == 0) searchItem.setVisible(false); else searchItem.setVisible(true); } catch (Exception s) { s.printStackTrace(); }
		}
	}

	/**
	 * Empty the view so it can eventually be garbage collected
	 */
	private void unbindViews(View view) {
		// Clear bg
		if(view.getBackground() != null) {
			// Detaching the drawable's callback drops its reference back to the view.
			view.getBackground().setCallback(null);
		}
		// View group acts as a layout
		if(view instanceof ViewGroup) {
			// Empty and clear childred views
			for(int i=0; i < ((ViewGroup)view).getChildCount(); i++) {
				// Children are unbound depth first, before their parent group empties itself.
				unbindViews(((ViewGroup)view).getChildAt(i));
			}
            // As well as the vg itself
			((ViewGroup)view).removeAllViews();
		}
	}

    /**
     * Circle thru items and hide those that don't match what we're searching for
     */
    @SuppressLint("DefaultLocale")
    public static void applySearch(String query, Context context) {

        searching = true;
        ItemListActivity.searchQuery = query;

        // An empty query hides the clear-search button. Every string contains "", so no item is
        // filtered out below.
        if(query.equals(""))
        {
            ItemListFragment.clearBackground.setVisibility(View.GONE);
            ItemListFragment.clearSearchButton.setVisibility(View.GONE);
        }
        else {
            ItemListFragment.clearSearchButton.setText(
                    context.getString(R.string.clear_search).toUpperCase()
                            + " \"" + query.toUpperCase() + "\"");
            ItemListFragment.clearSearchButton.setVisibility(View.VISIBLE);
            ItemListFragment.clearBackground.setVisibility(View.VISIBLE);
        }

        // The lists are rebuilt from storage before filtering, so items removed by an earlier
        // search come back before the new query is applied.
        ItemListFragment.items.clear();
        ItemListFragment.expiredItems.clear();
        ItemListFragment.loadItems(context);
        Collections.sort(ItemListFragment.items, new ItemSortComparator());
        Collections.sort(ItemListFragment.expiredItems, new ItemSortComparator());
        ItemListFragment.adapter.notifyDataSetChanged();
        searchResultIds.clear();

        for (int i = 0; i < ItemListFragment.items.size(); i++) {
            // Matching ignores case and checks both the title and the note stored under sortOrder
            // + "NOTE". searchResultIds collects the sortOrders that match neither.
            if (!ItemListFragment.items.get(i).title.toLowerCase().contains(query.toLowerCase()) &&
                (!SettingsStore.getStringPref(ItemListFragment.items.get(i).sortOrder +
                "NOTE", "").toLowerCase().contains(query.toLowerCase()))) {
                searchResultIds.add(ItemListFragment.items.get(i).sortOrder);
            }
        }

        for (int i = 0; i < ItemListFragment.expiredItems.size(); i++)
        {
            if (!ItemListFragment.expiredItems.get(i).title.toLowerCase().contains(query.toLowerCase()) &&
                (!SettingsStore.getStringPref(ItemListFragment.expiredItems.get(i).sortOrder +
                "NOTE", "").toLowerCase().contains(query.toLowerCase())))
            {
                searchResultIds.add(ItemListFragment.expiredItems.get(i).sortOrder);
            }
        }

        // When every loaded item is excluded, both lists are emptied and the search-empty view is
        // shown in place of the normal one.
        if(searchResultIds.size() == ItemListFragment.items.size() + ItemListFragment.expiredItems.size()){
            ItemListFragment.items.clear();
            ItemListFragment.expiredItems.clear();
            ItemListFragment.adapter.notifyDataSetChanged();
            ItemListFragment.showSearchEmpty();
        }
        else{
            ItemListFragment.showNormalEmpty();

            for (int i = 0; i < ItemListFragment.items.size(); i++) {
                // sortOrder is boxed to Integer here, so contains() matches the ids gathered above
                // by value.
                if(searchResultIds.contains(ItemListFragment.items.get(i).sortOrder)) {
                    ItemListFragment.items.remove(i);
                    // Removing shifts every later item down one index, so the scan restarts from
                    // the top: setting i to -1 makes the loop's i++ resume at 0. With items A, B,
                    // C and B excluded, B is removed at i = 1 and the scan starts again at A.
                    i = -1;
                }
            }
            for (int i = 0; i < ItemListFragment.expiredItems.size(); i++) {
                if(searchResultIds.contains(ItemListFragment.expiredItems.get(i).sortOrder)) {
                    ItemListFragment.expiredItems.remove(i);
                    i = -1;
                }
            }
        }
        ItemListFragment.clearBackground.setVisibility(query.equals("") ? View.GONE : View.VISIBLE);
        ItemListFragment.updateExpiredHeader(context);
        ItemListFragment.adapter.notifyDataSetChanged();
    }

    /**
     * When the last countdown is deleted and we still have details on scren
     *
     * delete this view and show an empty one in the detail pane
     */
	public static void showEmptyDetail(final Context c){
        EmptySelectedFragment fragment;
		ItemDetailFragment.itemId = 13337; // Indicate no countdown in the backend

        fragment = new EmptySelectedFragment();

        ((Activity)c).getFragmentManager().beginTransaction()
        .replace(R.id.item_detail_container, fragment);

        ((Activity)c).getFragmentManager().beginTransaction()
        .replace(R.id.item_detail_container, fragment,
        "EMPTYTAG_UNIQUE").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
        .commit();

		// Turn off menu items
		try{
			// These fields may still be null if the menu has not been created yet, so failures are
			// caught and only logged.
			deleteItem.setVisible(false);
			shareItem.setVisible(false);
			calendarItem.setVisible(false);
			clearItem.setVisible(false);
            repeatItem.setVisible(false);
			alarmItem.setVisible(false);
			}catch(Exception e){ e.printStackTrace(); }
	}

    /**
     * Called when a countdown item is clicked
     */
	@Override
	public final void accept(int position) {

		// The click position counts the list's header views, but items holds only countdowns. With
		// one header, a click at position 3 is items index 2.
		position -= ItemListFragment.listView.getHeaderViewsCount();

        if (twoPane) {
        	// Tapping the item the detail pane already shows does nothing, so its fragment is not
        	// rebuilt.
        	if(ItemListFragment.items.get(position).sortOrder != ItemDetailFragment.itemId){
	            Bundle arguments = new Bundle();
	            arguments.putInt("item_id", ItemListFragment.items.get(position).sortOrder);
	            arguments.putInt("item_id_pos", position);
	            ItemDetailFragment fragment = new ItemDetailFragment();
	            fragment.setArguments(arguments);
	            getFragmentManager().beginTransaction()
	                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
	                    .replace(R.id.item_detail_container, fragment)
	                    .commit();
        	}
        } else {
            Intent detailIntent = new Intent(this, ItemDetailActivity.class);
            detailIntent.putExtra("item_id",
                    ItemListFragment.items.get(position).sortOrder);
            detailIntent.putExtra("item_id_pos", position);
            startActivity(detailIntent);

            if(SettingsStore.isAnimEnabled() && !SettingsStore.isKitKatWatch())
                overridePendingTransition(R.anim.enter_new, R.anim.exit_new);
        }
    }

	/**
	 * Here we listen for when text is entered/canceled in the dialogs
	 */
	@Override
	public final void onTextEntered(String title, String note) {

		// Save the new title and note
		SettingsStore.putStringPref(Integer.toString(ItemDetailFragment.itemId) + "TITLE", title); // Set new title
		SettingsStore.putStringPref(Integer.toString(ItemDetailFragment.itemId) + "NOTE", note); // Set new note

		ItemDetailFragment.titleView.setText(title); // Set new title
		ItemDetailFragment.noteView.setText(note); // Set new note

		// An empty note hides the whole note row instead of showing a blank one.
		if(note.equals("")) ItemDetailFragment.noteLayout.setVisibility(View.GONE); // Hide if empty
		else ItemDetailFragment.noteLayout.setVisibility(View.VISIBLE); // Show if we have a note

		// The prefs are committed before refreshList, so the list reads the new title.
		SettingsStore.commitPrefs();
		ItemListFragment.refreshList(false, this);

		// switchEditMode gets the value from before the flip. The flag is toggled only after the
		// views are switched and reloaded.
		if(!ItemDetailFragment.editMode){
			// update views
			ItemDetailFragment.switchEditMode(ItemDetailFragment.editMode, this, getActionBar());

			ItemDetailFragment.loadCountdown(this);

			ItemDetailFragment.editMode = !ItemDetailFragment.editMode; // Flip edit mode

		}
	}

    /**
     * The user has picked a color option
     */
	@Override
	public final void onTextSubmit(String input) {
		SettingsStore.putStringPref(Integer.toString(ItemDetailFragment.itemId) + "COLOR", input);
		SettingsStore.commitPrefs();

		// The last argument is true only when no color string was given.
		ItemDetailFragment.applyHeaderColor(input, this, getActionBar(), input == null);
	}

    /**
     * The done button on expired items
     */
	public void doneExpired(View v) {
		ItemListFragment.showDeleteExpiredDialog(this);
	}

    /**
     * Handle user selecting a photo from the gallery
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if (data != null){
    		// Grab the image
    		String filePath = ImageUtils.getPath(this, data.getData());
    		// A path that is not a valid local image is taken as a remote address and downloaded
    		// into the public Pictures folder.
    		if(ImageUtils.isLocal(filePath)){
    			// Set header
    			pendingImagePath = filePath;
    			ItemDetailFragment.loadImage(pendingImagePath, this, true, getActionBar(), true); // Apply to header
    			ItemDetailFragment.toggleEditMode(this);
    		}
    		else{
        		try{
        			SettingsStore.init(this);

        			String image_name = SettingsStore.randomImageName();
        			DownloadManager downloadManager = (DownloadManager)this.getSystemService(Context.DOWNLOAD_SERVICE);
        			Uri Download_Uri = Uri.parse(filePath);
        			DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        			// Downloads may use Wi-Fi or mobile data, but not roaming.
        			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
        			       .setAllowedOverRoaming(false).setTitle(getString(R.string.downloading_image))
        			       .setDescription(getString(R.string.downloading_image_long))
        			       .setDestinationInExternalPublicDir("/Pictures/HoloCountdownImages/", image_name);
        			long refid = downloadManager.enqueue(request);
        			// The receiver keeps refid so it can match the completion broadcast to this
        			// download. A receiver of an earlier pick is released first.
        			if(downloadReceiver != null)
        				unregisterReceiver(downloadReceiver);
        			downloadReceiver = new ItemListDownloadReceiver(this, refid, downloadManager, image_name);
        			registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        		} catch (Exception s){
        			// Any failure while queuing shows a toast. SettingsStore is initialised first
        			// so the toast can be shown.
        			SettingsStore.init(this); SettingsStore.showToast(getString(R.string.downloading_image_fail));
        		}
        	}
    	}
    }

    /**
     * SYSTEM BACK BUTTON
     */
    @Override
    public void onBackPressed(){

        // In two-pane mode with the edit flag off, BACK toggles edit mode instead of quitting the app
        if(SettingsStore.isTwoPane() && !ItemDetailFragment.editMode){
            // Same order as onTextEntered: switch with the old value, reload, then flip.
            ItemDetailFragment.switchEditMode(ItemDetailFragment.editMode, this, getActionBar());
            ItemDetailFragment.loadCountdown(this);
            ItemDetailFragment.editMode = !ItemDetailFragment.editMode; // Flip edit mode
        }
        else
           finishAffinity();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Apply the transparent theme if it is enabled
		SettingsStore.init(this);
        // Cached in a static field so the static helpers can check the layout without a Context.
        twoPane = SettingsStore.isTwoPane();
		// The theme must be set before setContentView inflates the layout, or it has no effect on
		// the views.
		if(SettingsStore.isImmersive() && SettingsStore.isKitKat() && getResources().getBoolean(R.bool.trans))
		{
			setTheme(R.style.Theme_fb_nav);
			useTransparentTheme = true;
		}

        SettingsStore.setupActionBar(this, getActionBar(), getTitle().toString(), getWindow());
		SettingsStore.setupTint(this);

		setContentView(R.layout.activity_item_list);

		isAlive = true;

		// On a fresh start the first list item is shown. The empty pane is shown instead when
		// there are no items, the first item is hidden, or loading throws.
		if (savedInstanceState == null) {
			if (twoPane) {
			// Two-pane mode with a detail view
				if(SettingsStore.getIntPref("NUMBER", 0) == 0){ // When there are no items
					showEmptyDetail(this);
				}
				else{
                    try{
                        if(ItemListFragment.items.size() == 0) {
                            showEmptyDetail(this); // Show no selected detail
                        }
                        else {
                            if(ItemListFragment.items.get(0).hidden){  // Or not, when the first item isnt visible
                                showEmptyDetail(this); // Show no selected detail
                            }
                            else{
                                Bundle arguments = new Bundle(); // Set up the fragment
                                arguments.putInt("item_id", ItemListFragment.items.get(0).sortOrder);
                                ItemDetailFragment fragment = new ItemDetailFragment();
                                fragment.setArguments(arguments);
                                getFragmentManager().beginTransaction()
                                        .replace(R.id.item_detail_container, fragment);

                                getFragmentManager().beginTransaction()
                                        .replace(R.id.item_detail_container, fragment) // Show the selected detail
                                        .commit();
                            }
                        }
                    } catch(Exception e){
                        showEmptyDetail(this);
                    }
				}
			}
		} else {
            // On recreation only the empty case is handled here. onRestoreInstanceState re-adds
            // the detail fragment from the saved id.
            if(SettingsStore.isTwoPane()){
                if(ItemListFragment.items.size() == 0)
                    showEmptyDetail(this); // Show no selected detail
                else
                    if(ItemListFragment.items.get(0).hidden) // Or not, when the first item isnt visible
                        showEmptyDetail(this); // Show no selected detail
            }
		}

		// If an item was just added, show it in the detail pane if designated
		if(getIntent().getBooleanExtra("com.norvino.holocountownapp.ADDED", false)){

			// The activity keeps its intent when it is recreated, so the extras are removed to
			// stop a recreation from opening the added item again.
			getIntent().removeExtra("com.norvino.holocountownapp.ADDED"); // Resets for next time
			// 1337 is the value used when the extra is absent.
			int itemId = getIntent().getIntExtra("com.norvino.holocountownapp.ADDED_ID", 1337);

			if(getIntent().getBooleanExtra("com.norvino.holocountownapp.ADDED_FUTURE", false)){
				if (twoPane) {
					Bundle arguments = new Bundle();
					arguments.putInt("item_id", itemId);
					ItemDetailFragment fragment = new ItemDetailFragment();
					fragment.setArguments(arguments);
					getFragmentManager().beginTransaction()
							.replace(R.id.item_detail_container, fragment);

					getFragmentManager().beginTransaction()
							.replace(R.id.item_detail_container, fragment)
							.commit();

				} else {
					Intent detailIntent = new Intent(this, ItemDetailActivity.class);
					detailIntent.putExtra("item_id", itemId);
					// If no item has this sortOrder, the id itself is passed as the position. If
					// several match, the last one wins.
					int position = itemId; // The position is different than the order which is saved in ADDED_ID
					for (int i = 0; i < ItemListFragment.items.size(); i++) {
						if (ItemListFragment.items.get(i).sortOrder == itemId) {
							position = i;
						}
					}
					detailIntent.putExtra("item_id_pos", position);
					startActivity(detailIntent);
				}
			}
			else{
				ItemListFragment.refreshList(false, this); // Refresh list after added
			}

			getIntent().removeExtra("com.norvino.holocountownapp.ADDED_FUTURE"); // Resets for next time
			getIntent().removeExtra("com.norvino.holocountownapp.ADDED_ID"); // Resets for next time
		}

	}

    /**
     * Menu Inflate handler for our search view
     */
	@Override
	public boolean onCreateOptionsMenu(Menu menu){

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.detail_actions, menu);

		// Add full version upgrade button if user is on free version
		if(SettingsStore.isFreeVersion()){
			MenuItem item = menu.add(getString(R.string.upgrade_to_full));
			//Get our intent
			Intent upgradeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norvino.holocountownapp"));
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			item.setIntent(upgradeIntent);
		}

		// Assign menu items
		deleteItem = menu.findItem(R.id.abDelete);
		shareItem = menu.findItem(R.id.abShare);
		calendarItem = menu.findItem(R.id.abCal);
		shareItem = menu.findItem(R.id.abShare);
		searchItem = menu.findItem(R.id.abSearch);
		clearItem = menu.findItem(R.id.abClear);
		alarmItem = menu.findItem(R.id.abAlarm);
        repeatItem = menu.findItem(R.id.abRepeat);
		updateMenuVisibility(this);

        // The search view is the action view of the search item. Its inner text field and close
        // button are looked up by framework id name.
        ItemListActivity.searchView = (SearchView) menu.findItem(R.id.abSearch).getActionView();

        EditText search = (EditText)searchView.findViewById(getResources().getIdentifier(
                "android:id/search_src_text", null, null));
        search.setTextColor(Color.WHITE);
        search.setHintTextColor(Color.LTGRAY);

        // Fix up the close button
        ImageView searchCloseButton = (ImageView)searchView.findViewById(getResources().getIdentifier(
                "android:id/search_close_btn", null, null));
        searchCloseButton.setImageResource(R.drawable.ic_action_discard);

        ItemListActivity.searchView.setQueryHint(getString(R.string.search_contdowns));
        ItemListActivity.searchView.setOnCloseListener(new SearchCloseListener(this));
        ItemListActivity.searchView.setOnQueryTextListener(new SearchQueryListener(this, this));
        updateMenuVisibility(this);
		return true;
	}

	@Override
	public void onDestroy (){
		super.onDestroy();
		isAlive = false;

		if(SettingsStore.isTwoPane()){
            try{
                // Only two-pane mode hosts the detail fragment inside this activity, so only then
                // is its view tree unbound.
                unbindViews(ItemDetailFragment.rootView.findViewById(R.id.fragment_detail_root)); // Set empty views
                System.gc(); // Be tidy
            } catch ( Exception e ) { e.printStackTrace(); }
        }

		// The download receiver registered in onActivityResult is released here. It is only set
		// once a download has been queued.
		if(downloadReceiver != null)
			unregisterReceiver(downloadReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle presses on the action bar items
		if (item.getItemId() == R.id.settings) {

			Intent i = new Intent(this, SettingsActivity.class);
			startActivity(i);

		} else if (item.getItemId() == R.id.abDelete) {

			ItemListFragment.swipingLeft = false;

			try {
				// Offset the position by one when there are expired items
				if(ItemListFragment.expiredItems.size() > 0)
                    ItemListFragment.animateRemoval(ItemDetailFragment.itemPosition + 1, ItemDetailFragment.itemId, this);
				else
                    ItemListFragment.animateRemoval(ItemDetailFragment.itemPosition, ItemDetailFragment.itemId, this);
			}
			catch(Exception e){
				// If the animated removal throws, the item is deleted directly and the list is
				// refreshed.
				ItemListFragment.deleteItem(ItemDetailFragment.itemId, ItemDetailFragment.itemPosition, true, true, this);
				ItemListFragment.refreshList(true, this);
			}

		} else if (item.getItemId() == R.id.abShare) {

			ItemListFragment.shareItem(ItemDetailFragment.itemId, this);

		} else if (item.getItemId() == R.id.abCal) {

			ItemListFragment.addToCalendar(ItemDetailFragment.itemId, this);

		} else if (item.getItemId() == R.id.abClear) {

			ItemDetailFragment.showClearImageDialog(clearItem, this, getActionBar());

		} else if (item.getItemId() == R.id.abAlarm) {
            // The alarm is cancelled or scheduled according to the item's current check state.
            // updateMenuVisibility then re-reads the check from SettingsStore.isAlarmSet.
            if (alarmItem.isChecked()) {
                // Terminate alarm
                SettingsStore.cancelAlarm(this, ItemDetailFragment.itemId);
            }

            else {
                // Schedule
                SettingsStore.scheduleAlarm(getBaseContext(), ItemDetailFragment.itemId, true);
            }

            updateMenuVisibility(this);

        } else if (item.getItemId() == R.id.abRepeat) {

            RepeatDialogFragment repeatDialog = new RepeatDialogFragment();
            repeatDialog.show(getFragmentManager(), "fragmentTag");

        } else if (item.getItemId() == R.id.abAbout) {
			// Launch about activity
			Intent i = new Intent(this, AboutActivity.class);
			startActivity(i);

		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);

        // Get our current status from the bundle
		searching = savedInstanceState.getBoolean("SEARCHING", false);

		ItemListFragment.viewReady = savedInstanceState.getBoolean("ANIM", false);

		if(searching) // If we were searching
		{
            // Reapply the search after a delay
			new Handler().postDelayed(
				new Runnable(){
				public void run(){
					// Explicitly show the search view
					ItemListActivity.searchView.onActionViewExpanded();
					// Get the query and apply it
					String restoredQuery = savedInstanceState.getString("SEARCH_QUERY", "");
					// An empty query is not reapplied. It would match every item anyway.
					if(!restoredQuery.equals(""))
					{
						ItemListActivity.searchView.setQuery(restoredQuery, false); // Let the user hit done
						ItemListActivity.applySearch(restoredQuery, ItemListActivity.this);
						ItemListFragment.adapter.notifyDataSetChanged();
					}
				}
			}, 500);
		}

		// This is an oddish way to check if we have a fragment loaded
		if(twoPane) {
			// 1337 is both the default for a missing key and the value saved for the empty pane.
			// Either way the empty pane is shown.
			int id = savedInstanceState.getInt("POS", 1337);
			if(id == 1337) // In search empty ID mode
				showEmptyDetail(this);
			else { // Actually have an item
				Bundle arguments = new Bundle();
				arguments.putInt("item_id", id);
				ItemDetailFragment fragment = new ItemDetailFragment();
				fragment.setArguments(arguments);
				getFragmentManager().beginTransaction()
				.replace(R.id.item_detail_container, fragment)
				.commit();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Indicate staus in - and out of search
		if(getFragmentManager().findFragmentByTag("EMPTYTAG_UNIQUE") != null) // Are we in empty search mode?
			savedInstanceState.putInt("POS", 1337);
		else
			savedInstanceState.putInt("POS", ItemDetailFragment.itemId); // Or keep the id

		savedInstanceState.putBoolean("ANIM", ItemListFragment.viewReady);

        // Could be a possible null error
        try {
            // searchItem is null if the menu was never created. The search is then saved as not
            // active.
            savedInstanceState.putBoolean("SEARCHING", ItemListActivity.searchItem.isActionViewExpanded());
        }
        catch (Exception e) { savedInstanceState.putBoolean("SEARCHING", false); }

        savedInstanceState.putString("SEARCH_QUERY", searchQuery);
	}

	@Override
	public void onStart(){
		super.onStart();

        SettingsStore.setupActionBar(this, getActionBar(), getTitle().toString(), getWindow());

		if(getActionBar() != null) {
            if(SettingsStore.isKitKatWatch())
                getActionBar().setTitle(getString(R.string.countdowns));
            else
                getActionBar().setTitle(" " + getString(R.string.countdowns).toUpperCase());
        }

		// If we came in from a widget or notification
        if((getIntent().getIntExtra("com.norvino.holocountownapp.WIDGET_PACKAGE", 1337) != 1337)
        || (getIntent().getIntExtra("com.norvino.holocountownapp.NOTIFICATION_PACKAGE", 1337) != 1337)
        ){
        	// This extra defaults to 0 here. The check above used 1337 only to detect whether the
        	// extra is present.
        	int widget_id = getIntent().getIntExtra("com.norvino.holocountownapp.WIDGET_PACKAGE", 0);
        	String widgetTitle = getIntent().getStringExtra("com.norvino.holocountownapp.WIDGET_PACKAGE_TITLE");
        	// The widget item is found by title in both lists. A match among expired items sets
        	// isExpired, and that case opens the expired dialog.
        	boolean present = false;
        	boolean isExpired = false;
        	// Make sure the item loaded from the widget id is present, still
        	for(int i = 0; i < ItemListFragment.items.size(); i++){
        		if(widgetTitle.equals(ItemListFragment.items.get(i).title))
        		{
        			present = true;
        		}
        	}
        	for(int i = 0; i < ItemListFragment.expiredItems.size(); i++){
        		if(widgetTitle.equals(ItemListFragment.expiredItems.get(i).title))
        		{
        			present = true; isExpired = true;
        		}
        	}
        	if(present)
        	{
        		if(isExpired)
        		{
            		CountdownItem expiredItem = new CountdownItem();
            		String id = Integer.toString(widget_id);
            		expiredItem.title = SettingsStore.getStringPref(id + "TITLE", ""); // Title
                    expiredItem.note = SettingsStore.getStringPref(id + "NOTE", ""); // Note
                    expiredItem.sortOrder = widget_id; // Slot, which the dialog's Delete removes
                    Calendar date = Calendar.getInstance();
            		// YEAR, MONTH and DAY must be stored as numeric strings, or parseInt throws.
            		// The stored month runs 1-12, Calendar.MONTH from zero, hence the minus one.
            		date.set(Calendar.YEAR, Integer.parseInt(SettingsStore.getStringPref(id + "YEAR", ""))); // Date
            		date.set(Calendar.MONTH, Integer.parseInt(SettingsStore.getStringPref(id + "MONTH", "")) - 1); // Date
            		date.set(Calendar.DAY_OF_MONTH, Integer.parseInt(SettingsStore.getStringPref(id + "DAY", ""))); // Date
                    expiredItem.date = date;
            		DialogFragment expiredDialog = ExpiredDetailFragment.newInstance(expiredItem);
            		expiredDialog.show(getFragmentManager(), "fragmentTag" + id);
        		}
        		else
        		{
            		if(twoPane) {
            			// In two pane mode
            			Bundle arguments = new Bundle();
            			arguments.putInt("item_id", widget_id);
            			ItemDetailFragment fragment = new ItemDetailFragment();
            			fragment.setArguments(arguments);
            			getFragmentManager().beginTransaction()
                        .replace(R.id.item_detail_container, fragment);

            			getFragmentManager().beginTransaction()
                        .replace(R.id.item_detail_container, fragment) // Show the selected detail
                        .commit();
            		}
            		else {
            			// In single pane mode
            			Intent detailIntent = new Intent(this, ItemDetailActivity.class);
            			detailIntent.putExtra("item_id", widget_id);
            			// finishAffinity runs before startActivity so the detail screen opens with
            			// no other activities of this task beneath it.
            			finishAffinity(); // Remove any other activities from the stack
            			startActivity(detailIntent);
            		}
        		}
        	}
        	else
        	{
        		SettingsStore.showToast(getString(R.string.widget_error));
                finishAffinity(); // Remove any activities
        	}
        }

        // Dismiss the notification we came in from
        if(getIntent().getIntExtra("com.norvino.holocountownapp.NOTIFICATION_PACKAGE", 1337) != 1337) {
            NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            // The notification is cancelled by the id carried in the extra.
            manager.cancel(getIntent().getIntExtra("com.norvino.holocountownapp.NOTIFICATION_PACKAGE", 1337));
        }

        // Resets for next time
        getIntent().removeExtra("com.norvino.holocountownapp.WIDGET_PACKAGE");
        getIntent().removeExtra("com.norvino.holocountownapp.NOTIFICATION_PACKAGE");
        getIntent().removeExtra("com.norvino.holocountownapp.WIDGET_PACKAGE_TITLE");

        // The list is refreshed only after SettingsStore has been initialised.
        if(SettingsStore.initialized) ItemListFragment.refreshList(false, this);
	}
}
