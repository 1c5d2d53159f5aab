/*
 * Shows one ticket order as a row: its multiplier, a discount or traveller-type label, the total
 * price, the tariff name and an optional struck-out price. The constructor inflates the layout and
 * fixes edit mode once. fill binds the order and the stick, tab and position indices that the
 * remove and edit clicks pass to IPlaceItemListener. The tariff info icon opens a dialog built
 * from the order stored by fill, so fill must run before that icon is clicked.
 */
package com.sylelix.epodroznik.android.ui.components.forms.ticketdefine.items;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.datamodel.Discount;
import com.sylelix.epodroznik.android.datamodel.MultipliedTicketOrder;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogBase;
import com.sylelix.epodroznik.android.ui.components.dialogs.DialogUtils;
import com.sylelix.epodroznik.android.ui.components.dialogs.OnDialogResultListener;
import com.sylelix.epodroznik.android.ui.components.dialogs.TwoButtonDialog;
import com.sylelix.epodroznik.android.ui.components.forms.TariffView;
import com.sylelix.epodroznik.android.ui.components.items.ClickableItem;
import com.sylelix.epodroznik.android.ui.components.items.DescriptionUtils;

public class PlaceItem extends LinearLayout {

	/**
	 * This may be null, in which case remove and edit clicks do nothing.
	 */
	private IPlaceItemListener listener;
	private MultipliedTicketOrder ticketOrder;
	/**
	 * These three indices are set only by fill and are passed back unchanged in the listener
	 * callbacks.
	 */
	private int stickPosition;
	private int productTabNumber;
	private int position;

	private TextView counterView;
	private TextView discountView;
	private TextView priceView;
	private TextView strikedPriceView;
	private TextView strikedPriceLabel;
	private ImageView removeView;
	private ClickableItem editView;
	private TextView tariffView;
	private ImageView tariffInfoView;

	public PlaceItem(Context context, boolean isEditEnable) {
		super(context);
		retrieveComponenets(isEditEnable);
	}

