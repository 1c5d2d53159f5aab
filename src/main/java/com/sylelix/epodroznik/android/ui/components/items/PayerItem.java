/*
 * Shows a payer's contact details as one multi-line text through DescriptionItem.setDescription.
 */
package com.sylelix.epodroznik.android.ui.components.items;

import android.content.Context;
import android.util.AttributeSet;

import com.sylelix.epodroznik.android.datamodel.Payer;

public class PayerItem extends DescriptionItem {

  public PayerItem(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void fill(Payer payer) {
    StringBuilder descriptionBuilder = new StringBuilder();
    // Builds four lines: forename and surname, street and building number, postal code and city,
    // then email. A null payer gives an empty description.
    if (payer != null) {
      descriptionBuilder.append(payer.getForename());
      descriptionBuilder.append(" ");
      descriptionBuilder.append(payer.getSurname());
      descriptionBuilder.append("\n");
      descriptionBuilder.append(payer.getStreet());
      descriptionBuilder.append(" ");
      descriptionBuilder.append(payer.getBuildingNumber());
      descriptionBuilder.append("\n");
      descriptionBuilder.append(payer.getPostalCode());
      descriptionBuilder.append(" ");
      descriptionBuilder.append(payer.getCityName());
      descriptionBuilder.append("\n");
      descriptionBuilder.append(payer.getEmail());
    }
    setDescription(descriptionBuilder.toString());
  }

}
