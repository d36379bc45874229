/*
 * Deletes the list rows at the given positions, one at a time and in array order. Each position is
 * shifted past the list's header views to find an entry in ItemListFragment.items, and that entry
 * is deleted by its sortOrder. If a deletion throws, the trace is printed and the list is
 * refreshed, and the loop goes on to the next position. An empty array returns at once.
 */
package com.norvino.library.holocountownapp;

import android.widget.ListView;

final class ListItemCheckedListener implements ListPositionsListener {
	final ItemListFragment fragment;

	ListItemCheckedListener(ItemListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onPositionsChanged(ListView listView, int[] positions) {
		int length = positions.length;
		int currentIndex = 0;

		while (true) {
			if (currentIndex >= length) {
				return;
			}

			int i = positions[currentIndex];

            
				try {
					int position = i;
					boolean remove = true;
					int headerCount = listView.getHeaderViewsCount();
					// Worked example: list position 3 with one header view maps to items index 2.
					int index = position - headerCount;
					Object item = ItemListFragment.items.get(index);
					int sortOrder = ((CountdownItem) item).sortOrder;
					ItemListFragment.deleteItem(sortOrder, position, true, remove, this.fragment.getActivity());
				} catch (Exception e) {
					e.printStackTrace();
					// In two-pane mode, if the detail pane shows the failed item (its sortOrder
					// equals ItemDetailFragment.itemId), the pane is replaced with the empty
					// detail.
					if (SettingsStore.isTwoPane()) {
						Object failedItem = ItemListFragment.items.get(i);
						int failedSortOrder = ((CountdownItem) failedItem).sortOrder;
						int shownItemId = ItemDetailFragment.itemId;
						if (failedSortOrder == shownItemId) {
							ItemListActivity.showEmptyDetail(this.fragment.getActivity());
						}
					}

					ItemListFragment.refreshList(true, this.fragment.getActivity());
				}

           	 currentIndex++;
        }
	}
}
