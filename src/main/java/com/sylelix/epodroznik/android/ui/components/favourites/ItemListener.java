package com.sylelix.epodroznik.android.ui.components.favourites;

/**
 * Callbacks of the items ({@link FavItem}) of the favourites and history lists.
 */
public interface ItemListener {

    /**Called when the item at the given position is clicked.*/
    void onItemClicked(int position);

    /**Called when the check box of the item at the given position changes its state.*/
    void onItemCheck(int position, boolean checked);
}
