package com.norvino.library.holocountownapp;

import java.util.Comparator;

// Used to sort countdown items
public final class ItemSortComparator implements Comparator<CountdownItem> {

    // Chooses by date or alphabetically depending on user setting
    @Override
    public final int compare(CountdownItem lhs, CountdownItem rhs) {
        // The sort setting is read on every comparison, so changing it during a sort mixes both
        // orders.
        return SettingsStore.isSortDefault() ? (lhs.date).compareTo(rhs.date) : lhs.title.compareToIgnoreCase(rhs.title);
    }

}
