/*
 * Shows one countdown item's detail screen: it hosts the detail fragment and sends menu actions,
 * dialog callbacks and picked images to static helpers on ItemDetailFragment, ItemListFragment and
 * SettingsStore. State is shared through static fields, with the item id and views kept on the
 * fragment and this class publishing its menu items, running flag and current instance for other
 * code to read. onCreateOptionsMenu must run before updateClearVisibility or updateAlarmChecked,
 * because both use the stored menu items. A picked image is loaded at once if it is local;
 * otherwise it is downloaded through the system DownloadManager, and a registered receiver waits
 * for the download to complete.
 */
package com.norvino.library.holocountownapp;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.norvino.holocountownappfree.R;

public class ItemDetailActivity extends android.support.v4.app.FragmentActivity implements TextInputCallback, TextSubmitCallback {

    /**
     * Null until onCreateOptionsMenu stores the inflated items, so the two update methods fail if
     * called earlier.
     */
    public static MenuItem clearMenuItem;
    public static MenuItem alarmMenuItem;
    public String imagePath;
    public BroadcastReceiver downloadReceiver;
    public static boolean isRunning = false;
    /**
     * Only ever set to true here, in onCreate; this class never resets it.
     */
    public static boolean isTransparentTheme = false;
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while an instance is alive.
     */
    public static Context activeInstance = null;

    public static void updateClearVisibility() {
        // Static, so other classes can call it; clearMenuItem must already be set by
        // onCreateOptionsMenu.
        clearMenuItem.setVisible(ItemDetailFragment.hasImage());
    }

    private void updateAlarmChecked() {
        boolean isAlarm = SettingsStore.isAlarmSet(getBaseContext(), ItemDetailFragment.itemId);
        alarmMenuItem.setChecked(isAlarm);
    }

    @Override
    public final void onTextEntered(String title, String note) {
        // Preference keys are the item id followed by a suffix, so item 7 uses "7TITLE" and
        // "7NOTE".
        SettingsStore.putStringPref(Integer.toString(ItemDetailFragment.itemId) + "TITLE", title);
        SettingsStore.putStringPref(Integer.toString(ItemDetailFragment.itemId) + "NOTE", note);
        ItemDetailFragment.titleView.setText(title);
        ItemDetailFragment.noteView.setText(note);
        // An empty note hides the whole note layout; note must be non-null, or equals throws.
        if(note.equals("")) {
            ItemDetailFragment.noteLayout.setVisibility(View.GONE);
        } else
        {
            ItemDetailFragment.noteLayout.setVisibility(View.VISIBLE);
        }
        // One commit stores both values, after the views are updated and before the list is
        // refreshed.
        SettingsStore.commitPrefs();
        // update the list:
        ItemListFragment.refreshList(false, this);
        ItemDetailFragment.toggleEditMode(this);
    }

