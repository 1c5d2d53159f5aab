/*
 * Wraps one Toast with a custom inflated view, so repeated show calls reuse and update the same
 * toast instead of creating new ones. The constructor builds the layout and the toast; show sets
 * the text and duration before displaying; cancel hides it.
 */
package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.epodroznik.android.R;

public class SingleToast {

	private Toast toast;
	private TextView textView;

	public SingleToast(Context context) {
		// Uses the toast_bg drawable as the default background.
		this(context, context.getResources().getDrawable(R.drawable.toast_bg));
	}


	public SingleToast(Context context, Drawable background) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, because the view is handed to the Toast through setView.
		View layout = inflater.inflate(R.layout.component_toast, null);
		layout.setBackgroundDrawable(background);
		textView = (TextView) layout.findViewById(R.id.toast_text);
		toast = new Toast(context);
		// Vertical centring is set only below SDK 30. On newer versions the toast keeps its
		// default position.
		if (Build.VERSION.SDK_INT < 30) {
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        }
		toast.setView(layout);
	}

	@SuppressWarnings("deprecation")
	public void setTextAppearance(int res) {
		textView.setTextAppearance(textView.getContext(), res);
	}

	/**
	 * Duration is a Toast duration such as LENGTH_SHORT or LENGTH_LONG. The text is always
	 * updated, so on API 28 and above a toast that is already showing changes its text without
	 * being shown again.
	 */
	public void show(CharSequence text, int duration) {
		textView.setText(text);
		toast.setDuration(duration);

		// On API 28+ only show the toast if its view is not already visible
		if (Build.VERSION.SDK_INT < 28 || !toast.getView().isShown()) {
			toast.show();
		}
	}

	public void cancel() {
		toast.cancel();
	}
}
