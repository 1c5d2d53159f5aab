package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;

/**
 * UI component that displays information about third party licenses used in the
 * app.
 */
public class ThirdPartyLicensesView extends LinearLayout {

	public ThirdPartyLicensesView(Context context) {
		super(context);
		inflate(context, R.layout.component_third_party_licenses, this);

		// Called after inflate so findViewById can find the license text views.
		makeLinks();
	}

	/**
	 * Adds proper links about licenses to the view.
	 */
	private void makeLinks() {
		int views[] = new int[] { R.id.component_tpl_osm_code_license,
				R.id.component_tpl_osm_content_license,
				R.id.component_tpl_jackson_license,
				R.id.component_tpl_jsoup_license, R.id.component_tpl_slf4j_license };

		for (int i = 0; i < views.length; i++) {
			TextView view = (TextView) findViewById(views[i]);
			// Ids absent from the layout are skipped. LinkMovementMethod makes links in each text
			// clickable.
			if (view != null) {
				view.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
	}

}
