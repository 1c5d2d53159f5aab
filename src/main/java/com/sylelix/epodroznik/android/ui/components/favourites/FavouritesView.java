package com.sylelix.epodroznik.android.ui.components.favourites;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;

import com.sylelix.epodroznik.android.R;

/**
 * Base container of the favourites section and the recent history list. Checking an item of the history
 * moves it to the favourites, unchecking a favourite moves it back to the history.
 *
 * @param <T>
 *            type of the list entries
 */
public class FavouritesView<T> extends ScrollView {

    /**Listener of the selection of an entry and of the changes of the favourites.*/
    public interface OnSelectionListener<T> {

        /**Called when an entry is clicked.*/
        void onSelectListener(T selected);

        /**Called when an entry is moved to (selected is true) or from the favourites.*/
        void onSelectionChanged(T entry, boolean selected);
    }

    private ArrayAdapter<T> favouritesAdapter;
    private ArrayAdapter<T> historyAdapter;
    private OnSelectionListener<T> listener;

    public FavouritesView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.ep_background));
    }

    public FavouritesView(final Context context) {
        this(context, null);
    }

    /**
     * @param context
     *            context of the lists
     * @param favouritesAdapter
     *            adapter of the favourites list
     * @param historyAdapter
     *            adapter of the history list*/
    protected void init(final Context context, final ArrayAdapter<T> favouritesAdapter, final ArrayAdapter<T> historyAdapter) {
        this.favouritesAdapter = favouritesAdapter;
        this.historyAdapter = historyAdapter;
    }

    public OnSelectionListener<T> getListener() {
        return listener;
    }

    public void setListener(final OnSelectionListener<T> listener) {
        this.listener = listener;
    }

    /**Notifies the listener about the selected entry.*/
    protected void select(final T entry) {
        if (listener != null) {
            listener.onSelectListener(entry);
        }
    }

    /**Moves the history entry at the given position to the favourites.*/
    protected void checkFavourites(final int position) {
        T entry = historyAdapter.getItem(position);
        moveItem(historyAdapter, position, favouritesAdapter);
        if (listener != null) {
            listener.onSelectionChanged(entry, true);
        }
    }

    /**Moves the favourite entry at the given position to the history.*/
    protected void uncheckFavourites(final int position) {
        T entry = favouritesAdapter.getItem(position);
        moveItem(favouritesAdapter, position, historyAdapter);
        if (listener != null) {
            listener.onSelectionChanged(entry, false);
        }
    }

    /**Moves the entry at the given position of one adapter to the top of the other one.*/
    protected void moveItem(final ArrayAdapter<T> from, final int position, final ArrayAdapter<T> to) {
        T entry = from.getItem(position);
        from.remove(entry);
        to.insert(entry, 0);
    }
}
