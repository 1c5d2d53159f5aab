/*
 * Row view for a payment method. It inflates the payment layout, caches its views, shows the
 * method's name and description through fill, and dims itself when disabled.
 */
package com.sylelix.epodroznik.android.ui.components.items;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.CachableImageLoader;
import com.sylelix.epodroznik.android.common.IImageLoader;
import com.sylelix.epodroznik.android.datamodel.PaymentMethod;

/**
 * Item representing a payment method
 */
public class PaymentItem extends ClickableItem {

  private ImageView image;
  private TextView description;
  private TextView name;
  private IImageLoader imageLoader;

  public PaymentItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Inflates into this view so that retrieveComponents can find the children.
    inflate(getContext(), R.layout.item_payment, this);
    retrieveComponents();
  }

  public PaymentItem(Context context) {
    super(context);
    inflate(getContext(), R.layout.item_payment, this);
    retrieveComponents();
  }

  private void retrieveComponents() {
    image = (ImageView) findViewById(R.id.item_payment_image);
    description = (TextView) findViewById(R.id.item_payment_description);
    name = (TextView) findViewById(R.id.item_payment_name);
    imageLoader = new CachableImageLoader();
  }

  public void fill(PaymentMethod method) {
    name.setText(method.getName());
    description.setText(method.getDescription());
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Passes the enabled state on to both texts so their state-dependent styling follows. The
    // image is dimmed with alpha on a 0 to 255 scale: 255 is fully opaque and 100 is about 39
    // percent.
    super.setEnabled(enabled);
    name.setEnabled(enabled);
    description.setEnabled(enabled);
    if (enabled) {
      image.setAlpha(255);
    } else {
      image.setAlpha(100);
    }
  }

}
