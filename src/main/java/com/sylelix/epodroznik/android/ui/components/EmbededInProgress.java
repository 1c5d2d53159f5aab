/*
 * Inflates an in-progress layout into this view and keeps its text label, which is visible only
 * while it holds non-empty text.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;

public class EmbededInProgress extends LinearLayout {
    
    private TextView tv;
    
    public EmbededInProgress(Context context) {
        // Passes a null attribute set so both constructors share one setup path.
        this(context, null);
    }
    
    public EmbededInProgress(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initializeLayoutBasics(context);
        
        tv = (TextView) findViewById(R.id.component_embeded_inprogress_text);
        // The label starts hidden until a caller supplies text.
        setText(null);
    }
    
    public void setText(String text) {
        // Null and "" both hide the label without clearing its previous text, so a later non-empty
        // call is needed to show it again.
        if (text == null || text.equals("")) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        }
        
    }
    
    private void initializeLayoutBasics(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_embeded_inprogress, this);
    }
    
}
