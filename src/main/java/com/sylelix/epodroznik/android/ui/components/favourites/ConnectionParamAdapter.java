package com.sylelix.epodroznik.android.ui.components.favourites;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sylelix.epodroznik.android.datastore.history.ConnectionSearchingHistoryEntry;

/**
 * This class represent {@link ArrayAdapter} which is used to display connections in lists in:
 * {@link FavouritesConnectionsView}
 */
public class ConnectionParamAdapter extends ArrayAdapter<ConnectionSearchingHistoryEntry> {

    private ItemListener listener;
    private Boolean checkState;

    /**Default constructor.*/
    public ConnectionParamAdapter(final Context context) {
        // Resource id 0 is never inflated because getView always builds or reuses a FavItem.
        super(context, 0);
    }

    /**A getter for the listener passed to displayed items.*/
    public ItemListener getListener() {
        return listener;
    }

    /**This setter register lister to display list.
     * Listener contains callbacks implemented separately for displayed item list.
     * @param listener
     *            listener for extern actions*/
    public void setListener(final ItemListener listener) {
        this.listener = listener;
    }

    public Boolean getCheckState() {
        return checkState;
    }

    /**
     * @param checkState
     *            set check state for adapter which determine connections marked as favourite or not.*/
    public void setCheckState(final Boolean checkState) {
        this.checkState = checkState;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        FavItem old = null;
        if (convertView == null) {
            old = new FavItem(getContext());
        } else {
            // The cast assumes recycled views were created by this adapter.
            old = (FavItem) convertView;
        }

        ConnectionSearchingHistoryEntry item = getItem(position);
        old.fill(position, item);
        // Null leaves the check box as it is; otherwise every row gets the same state.
        if (checkState != null) {
            // The listener is detached while the state is set, so the programmatic change does not
            // report onItemCheck; it is restored below.
            old.setListener(null);
            old.setChecked(checkState);
        }
        old.setListener(listener);
        old.invalidate();
        return old;
    }
}
