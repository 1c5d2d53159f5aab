/*
 * Keeps one reusable layout root whose content is swapped between a "connection not found"
 * component and an embedded progress indicator. getView installs the not-found component,
 * showInProgress replaces it with the progress indicator, and hideInProgress empties the root.
 * Results passed to fill are ignored, so the root never shows a list.
 */
package com.sylelix.epodroznik.android.ui.components.searchingResult;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.ConnectionSearchingParams;
import com.sylelix.epodroznik.android.datamodel.SingleSearchingResult;
import com.sylelix.epodroznik.android.datamodel.autopromotion.AlternativeHeaderResultContent;
import com.sylelix.epodroznik.android.ui.components.PendingGUIHelper;
import com.sylelix.epodroznik.android.ui.components.forms.ConnectionNotFound;

import java.util.List;

public class EmptySerarchingResultViewController implements ISearchingResultViewController {

	private Context context;

	private PendingGUIHelper pendingHelper;
	private ViewGroup contentRoot;

	private ConnectionNotFound connectionNotFoundComponent;

	public EmptySerarchingResultViewController(Context context,
			PendingGUIHelper pendingHelper) {
		this.context = context;
		this.pendingHelper = pendingHelper;
		// The root and the not-found component are created once here and reused on every call, so
		// repeated getView calls do not build new views.
		contentRoot = new RelativeLayout(context);
		connectionNotFoundComponent = new ConnectionNotFound(context, null);
	}

	@Override
	public View getView() {
		// The root is cleared first so the component is never added twice; the component has at
		// most one parent, the root itself.
		contentRoot.removeAllViews();
		contentRoot.addView(connectionNotFoundComponent,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return contentRoot;
	}

	/**
	 * Results are ignored because this view has nothing to list.
	 */
	@Override
	public void fill(ConnectionSearchingParams searchParams,
			List<SingleSearchingResult> results) {

	}

	@Override
	public void showInProgress(boolean addToEnd) {
		contentRoot.removeAllViews();
		// The progress indicator is drawn inside the cleared root, so it takes the place of the
		// not-found component until getView or hideInProgress runs again.
		pendingHelper.showEmbededInProgress(contentRoot,context.getString(R.string.ep_str_connection_searching_inprogress));
	}

	@Override
	public void hideInProgress() {
		// The root is left empty here; only a later getView call puts the not-found component
		// back.
		contentRoot.removeAllViews();
	}

	@Override
	public void clear() {
	}

	@Override
	public void onOrientationChanged(int orientation) {
	}

	@Override
	public void onBack() {
	}

	@Override
	public void fillAlternatives(AlternativeHeaderResultContent alternatives) {
	}

}