    @Override
    public final void onTextSubmit(String input) {
        // The colour is stored under "<id>COLOR" and committed before it is applied. The last
        // argument to applyHeaderColor is true only when input is null.
        SettingsStore.putStringPref(Integer.toString(ItemDetailFragment.itemId) + "COLOR", input);
        SettingsStore.commitPrefs();
        ItemDetailFragment.applyHeaderColor(input, this, getActionBar(), input == null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked; any result that carries data is treated as a
        // picked image.
        if (data != null) {
            String imagePathResult = ImageUtils.getPath(this, data.getData());
            // A local path is used directly: the image is loaded and edit mode is toggled.
            if (ImageUtils.isLocal(imagePathResult)) {
                imagePath = imagePathResult;
                ItemDetailFragment.loadImage(imagePath, this, true, getActionBar(), true);
                ItemDetailFragment.toggleEditMode(this);
            } else {
                // not a local file: download it into the pictures folder first
                try {
                    // init runs before randomImageName, which supplies the file name for the
                    // download.
                    SettingsStore.init(this);
                    String randomName = SettingsStore.randomImageName();
                    DownloadManager downloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    Uri uri = Uri.parse(imagePathResult);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    // The download may use Wi-Fi or mobile data but not roaming, and it is saved
                    // under the public Pictures/HoloCountdownImages folder with the random name.
                    request.setAllowedNetworkTypes(
                            DownloadManager.Request.NETWORK_WIFI |
                                    DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false).setTitle(getString(R.string.downloading_image))
                            .setDescription(getString(R.string.downloading_image_long))
                            .setDestinationInExternalPublicDir("/Pictures/HoloCountdownImages/", randomName);

                    long downloadReference = downloadmanager.enqueue(request);
                    // The receiver is kept so onDestroy can unregister it. A receiver of an
                    // earlier pick is released first.
                    if (downloadReceiver != null) {
                        unregisterReceiver(downloadReceiver);
                    }
                    // The receiver is given the enqueued reference, the manager and the file name
                    // so it can handle this download when it completes.
                    downloadReceiver = new DownloadCompleteReceiver(this, downloadReference, downloadmanager, randomName);
                    registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                } catch (Exception ex) {
                    // Any exception while setting up the download ends in a failure toast instead
                    // of a crash.
                    SettingsStore.init(this);
                    SettingsStore.showToast(getString(R.string.downloading_image_fail));
                }
            }
        }

    }

    @Override
    public void onBackPressed()
    {
        // When editMode is false, Back does not leave. It switches the mode, reloads the countdown
        // and flips the flag to true, so only a second Back closes the screen.
        if(!ItemDetailFragment.editMode)
        {
            ItemDetailFragment.switchEditMode(ItemDetailFragment.editMode, this, getActionBar());
            ItemDetailFragment.loadCountdown(this);
            ItemDetailFragment.editMode = !ItemDetailFragment.editMode;
        } else {
            super.onBackPressed();
            // The custom transition is used only if animations are on, the list activity is alive
            // and the device is not a KitKat watch.
            if (SettingsStore.isAnimEnabled() && ItemListActivity.isAlive && !SettingsStore.isKitKatWatch()) {
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsStore.init(this);

        // The transparent theme needs immersive mode, KitKat, the trans resource flag and a
        // single-pane layout. setTheme must come before setContentView to take effect.
        if (SettingsStore.isImmersive() && SettingsStore.isKitKat() && this.getResources().getBoolean(R.bool.trans) && !SettingsStore.isTwoPane()) {
            setTheme(R.style.Theme_fb_nav_ab);
            isTransparentTheme = true;
        }

        isRunning = true;
        activeInstance = this;
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);
        setContentView(R.layout.activity_item_detail);

        // savedInstanceState is non-null when there is fragment state
        // saved from previous configurations of this activity
        // (e.g. when rotating the screen from portrait to landscape).
        // In this case, the fragment will automatically be re-added
        // to its container so we don't need to manually add it.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            Bundle arguments = new Bundle();
            // Missing extras default to 0 for both the id and the position.
            arguments.putInt("item_id", getIntent().getIntExtra("item_id", 0));
            arguments.putInt("item_id_pos", getIntent().getIntExtra("item_id_pos", 0));
            ItemDetailFragment fragment = new ItemDetailFragment();
            fragment.setArguments(arguments);
            getFragmentManager().beginTransaction().replace(R.id.item_detail_container, fragment).commit();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_actions, menu);
        // Search is hidden and repeat is shown on this screen, since both come from the shared
        // detail menu.
        MenuItem item = menu.findItem(R.id.abSearch);
        item.setVisible(false);

        clearMenuItem = menu.findItem(R.id.abClear);
        alarmMenuItem = menu.findItem(R.id.abAlarm);
        MenuItem repeatMenuItem = menu.findItem(R.id.abRepeat);
        repeatMenuItem.setVisible(true);

        // Called only after the menu items are stored, because both updates use them.
        updateClearVisibility();
        updateAlarmChecked();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        activeInstance = null;
        // Releases the receiver of a pending download so it is not leaked with the activity.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
    }

    @Override
    public boolean onNavigateUp() {
        try {
            // If the list is alive, finishing reveals it. Otherwise the list is started first, and
            // any exception falls back to that same path.
            if (ItemListActivity.isAlive) {
                finish(); //show the list again.
            } else {
                Intent startIntent = new Intent(this, ItemListActivity.class);
                startActivity(startIntent);
                finish();
            }
        } catch (Exception ex) {
            Intent startIntent = new Intent(this, ItemListActivity.class);
            startActivity(startIntent);
            finish();
        }
        // Unlike Back, this transition does not depend on whether the list activity is alive.
        if (SettingsStore.isAnimEnabled() && !SettingsStore.isKitKatWatch()) {
            overridePendingTransition(R.anim.enter, R.anim.exit);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == R.id.settings) {
            Intent settingsIntent = new Intent(this, SettingsActivity.class);
            startActivity(settingsIntent);
            result = true;
        } else if (item.getItemId() == R.id.abDelete) {
            // The item is deleted through the list fragment, and the screen closes because its
            // item no longer exists.
            ItemListFragment.deleteItem(ItemDetailFragment.itemId, ItemDetailFragment.itemPosition, true, true, this);
            finish();
            result = true;
        } else if (item.getItemId() == R.id.abShare) {
            ItemListFragment.shareItem(ItemDetailFragment.itemId, this);
            result = true;
        } else if (item.getItemId() == R.id.abAlarm) {
            // The checked state decides the toggle: a checked alarm is cancelled, an unchecked one
            // is scheduled. The check mark is refreshed from the stored state afterwards.
            if (alarmMenuItem.isChecked()) {
                SettingsStore.cancelAlarm(getBaseContext(), ItemDetailFragment.itemId);
                updateAlarmChecked();
            } else {
                // appContext is set before scheduling.
                SettingsStore.appContext = this;
                SettingsStore.scheduleAlarm(getBaseContext(), ItemDetailFragment.itemId, true);
                updateAlarmChecked();
            }
            result = true;
        } else if (item.getItemId() == R.id.abCal) {
            ItemListFragment.addToCalendar(ItemDetailFragment.itemId, this);
            result = true;
        } else if (item.getItemId() == R.id.abClear) {
            ItemDetailFragment.showClearImageDialog(clearMenuItem, this, getActionBar());
            result = true;
        } else if (item.getItemId() == R.id.abRepeat) {
            RepeatDialogFragment dRepeat = new RepeatDialogFragment();
            dRepeat.show(getFragmentManager(), "fragmentTag");
            result = true;
        } else if (item.getItemId() == R.id.abAbout) {
            Intent aboutIntent = new Intent(this, AboutActivity.class);
            startActivity(aboutIntent);
            result = true;
        }
        // Items not handled above go to the superclass.
        if (!result) {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
