/*
 * Map licence label that inflates its layout into itself. It then sets a link movement method on
 * the text view, so that links in the licence text react to taps instead of showing as static
 * text. Without that step the links would be displayed but could not be followed.
 */
package com.sylelix.epodroznik.android.ui.components.map;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;

public class EpMapLicenceLabel extends LinearLayout {

  public EpMapLicenceLabel(Context context, AttributeSet attrs) {
    super(context, attrs);

    initializeLayout(context);
  }

  private void initializeLayout(Context context) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.component_map_licence_label, this);

    TextView txt = findViewById(R.id.component_map_licence_label_txt_id);
    txt.setMovementMethod(LinkMovementMethod.getInstance());
  }

}
