/*
 * Abstract base for ticket-header controllers that shows a carrier card in one fullscreen
 * two-button dialog. The dialog is built once in the constructor through createDialog. Its click
 * listener hides the dialog window whatever button is pressed. showCarrierDialog relabels that
 * same dialog and fills it with a lazily created CarrierView, which is then reused and only
 * refilled on later calls. Web service exceptions go to the activity's in-progress manager, which
 * handles only the common ones.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketView;

import android.content.Context;

import com.sylelix.epodroznik.android.IWebServiceActivity;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.CarrierCard;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;
import com.sylelix.epodroznik.android.ui.components.dialogs.TwoButtonDialog;
import com.sylelix.epodroznik.android.ui.components.forms.CarrierView;
import com.sylelix.epodroznik.android.ui.components.reservationsummary.RegulationsController;
import com.sylelix.epodroznik.android.webservice.IWebServiceListener;

public abstract class BaseTicketHeaderViewFlowController implements IWebServiceListener, ICarrierCardView {

	protected IWebServiceActivity wsActivity;
	/**
	 * Passed with the carrier view as the second argument of setContent in showCarrierDialog.
	 */
	protected static final int CARRIER = 2;

	private Context context;
	private TwoButtonDialog dialog;
	private CarrierView carrierView;

	public BaseTicketHeaderViewFlowController(IWebServiceActivity wsActivity, Context context) {
		this.context = context;
		this.wsActivity = wsActivity;
		// createDialog is overridable and runs here, during construction, before any subclass
		// constructor body has run.
		dialog = createDialog();
		dialog.setOnButtonClickListener(new OnDialogResultListener() {

			@Override
			public void onDialogResult(DialogBase dialog, int resultCode, int requestCode) {
				dialog.getDialogWindow().hide();
			}
		});

	}

	public Context getContext() {
		return context;
	}

	protected TwoButtonDialog createDialog() {
		TwoButtonDialog dialog = DialogUtils.createTwoButtonDialog(getContext(), getContext().getString(
				R.string.ep_str_button_save), getContext().getString(R.string.ep_str_button_cancel));
		dialog.setFullscreen(true);
		return dialog;
	}

	public void showCarrierDialog(CarrierCard carrierCard, String carrierBrandName) {
		dialog.setFullscreen(true);
		dialog.setContent(getCarrierView(carrierCard, carrierBrandName), CARRIER);
		dialog.setTitle(R.string.ep_str_creditor_card);
		// Replaces the save/cancel labels set in createDialog with an OK label and a null second
		// label.
		dialog.setButtonsLabels(getContext().getString(R.string.ep_str_button_ok), null);
		dialog.show();
	}

	protected CarrierView getCarrierView(CarrierCard carrierCard, String carrierBrandName) {
		// The view and its RegulationsController are created on the first call only, so every
		// later dialog reuses the same instance.
		if (carrierView == null) {
			carrierView = new CarrierView(getContext());
			RegulationsController regulations = new RegulationsController(getContext());
			regulations.setWsActivity(wsActivity);
			carrierView.setController(regulations);
		}
		// Refilled on every call, so the shared view always shows the card that was passed most
		// recently.
		carrierView.setCarrier(carrierCard, carrierBrandName);
		return carrierView;
	}

	public void onWebServiceException(Exception exception, int methodId) {
		// Only the common exceptions are handled for any methodId; nothing here depends on which
		// call failed.
		wsActivity.getInProgressComponentsManager().handleOnlyCommonExceptions(exception, methodId);
	}

}