	private void retrieveComponenets(boolean isEditEnable) {
		inflate(getContext(), R.layout.item_define_place, this);

		counterView = (TextView) findViewById(R.id.item_define_place_counter);
		discountView = (TextView) findViewById(R.id.item_define_place_discount);
		priceView = (TextView) findViewById(R.id.item_define_place_price);
		strikedPriceView = (TextView) findViewById(R.id.item_define_place_striked_price);
		strikedPriceLabel = (TextView) findViewById(R.id.item_define_place_striked_price_label);
		// ORs in the strike-through flag so the existing paint flags are kept.
		strikedPriceView.setPaintFlags(strikedPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		removeView = (ImageView) findViewById(R.id.item_define_place_remove);

		tariffView = (TextView) findViewById(R.id.item_define_place_tariff);
		tariffInfoView = (ImageView) findViewById(R.id.item_define_place_tariff_info);

		editView = (ClickableItem) findViewById(R.id.item_define_place_edit);

		// Remove and edit get this listener only in edit mode, while tariff info always gets it.
		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.item_define_place_remove:
					if (listener != null)
						listener.onPlaceRemoveButtonClicked(stickPosition, productTabNumber, position);
					break;
				case R.id.item_define_place_edit:
					if (listener != null)
						listener.onPlaceEditButtonClicked(stickPosition, productTabNumber, position);
					break;
				case R.id.item_define_place_tariff_info:
					onPlaceTariffInfoButtonClicked();
					break;
				default:
					break;
				}
			}
		};
		customizeEditMode(isEditEnable, onClickListener);
		tariffInfoView.setOnClickListener(onClickListener);
	}

	private void customizeEditMode(boolean isEditEnable, OnClickListener onClickListener) {
		// Takes the first inflated child's layout params, or creates match-parent by wrap-content
		// params if it has none. It then sets the margins and applies the params to this row
		// itself.
		LayoutParams layoutParams = (LayoutParams) this.getChildAt(0).getLayoutParams();
		if (layoutParams == null)
			layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (isEditEnable) {
			// setMargins takes raw pixels, not dp.
			layoutParams.setMargins(0, 4, 0, 4);

			removeView.setOnClickListener(onClickListener);
			editView.setOnClickListener(onClickListener);
			removeView.setVisibility(View.VISIBLE);
		} else {
			layoutParams.setMargins(0, 0, 0, 0);

			removeView.setVisibility(View.GONE);
			// In read-only mode the edit area gets no click listener and loses its background and
			// content description.
			editView.setBackgroundResource(0);
			editView.setContentDescription(null);
		}
		this.setLayoutParams(layoutParams);
	}

	public void fill(int stickPosition, int productTabNumber, int position, MultipliedTicketOrder ticketOrder) {
		this.stickPosition = stickPosition;
		this.productTabNumber = productTabNumber;
		this.position = position;
		Integer price;
		counterView.setText(Integer.toString(ticketOrder.getMultipliedPlace().getMultipler()));
		Discount discount = ticketOrder.getMultipliedPlace().getPlace().getDiscount();
		// Picks the label in this order: the discount name first; if there is no discount, the
		// traveller-type title for a non-human entity; otherwise the no-discount text.
		if (discount != null) {
			discountView.setText(DescriptionUtils.getDiscountNameWithDiff(discount));
		} else if (!ticketOrder.getTariff().getTravellingEntityType().isHuman()) {
			discountView.setText(TicketUtils.getTravellingEntityTypeTitle(getContext(), ticketOrder.getTariff()
					.getTravellingEntityType()));
		} else {
			discountView.setText(R.string.ep_str_no_discount);
		}
		// Shows the total for all places, e.g. a multiplier of 3 and a unit price of 1200 give
		// 3600.
		priceView.setText(PriceUtils
				.formatPrize(ticketOrder.getMultipliedPlace().getMultipler()
						* ticketOrder.getMultipliedPlace().getPlace().getPrice()));
		tariffView.setText(ticketOrder.getTariff().getName());
		this.ticketOrder=ticketOrder;

		// The struck-out price is null when there is no purchasing process data or the data holds
		// none, and then both its label and its value are hidden.
		if (ticketOrder.getTariff().getPurchasingProcessData() != null) {
			price = ticketOrder.getTariff().getPurchasingProcessData().getStrikedOutPrice();
		}else{
			price=null;
		}
		
		if (price != null) {
			// Scaled by the multiplier like the main price, e.g. 1500 × 3 gives 4500.
			price = price * ticketOrder.getMultipliedPlace().getMultipler();
			strikedPriceLabel.setVisibility(View.VISIBLE);
			strikedPriceView.setVisibility(View.VISIBLE);
			strikedPriceView.setText(PriceUtils.formatPrize(price));
		} else {
			strikedPriceView.setVisibility(View.GONE);
			strikedPriceLabel.setVisibility(View.GONE);
		}
		

	}

	public IPlaceItemListener getListener() {
		return listener;
	}

	public void setListener(IPlaceItemListener listener) {
		this.listener = listener;
	}

	public View getRemoveButtonView() {
		return removeView;
	}
	
	private void onPlaceTariffInfoButtonClicked(){
		// Creates the dialog with empty title and message strings, then sets the tariff title and
		// an OK label with null as the second label. Its content is a TariffView of the stored
		// order's tariff, and any button just hides the dialog.
		TwoButtonDialog oneButtonDialog = DialogUtils.createTwoButtonDialog(getContext(), "", "");
		oneButtonDialog.setTitle(R.string.ep_str_tariff);
		oneButtonDialog.setButtonsLabels(getContext().getString(R.string.ep_str_button_ok), null);
		TariffView v=new TariffView(getContext());
		
		v.fill(ticketOrder.getTariff(), null, false, true, true);
		oneButtonDialog.setContent(v, 0);
		oneButtonDialog.setOnButtonClickListener(new OnDialogResultListener() {
			
			@Override
			public void onDialogResult(DialogBase source, int buttonID, int checkBoxResult) {
				source.hide();
			}
		});
		oneButtonDialog.show();
	}

	/**
	 * Passes the message through to the edit area's setError.
	 */
	public void setError(String eror) {
		editView.setError(eror);
	}
}
