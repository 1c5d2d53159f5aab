/*
 * Inflates the error-label layout into a fresh TextView on each call. It either returns that view
 * as is or wraps it in an ErrorPopup anchored to the given view.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;

public class ErrorTipFactory {
    
    private static TextView getErrorView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root the inflated view is not attached and gets no layout params from a
        // parent.
        return (TextView) inflater.inflate(R.layout.component_error_label, null);
    }
    
    public static ErrorPopup getErrorPopup(Context context, View errorTipParent) {
        TextView tv = getErrorView(context);
        return new ErrorPopup(tv, errorTipParent);
    }
    
    public static TextView getErrorLabel(Context context) {
        return getErrorView(context);
    }
    
}
