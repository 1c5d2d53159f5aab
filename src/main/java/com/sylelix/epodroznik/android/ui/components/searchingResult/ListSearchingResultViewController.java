/*
 * Drives a lazily built result list: getView creates the adapter and the list view together, and
 * the other calls forward results, progress state and alternatives to that adapter. fill also
 * decides whether the "earlier" and "later" rows at the list ends are shown, based on the search
 * date and time. refreshResult maps a result id to a visible row and redraws only that row.
 * showInProgress, hideInProgress and fill use the adapter without a null check, so getView must be
 * called before them.
 */
package com.sylelix.epodroznik.android.ui.components.searchingResult;

import android.content.Context;

import com.sylelix.epodroznik.android.adapters.IResultListListener;
import com.sylelix.epodroznik.android.adapters.SimpleConnectionAdapter;
import com.sylelix.epodroznik.android.datamodel.ConnectionSearchingParams;
import com.sylelix.epodroznik.android.datamodel.SingleSearchingResult;
import com.sylelix.epodroznik.android.datamodel.autopromotion.AlternativeHeaderResultContent;
import com.sylelix.epodroznik.android.ui.StickGraphicsProvider;

import java.util.List;

public class ListSearchingResultViewController implements
		ISearchingResultViewController {

	private ListSearchResultView view;
	private SimpleConnectionAdapter adapter;

	private Context context;

	private IResultListListener resultListListener;

	public ListSearchingResultViewController(Context context,
			IResultListListener resultListListener) {
		this.context = context;
		this.resultListListener = resultListListener;
	}

	@Override
	public ListSearchResultView getView() {
		// Creating the view on first request also creates the adapter, so the adapter's existence
		// depends on this call.
		if (view == null) {
			initializeView();
		}
		return view;
	}

	private void initializeView() {
		StickGraphicsProvider stickGraphicsProvider = new StickGraphicsProvider(
				context);
		adapter = new SimpleConnectionAdapter(context, resultListListener,
				stickGraphicsProvider);
		// Both end rows start visible; fill may hide them later.
		adapter.setFirstViewVisible(true);
		adapter.setLastViewVisible(true);
		view = new ListSearchResultView(context);
		view.setAdapter(adapter);
	}

	@Override
	public void onOrientationChanged(int orientation) {

	}

	@Override
	public void showInProgress(boolean addToEnd) {
		// true appends the indicator and scrolls to the end (loading later results); false puts it
		// first and scrolls to the top.
		if (addToEnd) {
			adapter.showInProgress(false);
			view.scrollToEnd();
		} else {
			adapter.showInProgress(true);
			view.scrollToTop();
		}
	}

	@Override
	public void hideInProgress() {
		adapter.hideInProgress();
	}

	@Override
	public void fill(ConnectionSearchingParams searchParams,
			List<SingleSearchingResult> results) {
		adapter.setResults(results);

		// With neither a date nor a time, both end rows are hidden. With only a time, each row
		// depends on its own limit. With only a date, both are shown. When both are set, the rows
		// keep their previous state.
		if (searchParams.getDate() == null && searchParams.getTime() == null) {
			updateEarlierAndLaterButtonsState(false);
		} else if (searchParams.getDate() == null) {
			// Earlier is allowed when no earlier time is given or it is above zero. Later is
			// allowed when no later time is given or it is below 525600 × 60 × 1000 × 1000 =
			// 31,536,000,000,000.
			updateEarlierAndLaterButtonsState(
					searchParams.getNextEarlierTime() == null
							|| searchParams.getNextEarlierTime().getTime() > 0,
					searchParams.getNextLaterTime() == null
							|| searchParams.getNextLaterTime().getTime() < (525600L * 60 * 1000 * 1000 /** minutes in year */
							));
		} else if (searchParams.getTime() == null) {
			updateEarlierAndLaterButtonsState(true);
		}
	}

	@Override
	public void fillAlternatives(AlternativeHeaderResultContent alternatives) {
		// Unlike fill, this tolerates being called before getView.
		if (adapter != null) {
			adapter.setAlternativeHeaderResult(alternatives);
		}
	}

	private void updateEarlierAndLaterButtonsState(boolean enabled) {
		updateEarlierAndLaterButtonsState(enabled, enabled);
	}

	private void updateEarlierAndLaterButtonsState(boolean enabledForEarlier,
			boolean enabledForLater) {
		adapter.setFirstViewVisible(enabledForEarlier);
		adapter.setLastViewVisible(enabledForLater);
	}

	@Override
	public void onBack() {
	}

	@Override
	public void clear() {
		if (adapter != null) {
			adapter.clear();
		}
	}

	/**
	 * Only visible rows are searched. For example, with the first visible position at 5 and 3
	 * visible children, positions 5, 6 and 7 are checked. A match at position 6 refreshes child
	 * index 1. The loop stops at the first match.
	 */
	public void refreshResult(int resultId) {
		if (view != null && adapter != null) {
			int firstVisibleResultIndex = view.getFirstVisiblePosition();
			int lastVisibleResultIndex = firstVisibleResultIndex
					+ view.getVisibleResultsCount();
			for (int index = firstVisibleResultIndex; index < lastVisibleResultIndex; ++index) {
				SingleSearchingResult result = adapter.getItem(index);
				if (result != null && result.getId() == resultId) {
					view.refreshResult(index - firstVisibleResultIndex, result);
					return;
				}
			}
		}
	}

}
