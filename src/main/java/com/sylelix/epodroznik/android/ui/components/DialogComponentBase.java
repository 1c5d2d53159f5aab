/*
 * Builds a dialog body by inflating a fixed layout, which holds a title text and a content
 * container, into this linear layout and looking both up. The constructor then appends the
 * caller's view to the container; setContentView can be called again to append more views below
 * it.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;

public class DialogComponentBase extends LinearLayout {
    
    protected TextView titleTextView;
    protected LinearLayout contentLayout;
    
    public DialogComponentBase(Context context, View contentView) {
        super(context);
        
        initializeLayoutBasics(context);
        // Lookup has to follow inflation, because the ids only exist once the dialog layout is
        // attached as children.
        retrieveComponenets();
        
        setContentView(contentView);
    }
    
    private void initializeLayoutBasics(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dialog_content, this);
    }
    
    public void setContentView(View contentView) {
        contentLayout.addView(contentView);
    }
    
    private void retrieveComponenets() {
        this.titleTextView = (TextView) findViewById(R.id.dialog_component_content_title);
        this.contentLayout = (LinearLayout) findViewById(R.id.dialog_content_layout);
    }
    
    public void setTitle(String title) {
        titleTextView.setText(title);
    }
    
}
