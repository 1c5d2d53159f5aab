// Stand-in for com.example.novak.picker.NumberPicker: not to be had from the package registries here (README, "Stand-ins").
package com.example.novak.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for com.example.novak.picker.NumberPicker: a number picker view, a "-" button, the current number and a
 * "+" button, stepping by one within the range. The listener hears the changes the user makes.
 */
public class NumberPicker extends LinearLayout {

    public interface OnChangedListener {
        void onChanged(NumberPicker picker, int oldVal, int newVal);
    }

    private final Button decrementButton;
    private final Button incrementButton;
    private final TextView valueView;
    private OnChangedListener listener;
    private int start = 0;
    private int end = Integer.MAX_VALUE;
    private int current;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        decrementButton = new Button(context);
        decrementButton.setText("-");
        valueView = new TextView(context);
        valueView.setGravity(Gravity.CENTER);
        valueView.setMinEms(2);
        incrementButton = new Button(context);
        incrementButton.setText("+");

        addView(decrementButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(incrementButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        decrementButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCurrent(current - 1);
            }
        });
        incrementButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCurrent(current + 1);
            }
        });
        updateView();
    }

    public void setOnChangeListener(OnChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the allowed numbers, both ends included; the current number is brought within them.
     */
    public void setRange(int start, int end) {
        this.start = start;
        this.end = end;
        current = Math.max(start, Math.min(end, current));
        updateView();
    }

    public void setCurrent(int current) {
        this.current = current;
        updateView();
    }

    public int getCurrent() {
        return current;
    }

    private void changeCurrent(int value) {
        if (value < start || value > end) {
            return;
        }
        int old = current;
        current = value;
        updateView();
        if (listener != null) {
            listener.onChanged(this, old, current);
        }
    }

    private void updateView() {
        valueView.setText(String.valueOf(current));
        decrementButton.setEnabled(current > start);
        incrementButton.setEnabled(current < end);
    }
}
