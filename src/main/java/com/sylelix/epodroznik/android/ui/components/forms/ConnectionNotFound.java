/*
 * Custom LinearLayout that fills itself from the component_connection_not_found layout, so it can
 * be placed in XML layouts as one ready-made view.
 */
package com.sylelix.epodroznik.android.ui.components.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.sylelix.epodroznik.android.R;

public class ConnectionNotFound extends LinearLayout {
    public ConnectionNotFound(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root attaches the inflated views directly as children of this
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.component_connection_not_found, this);
    }
}
