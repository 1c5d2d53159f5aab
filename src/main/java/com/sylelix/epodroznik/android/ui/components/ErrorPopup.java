package com.sylelix.epodroznik.android.ui.components;

import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Popup that shows an error message below errorParent, with its right edge aligned to the parent's
 * right edge.
 */
public class ErrorPopup extends PopupWindow {
    
    private TextView errorTextView;
    private View errorParent;
    private CharSequence errorMessage;
    
    public ErrorPopup(TextView errorTextView, View errorParent) {
        // Starts at 0×0; chooseSize sets the real size before every show.
        super(errorTextView, 0, 0);
        
        this.errorParent = errorParent;
        this.errorTextView = errorTextView;
        
        // Not focusable, so the field underneath keeps focus and typing. The input method mode
        // keeps the popup working alongside the soft keyboard.
        setFocusable(false);
        setInputMethodMode(ErrorPopup.INPUT_METHOD_NEEDED);
    }
    
    public void hideError() {
        if (isShowing()) {
            dismiss();
        }
    }
    
    public void setError(CharSequence error, Drawable icon) {
        errorMessage = TextUtils.stringOrSpannedString(error);
    }
    
    /**
     * Returns the error message that was set using
     * {@link #setError(CharSequence, Drawable)} or null if no error was set
     * 
     * @return error message or null the default value
     * @see #setError(CharSequence, Drawable)
     */
    public CharSequence getError() {
        return errorMessage;
    }
    
    public int getErrorX() {
        // Offset that lines up the right edges. For example, a parent 400 px wide and a popup 150
        // px wide give 250. The offset is negative when the popup is wider than the parent.
        return errorParent.getWidth() - getWidth();
    }
    
    public int getErrorY() {
        return 0;
    }
    
    private void chooseSize(CharSequence error, TextView textView) {
        int padding_offset = textView.getPaddingLeft() + textView.getPaddingRight();
        int padding_offset_height = textView.getPaddingTop() + textView.getPaddingBottom();
        
        // Before the parent is measured its width is 0, so the text is laid out at 200 px instead.
        int defaultWidthInPixels = errorParent.getWidth() == 0 ? 200 : errorParent.getWidth() + padding_offset;
        
        // Figure out how big the text would be if we laid it out to the width of the error parent.
        StaticLayout l = new StaticLayout(error, textView.getPaint(), defaultWidthInPixels,
                Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        // The popup width is the widest actual line plus horizontal padding, not the full layout
        // width. For example, lines of 120.3 and 80 px with 10 px of padding give 131.
        float max = 0;
        for (int i = 0; i < l.getLineCount(); i++) {
            max = Math.max(max, l.getLineWidth(i));
        }
        
        setWidth((int) Math.ceil(max) + padding_offset);
        setHeight(l.getHeight() + padding_offset_height);
    }
    
    public void showError() {
        // Nothing is shown until setError has supplied a message.
        if (errorMessage == null) {
            return;
        }
        
        // Dismisses first, so the popup is shown again with the new text and size.
        if (isShowing()) {
            hideError();
        }
        
        errorTextView.setText(errorMessage);
        chooseSize(errorMessage, errorTextView);
        showAsDropDown(errorParent, getErrorX(), getErrorY());
    }
}
