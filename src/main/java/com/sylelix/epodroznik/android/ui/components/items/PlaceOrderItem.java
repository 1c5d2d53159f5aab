/*
 * Row for one ordered place, built in code: a weighted description text and a remove button side
 * by side. fill writes the discount description and price. setTag copies the tag onto the button,
 * so a listener set through setRemoveButtonOnClickListener can read the place's tag from the
 * clicked button.
 */
package com.sylelix.epodroznik.android.ui.components.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.PriceUtils;
import com.sylelix.epodroznik.android.datamodel.IPlace;

/**
 * Componen for duplicated place layout
 */
public class PlaceOrderItem extends LinearLayout {

  private TextView descriptionTextView;
  private Button removeButton;

  public PlaceOrderItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    createComponents();
  }

  public PlaceOrderItem(Context context) {
    super(context);
    createComponents();
  }

  private void createComponents() {
    setOrientation(LinearLayout.HORIZONTAL);
    descriptionTextView = new TextView(getContext());
    descriptionTextView.setTextAppearance(getContext(), R.style.TextView);
    // Width 0 with weight 1 gives the text all the horizontal space the button leaves.
    LayoutParams descriptionParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
    descriptionParams.weight = 1;
    addView(descriptionTextView, descriptionParams);
    removeButton = new Button(getContext());
    // The icon is drawn on the left with no text, and the background is null so only the icon
    // shows.
    removeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_remove, 0, 0, 0);
    removeButton.setBackgroundDrawable(null);
    addView(removeButton);
  }

  public void setRemoveButtonOnClickListener(View.OnClickListener listener) {
    removeButton.setOnClickListener(listener);
  }

  /**
   * Fill component for specified place
   */
  public void fill(IPlace place) {
    StringBuilder descriptionBuilder = new StringBuilder();
    // The text reads " <discount or no-discount> <formatted price>" and always starts with a
    // space.
    if (place.getDiscount() != null) {
      descriptionBuilder.append(" ");
      descriptionBuilder.append(DescriptionUtils.getDiscountNameOnlyPrecentValue(place.getDiscount()));
    } else {
      descriptionBuilder.append(" ");
      descriptionBuilder.append(getContext().getString(R.string.ep_str_no_discount));
    }
    descriptionBuilder.append(" ");
    descriptionBuilder.append(PriceUtils.formatPrize(place.getPrice()));
    descriptionTextView.setText(descriptionBuilder.toString());
  }

  @Override
  public void setTag(Object tag) {
    // The button gets the same tag as the row, so its click handler can tell which place to
    // remove.
    super.setTag(tag);
    removeButton.setTag(tag);
  }

}
