/*
 * Pairs a help text with the on-screen view it describes; HelpDataProvider builds these from
 * content descriptions, and the help overlay uses the anchor to place and label each tip.
 */
package com.sylelix.epodroznik.android.help;

import android.view.View;

/**
 * Represents a simple ekstracted help data for a specific view
 */
public class HelpEntry {
    private CharSequence description;
    private View anchor;

    public HelpEntry(CharSequence description, View anchor) {
        this.description = description;
        this.anchor = anchor;
    }

    public CharSequence getDescription() {
        return description;
    }

    public void setDescription(CharSequence description) {
        this.description = description;
    }

    public View getAnchor() {
        return anchor;
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }
}
