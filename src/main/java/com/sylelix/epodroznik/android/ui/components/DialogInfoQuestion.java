/*
 * Shows an info line and a question line by inflating a confirmation-question layout into this
 * view and keeping its two text views. Each text can be set from a string or from a string
 * resource id; the id overloads resolve the string through the context's resources and then
 * delegate to the string setters.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;

public class DialogInfoQuestion extends LinearLayout {
    
    private TextView infoTextView;
    private TextView questionTextView;
    
    public DialogInfoQuestion(Context context) {
        super(context);
        initializeLayoutBasics(context);
        // Must run after inflation: before it, the lookups find no children and the setters would
        // fail on null fields.
        retrieveComponenets();
    }
    
    private void initializeLayoutBasics(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_dialog_confirmation_question, this);
    }
    
    private void retrieveComponenets() {
        this.infoTextView = (TextView) findViewById(R.id.component_dialog_confirmation_question_info);
        this.questionTextView = (TextView) findViewById(R.id.component_dialog_confirmation_question_question);
    }
    
    public void setInfo(String info) {
        infoTextView.setText(info);
    }
    
    public void setInfo(int resourceId) {
        setInfo(getContext().getResources().getString(resourceId));
    }
    
    public void setQuestion(String question) {
        questionTextView.setText(question);
    }
    
    public void setQuestion(int resourceId) {
        setQuestion(getContext().getResources().getString(resourceId));
    }
    
}
