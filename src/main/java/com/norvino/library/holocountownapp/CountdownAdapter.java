/*
 * Supplies the list rows for countdown items. Each row shows the title, note, a color bar and the
 * number of days left, with fonts, margins and the entrance animation taken from SettingsStore.
 * The items list must be set before the adapter is used, because getCount and getView read it
 * directly. Rows are recycled through a view holder kept in the view's tag, and each getView call
 * overwrites the static holder field.
 */
package com.norvino.library.holocountownapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvino.holocountownappfree.R;

import java.util.List;

@SuppressLint("UseSparseArrays")
public final class CountdownAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * This is a raw list whose elements are cast to CountdownItem in getView, so it must hold only
	 * CountdownItem objects.
	 */
	List items;
	public static CountdownViewHolder holder;
	
    public CountdownAdapter(Context c) {
        context = c;
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int i) {
        // The position itself serves as the id, so an id follows the position rather than the item
        // when the list changes.
        return i;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
    	CountdownItem item = (CountdownItem) items.get(position);

        // Inflation, view lookups, fonts and the fly-in happen only for a newly created row. A
        // recycled view reuses the holder stored in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item, parent, false);
            holder = new CountdownViewHolder(this);
            holder.primaryText = (TextView) view.findViewById((R.id.textPrim));
            holder.secondaryText = (TextView) view.findViewById((R.id.textSec));
            holder.daysNumber = (TextView) view.findViewById((R.id.list_days_number));
            holder.daysText = (TextView) view.findViewById((R.id.list_days_text));
            holder.colorBar = view.findViewById(R.id.color_bar);

            if(SettingsStore.isExtraCondensed()) {
            	holder.primaryText = SettingsStore.setFont(holder.primaryText,
                		"proximanovaextracondensed.otf");
            } else {
            	holder.primaryText = SettingsStore.setFont(holder.primaryText,
                		"proximanovacondensed.otf");
            }
            holder.secondaryText = SettingsStore.setFont(holder.secondaryText,
            		"proximanovasemibold.otf");
            
            // Check if we should perform view animations
            if (ItemListFragment.viewReady && SettingsStore.isAnimEnabled()) {
            	// Calculate the delay before the animation is performed
            	int numExpired = ItemListFragment.expiredItems.size();
            	// When expired items are present, each row starts one step later. For example,
            	// position 2 gets multiplyNum 3 and a delay of 3*100+60 = 360, and without expired
            	// items it gets 2 and 260.
            	int multiplyNum = numExpired != 0 ? position + 1 : position;
            	int delay = (multiplyNum * 100) + 60;
            	// Fly in the CountdownItem view
            	SettingsStore.flyIn(view, delay);
            }
            
            view.setTag(holder);
        } else {
            holder = (CountdownViewHolder) view.getTag();
        }
        
        // Hide the box if need be
        if(item.hidden) {
        	// A hidden item keeps its place in the list but is collapsed to GONE, made unclickable
        	// and scaled to zero. Its text, color and day count are not written.
        	view.setVisibility(View.GONE);
        	view.setClickable(false);
        	view.setScaleX(0);
        	view.setScaleY(0);
        } else {
        	holder.primaryText.setText(item.title);
        	holder.secondaryText.setText(item.note);
        	
        	// Add the margins to the primary text
        	if(item.note.equals("")) {
	        	LinearLayout.LayoutParams layoutParams =
						(LinearLayout.LayoutParams)holder.primaryText.getLayoutParams();
	        	layoutParams.setMargins(SettingsStore.dpToPx(context, 10),
	        			SettingsStore.dpToPx(context, 14),
	        			SettingsStore.dpToPx(context, 10),
	        			SettingsStore.dpToPx(context, -6));
	        	holder.primaryText.setLayoutParams(layoutParams);
        	} else {
        		LinearLayout.LayoutParams layoutParams =
						(LinearLayout.LayoutParams)holder.primaryText.getLayoutParams();
	        	layoutParams.setMargins(SettingsStore.dpToPx(context, 10),
	        			SettingsStore.dpToPx(context, 3),
	        			SettingsStore.dpToPx(context, 10),
	        			0);
	        	holder.primaryText.setLayoutParams(layoutParams);
        	}
        	
        	// Only a value containing '#' is parsed, and null or any other value falls back to
        	// white.
        	if(item.color != null && item.color.contains("#")) {
        		holder.colorBar.setBackgroundColor(Color.parseColor(item.color));
        	} else {
        		holder.colorBar.setBackgroundColor(Color.parseColor("#ffffff"));
        	}
        	
            int days = SettingsStore.daysUntil(item);
            // Only exactly 1 uses the singular string; 0, negative and larger counts all use the
            // plural.
            if(days == 1) {
            	holder.daysText.setText(context.getString(R.string.day));
            } else {
            	holder.daysText.setText(context.getString(R.string.days));
            }
            holder.daysNumber.setText(Long.toString(days));
        }
        
        return view;
    }
}
