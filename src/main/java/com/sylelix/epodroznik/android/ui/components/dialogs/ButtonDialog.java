/*
 * Dialog with a single button that reports through an OnDialogResultListener: pressing the button
 * sends ACCEPT_RESULT and cancelling the dialog sends DEVICE_BUTTON_CANCEL_RESULT, each with the
 * current viewId.
 */
package com.sylelix.epodroznik.android.ui.components.dialogs;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

public class ButtonDialog extends DialogBase {

	public static final int ACCEPT_RESULT = 1;

	public static final int DEVICE_BUTTON_CANCEL_RESULT = 2;

	protected OnDialogResultListener onDialogResultListener;

	private Button button;

	ButtonDialog(Button button) {
		this.button = button;
	}

	public Button getButton() {
		return button;
	}

	/**
	 * Needs the dialog already stored by fill. Both handlers read the listener and viewId fields
	 * when the event fires, so a later call replaces the listener.
	 */
	public void setOnButtonClickListener(final OnDialogResultListener onDialogResultListener) {
		this.onDialogResultListener = onDialogResultListener;
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				ButtonDialog.this.onDialogResultListener.onDialogResult(ButtonDialog.this,
						DEVICE_BUTTON_CANCEL_RESULT,
						viewId);
			}
		});
		View.OnClickListener dialogClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonDialog.this.onDialogResultListener.onDialogResult(ButtonDialog.this, ACCEPT_RESULT,
						viewId);
			}
		};

		button.setOnClickListener(dialogClickListener);
	}

}
