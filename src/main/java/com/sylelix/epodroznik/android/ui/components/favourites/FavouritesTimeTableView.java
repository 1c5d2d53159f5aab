/*
 * Fills two linear lists from a map of time table search entries: favourites, whose rows are shown
 * checked, and history, whose rows are shown unchecked. Clicking a row in either list reports its
 * entry through the base class's select. Toggling a row's check calls the base class's
 * checkFavourites or uncheckFavourites, which move the entry to the top of the other list after
 * this class sets the entry's timestamp to now. init must be called after construction, with a
 * collection under each key, before the lists show anything.
 */
package com.sylelix.epodroznik.android.ui.components.favourites;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datastore.history.TimeTableSearchingHistoryEntry;
import com.sylelix.epodroznik.android.ui.components.LinearAdapterView;

import java.util.Collection;
import java.util.Map;

/**
 * This container class is used to display time tables favourites section and recent history time tables.
 * It handles two list with items which can be moved between and get selected time tables.
 */
public class FavouritesTimeTableView extends FavouritesView<TimeTableSearchingHistoryEntry> {

    /**
     * Key of the favourites collection in the map passed to init.
     */
    public static final String FAVOURITES_KEY = "FAVOURITES_KEY";

    /**
     * Key of the history collection in the map passed to init.
     */
    public static final String HISTORY_KEY = "HISTORY_KEY";

    /**
     * Each list shows its own empty-state view from the layout whenever its adapter holds no
     * items.
     */
    private LinearAdapterView favouritesList;
    private LinearAdapterView historyList;

    public FavouritesTimeTableView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public FavouritesTimeTableView(final Context context) {
        super(context);
        initLayout();
    }

    private void initLayout() {
        inflate(getContext(), R.layout.component_favourites_connections, this);
        favouritesList = (LinearAdapterView) findViewById(R.id.component_favourites_connections_favourites_list);
        favouritesList.setEmptyView(findViewById(R.id.component_favourites_connections_favourites_list_empty));
        historyList = (LinearAdapterView) findViewById(R.id.component_favourites_connections_history_list);
        historyList.setEmptyView(findViewById(R.id.component_favourites_connections_history_list_empty));
    }

    @Override
    protected void moveItem(final ArrayAdapter<TimeTableSearchingHistoryEntry> from, final int position,
            final ArrayAdapter<TimeTableSearchingHistoryEntry> to) {
        // The timestamp is refreshed before the move, so an entry is stamped with the time it
        // changed lists in either direction.
        from.getItem(position).setTimestampToNow();
        super.moveItem(from, position, to);
    }

    /**
     * Fills the lists of time tables.
     *
     * @param data
     *            provide favourites (under {@link #FAVOURITES_KEY}) and history (under {@link #HISTORY_KEY}) list of time tables*/
    public void init(final Map<String, Collection<TimeTableSearchingHistoryEntry>> data) {
        // true makes every favourites row render checked; the history adapter below passes false,
        // so a row's check state comes from the list it sits in.
        final TimeTableParamAdapter favAdapter = new TimeTableParamAdapter(getContext(), true);
        favAdapter.addAll(data.get(FAVOURITES_KEY));
        final TimeTableParamAdapter historyAdapter = new TimeTableParamAdapter(getContext(), false);
        historyAdapter.addAll(data.get(HISTORY_KEY));

        favAdapter.setListener(new ItemListener() {

            @Override
            public void onItemClicked(final int position) {
                select(favAdapter.getItem(position));
            }

            @Override
            public void onItemCheck(final int position, final boolean checked) {
                // The checked value is ignored: any toggle on a favourite row moves that entry
                // back to the history, and any toggle on a history row moves it to the favourites.
                uncheckFavourites(position);
            }
        });
        historyAdapter.setListener(new ItemListener() {

            @Override
            public void onItemClicked(final int position) {
                select(historyAdapter.getItem(position));
            }

            @Override
            public void onItemCheck(final int position, final boolean checked) {
                checkFavourites(position);
            }
        });

        favouritesList.setAdapter(favAdapter);
        historyList.setAdapter(historyAdapter);
        // Hands both adapters to the base class, which reads them in checkFavourites and
        // uncheckFavourites, so a toggle only works after this call.
        init(getContext(), favAdapter, historyAdapter);
    }

    /**Adapter of the time tables lists; its items are checked when it holds the favourites.*/
    private static class TimeTableParamAdapter extends ArrayAdapter<TimeTableSearchingHistoryEntry> {

        /**
         * Check state applied to every row this adapter builds.
         */
        private final boolean checkState;
        private ItemListener listener;

        TimeTableParamAdapter(final Context context, final boolean checkState) {
            super(context, 0);
            this.checkState = checkState;
        }

        void setListener(final ItemListener listener) {
            this.listener = listener;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            // The listener is cleared around setChecked so that the state set here is not
            // delivered to it as a check change, which would move the entry.
            FavItem item = convertView == null ? new FavItem(getContext()) : (FavItem) convertView;
            item.fill(position, getItem(position));
            item.setListener(null);
            item.setChecked(checkState);
            item.setListener(listener);
            return item;
        }
    }
}
