package com.norvino.library.holocountownapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvino.holocountownappfree.R;

import java.util.List;

/**
 * Stores all objects that have a view associated with that view, and then carries out the drawing behaviour.
 * 
 */
@SuppressLint("UseSparseArrays")
public class CountdownListAdapter extends BaseAdapter {

	private List<CountdownItem> mTitles;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Static and reassigned on every getView call, so it only ever refers to the row currently
	 * being bound.
	 */
	public static CountdownViewHolder holder;

	public CountdownListAdapter(Context c) {
		context = c;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// setListItems must be called before the adapter is used, or mTitles is null here.
		return mTitles.size();
	}

	@Override
	public Object getItem(int index) {
		return mTitles.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Ids are positions, so an item's id changes whenever the list is reordered.
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		// A boatload of attributes from each item are used here
		CountdownItem ci = mTitles.get(index);
		// The convertView stores the previous view in the adapter if there is one.
		if(convertView==null) {
			// The layout file inflated here may have a root
			convertView = mInflater.inflate(R.layout.list_item, parent, false);
			// Making us not have to go through as many "findViewById" checks
			holder = new CountdownViewHolder();
			// These are one by one fitted in, ready to get that item.
			holder.mTitle = (TextView) convertView.findViewById(R.id.textPrim);
			holder.textSec = (TextView) convertView.findViewById(R.id.textSec);
			holder.list_days_number = (TextView) convertView.findViewById(R.id.list_days_number);
			holder.list_days_text = (TextView) convertView.findViewById(R.id.list_days_text);
			holder.color_bar = convertView.findViewById(R.id.color_bar);
			// Set the fonts
			holder.mTitle = SettingsStore.setFont(holder.mTitle, "proximanovacondensed.otf");
			holder.textSec = SettingsStore.setFont(holder.textSec, "proximanovasemibold.otf");
			// The slide-in is set up only when a row is inflated, so recycled rows do not animate
			// again.
			if(ItemListFragment.viewReady && SettingsStore.isAnimEnabled()) {
				// This slightly odd code makes it so that each card is slightly delayed after the next, making a nice slide in animation
				int forSetDelay = index;
				// When expiredItems has items, every card shifts one slot later, e.g. index 2 gets 360
				// instead of 260.
				if(ItemListFragment.expiredItems.size()!=0) {
					forSetDelay++;
				}
				SettingsStore.flyIn(convertView, (forSetDelay * 100) + 60);
			}
			// Then we save this view so we can instantly reuse it on a recycled view.
			convertView.setTag(holder);
		} else {
			holder = (CountdownViewHolder) convertView.getTag();
		}
		// Dummy rows stay in the adapter but are hidden, unclickable and scaled to zero.
		if(ci.hidden) {
			convertView.setVisibility(View.GONE);
			convertView.setClickable(false);
			convertView.setScaleX(0.0f);
			convertView.setScaleY(0.0f);
		} else {
			holder.mTitle.setText(ci.title);
			holder.textSec.setText(ci.note);
			if (ci.color != null && ci.color.contains("#")) {
				holder.color_bar.setBackgroundColor(Color.parseColor(ci.color));
			} else {
				holder.color_bar.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			int diffDays = SettingsStore.daysUntil(ci);
			// Only exactly 1 takes the singular; 0 and negative counts read "Days".
			if (diffDays == 1) {
				holder.list_days_text.setText("Day");
			} else {
				holder.list_days_text.setText("Days");
			}
			holder.list_days_number.setText(Long.toString(diffDays));
		}
		return convertView;
	}

	public void setListItems(List<CountdownItem> primList) {
		mTitles = primList;
	}

	// Used to save on time when finding views
	public class CountdownViewHolder {
		@SuppressWarnings("unused")
		private TextView mTitle, textSec, list_days_text;
		@SuppressWarnings("unused")
		private TextView list_days_number;
		@SuppressWarnings("unused")
		private View color_bar;
	}
}
