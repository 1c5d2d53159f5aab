/*
 * A checkable row that shows a name and an optional description for a saved connection or
 * timetable stop, and reports clicks and check changes to an ItemListener by row position. fill
 * stores the adapter position and sets the texts, so a recycled row reports the position from its
 * latest fill. Null texts hide their views. The check box fires its listener on every change,
 * including programmatic setChecked, so callers that only restore state clear the listener first.
 */
package com.sylelix.epodroznik.android.ui.components.favourites;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.suggestions.ESugesstionType;
import com.sylelix.epodroznik.android.datamodel.suggestions.GeoPointSuggestion;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;
import com.sylelix.epodroznik.android.datamodel.suggestions.SuggestionFiller;
import com.sylelix.epodroznik.android.datamodel.suggestions.TTStopSuggestion;
import com.sylelix.epodroznik.android.datastore.history.ConnectionSearchingHistoryEntry;
import com.sylelix.epodroznik.android.datastore.history.TimeTableSearchingHistoryEntry;

/**
 * This is a base list item for views operates on {@link FavouritesView} container.
 * It is used to display {@link com.sylelix.epodroznik.android.datastore.history.TimeTableSearchingHistoryEntry}
 * and {@link com.sylelix.epodroznik.android.datastore.history.ConnectionSearchingHistoryEntry} in
 * favourites/history lists.
 */
public class FavItem extends FrameLayout {

    private CompoundButton checkBox;
    private TextView nameTextView;
    private TextView descriptionTextView;
    private View checkBoxActiveArea;
    private ItemListener listener;
    /**
     * Adapter position from the last fill call; all three click and check callbacks read it.
     */
    private int position;

    /**Default constructor. Clicks and check changes are passed to the {@link ItemListener} set with
     * {@link #setListener(ItemListener)}.*/
    public FavItem(final Context context) {
        super(context, null);
        inflate(getContext(), R.layout.item_fav_checkable, this);
        retrieveComponenets();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (listener != null) {
                    listener.onItemClicked(position);
                }
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (listener != null) {
                    listener.onItemCheck(position, isChecked);
                }
            }
        });
        // A wider tap area toggles the box, and the toggle reaches onItemCheck through the
        // listener above. While no listener is set, a tap here does nothing.
        checkBoxActiveArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (listener != null) {
                    checkBox.toggle();
                }
            }
        });
    }

    private void retrieveComponenets() {
        nameTextView = (TextView) findViewById(R.id.item_checkable_name);
        descriptionTextView = (TextView) findViewById(R.id.item_checkable_descritpion);
        checkBox = (CompoundButton) findViewById(R.id.item_checkable_check_box);
        checkBoxActiveArea = findViewById(R.id.item_checkable_check_box_area);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /**
     * setChecked triggers onItemCheck when the state actually changes and a listener is set.
     */
    public void setChecked(final boolean checked) {
        this.checkBox.setChecked(checked);
    }

    public String getName() {
        return nameTextView.getText().toString();
    }

    public void setName(final String name) {
        // Null hides the view instead of showing empty text, so the row collapses around the other
        // fields.
        if (name == null) {
            nameTextView.setVisibility(View.GONE);
        } else {
            nameTextView.setVisibility(View.VISIBLE);
            nameTextView.setText(name);
        }
    }

    public String getDescription() {
        return descriptionTextView.getText().toString();
    }

    public void setDescription(final String description) {
        if (description == null) {
            descriptionTextView.setVisibility(View.GONE);
        } else {
            descriptionTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setText(description);
        }
    }

    /**
     * Current-location suggestions get a localized label, geo points get a name built by
     * SuggestionFiller, and any other type uses its own name. The cast is valid because the type
     * is checked first.
     */
    private String getSuggestionName(final ISugesstion sugesstion) {
        String name;
        if (sugesstion.getType() == ESugesstionType.CURRENT_LOCATION) {
            name = getContext().getString(R.string.ep_str_my_location_suggestion);
        } else if (sugesstion.getType() == ESugesstionType.GEO_POINT) {
            GeoPointSuggestion suggestion = (GeoPointSuggestion) sugesstion;
            name = SuggestionFiller.getGeoPointName(suggestion);
        } else {
            name = sugesstion.getName();
        }
        return name;
    }

    /**
     * @param position
     *            position of item in adapter
     * @param history
     *            object represent connection route
     */
    public void fill(final int position, final ConnectionSearchingHistoryEntry history) {
        this.position = position;
        // Joins the from name, the direction decoration and the to name with spaces; the
        // description view is left as it was.
        setName(getSuggestionName(history.getFrom()) + " " + SuggestionFiller.lineDirectionDecoration + " " + getSuggestionName(history.getTo()));
    }

    /**
     * @param position
     *            position of item in adapter
     * @param history
     *            object represent road entry
     */
    public void fill(final int position, final TimeTableSearchingHistoryEntry history) {
        this.position = position;

        TTStopSuggestion stop = history.getStop();
        setName(stop.getName());
        // the stop may have no parent line
        if (stop.getParent() != null) {
            // Shows the parent line's name and its target line, joined by the direction
            // decoration.
            setDescription(stop.getParent().getName() + " " + SuggestionFiller.lineDirectionDecoration + " " + stop.getParent().getTargetLine());
        } else {
            setDescription(null);
        }
    }

    public ItemListener getListener() {
        return listener;
    }

    public void setListener(final ItemListener listener) {
        this.listener = listener;
    }
}
