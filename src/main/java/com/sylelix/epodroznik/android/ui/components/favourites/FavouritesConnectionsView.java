/*
 * Shows favourite and recent connections in two linear lists with empty placeholders, each backed
 * by its own ConnectionParamAdapter. init fills the adapters from a map and marks favourite rows
 * checked and history rows unchecked. It wires row clicks to select and check changes to the base
 * class's checkFavourites and uncheckFavourites, then hands both adapters to the base init. Moving
 * an entry between lists first stamps it with the current time.
 */
package com.sylelix.epodroznik.android.ui.components.favourites;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datastore.history.ConnectionSearchingHistoryEntry;
import com.sylelix.epodroznik.android.ui.components.LinearAdapterView;

import java.util.Collection;
import java.util.Map;

/**
 * This container class is used to display connections favourites section and recent history connections.
 * It handles two list with items which can be moved between and get selected connections.
 */
public class FavouritesConnectionsView extends FavouritesView<ConnectionSearchingHistoryEntry> {

    private LinearAdapterView favouritesList;
    private LinearAdapterView historyList;

    public FavouritesConnectionsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public FavouritesConnectionsView(final Context context) {
        super(context);
        initLayout();
    }

    private void initLayout() {
        inflate(getContext(), R.layout.component_favourites_connections, this);
        favouritesList = (LinearAdapterView) findViewById(R.id.component_favourites_connections_favourites_list);
        View favouritesEmptyView = findViewById(R.id.component_favourites_connections_favourites_list_empty);
        // Each list shows its placeholder view while its adapter is empty.
        favouritesList.setEmptyView(favouritesEmptyView);
        historyList = (LinearAdapterView) findViewById(R.id.component_favourites_connections_history_list);
        View historyEmptyView = findViewById(R.id.component_favourites_connections_history_list_empty);
        historyList.setEmptyView(historyEmptyView);
    }

    @Override
    protected void moveItem(final ArrayAdapter<ConnectionSearchingHistoryEntry> from, final int position, final ArrayAdapter<ConnectionSearchingHistoryEntry> to) {
        ConnectionSearchingHistoryEntry delete = from.getItem(position);
        // Stamping before delegating means the entry arrives in the target list already carrying
        // the current time.
        delete.setTimestampToNow();
        super.moveItem(from, position, to);
    }

    /**
     * Map keys read by init. Both must be present with non-null collections, because each
     * collection is iterated directly.
     */
    public static final String FAVOURITES_KEY = "FAVOURITES_KEY";

    public static final String HISTORY_KEY = "HISTORY_KEY";

    /**
     * This method configures list with connections by local them to adapters with {@link LinearAdapterView}
     * provided in xml element. Prepare and set lists of items and set
     * {@link ConnectionParamAdapter}, {@link ItemListener} to action in this lists.
     *
     * @param data
     *            provide favourites and history list of connections*/
    public void init(final Map<String, Collection<ConnectionSearchingHistoryEntry>> data) {

        final Collection<ConnectionSearchingHistoryEntry> favourites = data.get(FAVOURITES_KEY);
        final Collection<ConnectionSearchingHistoryEntry> history = data.get(HISTORY_KEY);
        final ConnectionParamAdapter favAdapter = new ConnectionParamAdapter(getContext());
        // Favourite rows are always shown checked and history rows unchecked. The adapter applies
        // this state with the row listener detached, so it is not reported as a user change.
        favAdapter.setCheckState(true);
        for (ConnectionSearchingHistoryEntry entry : favourites) {
            favAdapter.add(entry);
        }
        final ConnectionParamAdapter historyAdapter = new ConnectionParamAdapter(getContext());
        historyAdapter.setCheckState(false);
        for (ConnectionSearchingHistoryEntry entry : history) {
            historyAdapter.add(entry);
        }
        ItemListener favListener = new ItemListener() {

            @Override
            public void onItemClicked(final int position) {
                FavouritesConnectionsView.this.select(favAdapter.getItem(position));
            }

            @Override
            public void onItemCheck(final int position, final boolean checked) {
                // A check change on a favourite row in either direction goes to uncheckFavourites;
                // the checked flag is not read.
                uncheckFavourites(position);
            }
        };
        ItemListener historyListener = new ItemListener() {

            @Override
            public void onItemClicked(final int position) {
                FavouritesConnectionsView.this.select(historyAdapter.getItem(position));
            }

            @Override
            public void onItemCheck(final int position, final boolean checked) {
                // A check change on a history row in either direction goes to checkFavourites,
                // again ignoring the flag.
                checkFavourites(position);
            }
        };
        favAdapter.setListener(favListener);
        historyAdapter.setListener(historyListener);

        favouritesList.setAdapter(favAdapter);
        historyList.setAdapter(historyAdapter);
        // Runs after both adapters have their listeners and lists, and passes them to the base
        // class as favourites first, then history.
        init(getContext(), favAdapter, historyAdapter);
    }

}
