package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup menu shown under an anchor view (the header). Its frame comes from a layout, the content
 * is put into the frame.
 */
public class QuickAction {

	private Context context;
	private PopupWindow popup;
	private ViewGroup frame;

	/**
	 * @param context
	 *            context of the popup
	 * @param frameLayoutResId
	 *            layout of the popup frame (a {@link ViewGroup}) the content is put into
	 */
	public QuickAction(Context context, int frameLayoutResId) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		frame = (ViewGroup) inflater.inflate(frameLayoutResId, null);

		popup = new PopupWindow(frame, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setContentView(int layoutResId) {
		frame.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(layoutResId, frame, true);
	}

	public void setContentView(View view) {
		frame.removeAllViews();
		frame.addView(view);
	}

	public View findViewById(int id) {
		return frame.findViewById(id);
	}

	public boolean isShowing() {
		return popup.isShowing();
	}

	public void hide() {
		if (popup.isShowing()) {
			popup.dismiss();
		}
	}

	/**
	 * Shows the popup under the anchor view.
	 *
	 * @param gravity
	 *            alignment of the popup to the anchor
	 * @param xOffset
	 *            horizontal offset from the anchor
	 * @param yOffset
	 *            vertical offset from the anchor
	 * @param anchor
	 *            view the popup is shown under
	 */
	public void showAtLocation(int gravity, int xOffset, int yOffset, View anchor) {
		popup.showAsDropDown(anchor, xOffset, yOffset, gravity);
	}
}
