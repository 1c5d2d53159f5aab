/*
 * Finds the stick of a search result that offers door-to-door service, and runs the dialog that
 * collects pick-up and drop-off addresses for it. A dialog is built once with
 * createDoor2DoorDialog. Then showDoor2DoorDialog stores a stick as the form's tag, fills the form
 * and shows it. On accept, the form is validated, and the tagged stick plus the typed addresses
 * are turned into Door2DoorData and passed to the listener. showDoor2DoorDialog must run before
 * the user accepts, because the accept handler reads the stick back from the form's tag.
 */
package com.sylelix.epodroznik.android.common;

import android.content.Context;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.Door2DoorData;
import com.sylelix.epodroznik.android.datamodel.SingleSearchingResult;
import com.sylelix.epodroznik.android.datamodel.Stick;
import com.sylelix.epodroznik.android.datamodel.StickIdWithDates;
import com.sylelix.epodroznik.android.datamodel.StickWithSellingData;
import com.sylelix.epodroznik.android.datamodel.SubStickIdWithDates;
import com.sylelix.epodroznik.android.ui.components.dialogs.ButtonDialog;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;
import com.sylelix.epodroznik.android.ui.components.forms.door2door.Door2DoorForm;

import java.util.ArrayList;
import java.util.List;

/**
 * Usluga "od drzwi do drzwi": etap polaczenia z ta usluga i dialog z adresami odbioru i dowozu.
 */
public class Door2DoorUtils {

	public interface OnD2DDialogListener {
		void onDoor2DoorOrdered(Door2DoorData data);
	}

	/**
	 * Returns the first stick with door-to-door service, in list order. Returns null when the
	 * result has no stick list or no stick offers the service.
	 */
	public static StickWithSellingData getD2DStick(SingleSearchingResult result) {
		if (result.getSticks() != null) {
			for (StickWithSellingData stick : result.getSticks()) {
				if (stick.hasDoor2Door()) {
					return stick;
				}
			}
		}
		return null;
	}

	public static ButtonDialog createDoor2DoorDialog(Context context, final OnD2DDialogListener listener) {
		final ButtonDialog dialog = DialogUtils.createOneButtonDialog(context,
				context.getString(R.string.ep_str_d2d_dialog_title), null,
				context.getString(R.string.ep_str_button_next));
		final Door2DoorForm form = new Door2DoorForm(context);
		dialog.setContent(form, 0);
		dialog.setOnButtonClickListener(new OnDialogResultListener() {

			@Override
			public void onDialogResult(DialogBase sender, int resultCode, int senderViewId) {
				// Only an accepted, valid form hides the dialog and notifies the listener. An
				// invalid form returns early, so the dialog stays open for correction. Any other
				// result code just hides the dialog.
				if (resultCode == ButtonDialog.ACCEPT_RESULT) {
					if (!form.isValid(true)) {
						return;
					}
					dialog.hide();
					listener.onDoor2DoorOrdered(createDoor2DoorData(form, (StickWithSellingData) form.getTag()));
				} else {
					dialog.hide();
				}
			}
		});
		return dialog;
	}

	/**
	 * The accept handler was created without a stick and takes it from this tag. The dialog's
	 * content must be the Door2DoorForm set by createDoor2DoorDialog, or the cast fails.
	 */
	public static void showDoor2DoorDialog(ButtonDialog dialog, StickWithSellingData stick) {
		Door2DoorForm form = (Door2DoorForm) dialog.getContent();
		form.setTag(stick);
		form.fill(stick);
		dialog.show();
	}

	/**
	 * Copies the id, departure time and connection time of every simple stick in the stick, so the
	 * order lists each leg with its dates, next to the two addresses from the form.
	 */
	private static Door2DoorData createDoor2DoorData(Door2DoorForm form, StickWithSellingData stick) {
		List<SubStickIdWithDates> subSticks = new ArrayList<SubStickIdWithDates>();
		for (Stick s : stick.getSimpleSticks()) {
			subSticks.add(new SubStickIdWithDates(s.getStickId(), s.getGoDateTime(), s.getConnectionDateTime()));
		}
		StickIdWithDates stickId = new StickIdWithDates();
		stickId.setStickIdsWithDates(subSticks);

		Door2DoorData data = new Door2DoorData();
		data.setStickId(stickId);
		data.setPickUpAddress(form.pickUpAddressText());
		data.setDropOffAddress(form.dropOffAddressText());
		return data;
	}
}
