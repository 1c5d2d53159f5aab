/*
 * Shows one ticket place line: count, discount or travelling entity description, total price, an
 * optional tariff name, and, for a cancelled place, struck-through text plus the cancellation date
 * and a negative returned amount. The constructor inflates the layout and caches the views. fill
 * is then called with the place, its tariff and whether to show the tariff name.
 */
package com.sylelix.epodroznik.android.ui.components.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.common.SmartDateFormat;
import com.sylelix.epodroznik.android.common.TicketUtils;
import com.sylelix.epodroznik.android.datamodel.Discount;
import com.sylelix.epodroznik.android.datamodel.MultipledPlace;
import com.sylelix.epodroznik.android.datamodel.Tariff;
import com.sylelix.epodroznik.android.utils.TextViewUtils;

import java.text.SimpleDateFormat;

public class PlaceItem extends RelativeLayout {
  private TextView counterView;
  private TextView discountView;
  private TextView priceView;
  private TextView rollbackInfo;
  private TextView returnAmmount;
  private TextView tariffView;

  /**
   * Static, so every PlaceItem shares one formatter, and each new PlaceItem replaces it. The
   * pattern gives day, full month name, year, a literal 'o', then 24-hour time.
   */
  private static SimpleDateFormat dateFormatter;

  public PlaceItem(Context context) {
    super(context);
    // Fills the parent's width and wraps its content height.
    setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    retrieveComponenets();
  }

  private void retrieveComponenets() {
    inflate(getContext(), R.layout.item_static_place, this);
    dateFormatter = new SmartDateFormat(getContext(), "dd MMMM yyyy 'o' HH:mm");
    counterView = (TextView) findViewById(R.id.item_static_place_counter);
    discountView = (TextView) findViewById(R.id.item_static_place_discount);
    priceView = (TextView) findViewById(R.id.item_static_place_price);
    rollbackInfo = (TextView) findViewById(R.id.item_static_place_rollback_info);
    returnAmmount = (TextView) findViewById(R.id.returnedAmmount);
    tariffView = (TextView) findViewById(R.id.item_static_place_tariff);
  }

  /**
   * Creates place view
   */
  public void fill(MultipledPlace multiplePlace, Tariff tariff, boolean displayTariffName) {
    // getColor returns a resolved color value, not a resource id: light text for cancelled places,
    // the default font color otherwise.
    int textColorId = getResources().getColor(multiplePlace.getPlace().isCancelled() ? R.color.ep_text_light : R.color.ep_def_font_color);
    counterView.setTextColor(textColorId);
    discountView.setTextColor(textColorId);
    priceView.setTextColor(textColorId);

    counterView.setText(Integer.toString(multiplePlace.getMultipler()));
    Discount discount = multiplePlace.getPlace().getDiscount();
    StringBuilder descriptionBuilder = new StringBuilder();
    // A discount shows its name and percent. With no discount, a human traveller gets the
    // no-discount string. A non-human entity gets its type title appended after any discount text,
    // with no separator.
    if (discount != null) {
      descriptionBuilder.append(DescriptionUtils.getDiscountNameOnlyPrecentValue(discount));
    } else if (tariff.getTravellingEntityType().isHuman()) {
      descriptionBuilder.append(getContext().getString(R.string.ep_str_no_discount));
    }

    if (!tariff.getTravellingEntityType().isHuman()) {
      descriptionBuilder.append(TicketUtils.getTravellingEntityTypeTitle(getContext(), tariff.getTravellingEntityType()));
    }
    discountView.setText(descriptionBuilder);
    // Total price is the place price times the multiplier. For example, multiplier 3 and price
    // 1200 pass 3600 to formatPrize.
    priceView.setText(PriceUtils.formatPrize(multiplePlace.getMultipler() * multiplePlace.getPlace().getPrice()));

    if (multiplePlace.getPlace().isCancelled()) {
      String rollbackInfoText = getContext().getString(
          R.string.ep_str_place_item_cancelled_info,
          dateFormatter.format(multiplePlace.getPlace().getCancelDate()));
      rollbackInfo.setText(rollbackInfoText);
      // The returned amount is shown as a negative number. Multiplier 2 with a gross returned
      // value of 750 gives -1500. The returned value goes through intValue before multiplying.
      String returnPrice = PriceUtils.formatPrize(multiplePlace.getMultipler()
          * multiplePlace.getPlace().getGrossPriceReturned().intValue() * -1);
      returnAmmount.setText(returnPrice);

      rollbackInfo.setVisibility(View.VISIBLE);
      markAsReturend();
      showRollbackInfo();
    } else {
      hideRollbackInfo();
    }

    // The tariff name is shown only when requested and a tariff exists. Otherwise the view is
    // removed from the layout with GONE.
    if (displayTariffName && tariff != null) {
      tariffView.setText(tariff.getName());
      tariffView.setVisibility(View.VISIBLE);
    } else {
      tariffView.setVisibility(View.GONE);
    }
  }

  /**
   * Strikes through count, discount and price to mark the place as returned.
   */
  private void markAsReturend() {
    TextView views[] = new TextView[] { counterView, discountView, priceView };
    TextViewUtils.linethrough(views);
  }

  private void hideRollbackInfo() {
    returnAmmount.setVisibility(View.GONE);
    rollbackInfo.setVisibility(View.GONE);
  }

  private void showRollbackInfo() {
    returnAmmount.setVisibility(View.VISIBLE);
    rollbackInfo.setVisibility(View.VISIBLE);
  }

  /**
   * Returns the live price view, so changes a caller makes to it appear in this row.
   */
  public TextView getPlacePriceView() {
    return priceView;
  }

}
