/*
 * Fetches city suggestions for a typed pattern in the background and fills a suggestion adapter
 * with the results, sorted with the biggest cities first. onSearch cancels the previous search and
 * starts a GUI task on the executor. That task blocks on a second web-service call and posts every
 * view and adapter change back through a Handler. setView must run before a search, because the
 * task calls the view's progress methods. Errors go to the optional web-service listener, and the
 * list is emptied.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import android.content.Context;
import android.os.Handler;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.datamodel.Scope;
import com.sylelix.epodroznik.android.datamodel.User;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.IWebServiceListener;
import com.sylelix.epodroznik.android.webservice.WebServiceExecutor;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSFullyQualifiedCityExt;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class CitySelectorController implements ISelectorController {
	private SuggestionAdapter adapter;
	private ISelectorView view;
	private IWebServiceListener listener;

	private Runnable searchByNameTask;
	private Future<?> future;
	protected WebServiceExecutor webServiceExecutor = new WebServiceExecutor();

	public CitySelectorController(Context context) {
		adapter = new SuggestionAdapter(context);
	}

	@Override
	public void onSearch(String pattern, Scope scope, boolean isCurrentLocationPushed) {
		// The previous future is cancelled before the new one starts, so only the latest pattern's
		// results should reach the adapter.
		searchByNameTask = new SearchByNameGUITask(pattern);
		webServiceExecutor.killFutue(future);
		future = webServiceExecutor.executeGUITask(searchByNameTask);
	}

	@Override
	public void setView(ISelectorView view) {
		this.view = view;
		view.setAdapter(adapter);
	}

	@Override
	public boolean hasSuggestions() {
		return adapter != null && !adapter.isEmpty();
	}

	private void onWebServiceException(Exception e) {
		if (listener != null) {
			// Listeners are optional; without one, the error is only reflected by the list being
			// emptied.
			listener.onWebServiceException(e, Integer.MAX_VALUE);
		}
	}

	@Override
	public void setWebServiceListener(IWebServiceListener listener) {
		this.listener = listener;
	}

	@Override
	public void onMapSearch(double latitude, double longitude) {
	}

	@Override
	public void setCountryScopeId(Long countryScopeId) {
	}

	@Override
	public void setForcingScopeCountryId(boolean forcing) {
	}

	private class SearchByNameGUITask implements Runnable {
		protected Future webServicePending;
		private String pattern;
		private Handler handler;
		private User user;

		private SearchByNameGUITask(String pattern) {
			// The user is read when the task is built on the calling thread, not when it runs.
			user = EPApplication.getDataStore().getUser();
			this.pattern = pattern;
			// The Handler binds to the looper of the thread that constructs the task, so the
			// posted runnables run there rather than on the executor thread.
			handler = new Handler();
		}

		@Override
		public void run() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					view.showInProgress();
				}
			});

			SearchByNameTask searchByNameTask = new SearchByNameTask(user,
					pattern);
			// Any earlier pending web call held by this same task object is cancelled before the
			// new call starts.
			webServiceExecutor.killFutue(webServicePending);
			webServicePending = webServiceExecutor
					.executeCallable(searchByNameTask);
			try {
				// Blocks the executor thread until the web call finishes or fails.
				final PListImpl<PWSFullyQualifiedCityExt> list = (PListImpl<PWSFullyQualifiedCityExt>) webServicePending
						.get();
				
				if (list != null) {
					// Sorting happens on the worker thread, before the hand-off, so the adapter
					// receives items already in display order.
					Collections.sort(list, new CityNameSizeComparator(pattern));
				} 
					
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Clearing and refilling are done in one posted block, so the adapter is
						// never seen half replaced.
						adapter.clear();
						if (list != null) {
							for (PWSFullyQualifiedCityExt value : list) {
								adapter.add(DataModelConverter.convertCity(value));
							}
						}
					}
				});

			} catch (Exception e) {
				// Any failure, including an interrupted wait, is reported and leaves an empty
				// list.
				onWebServiceException(e);
				handler.post(new Runnable() {
					@Override
					public void run() {
						adapter.clear();
					}
				});
			} finally {
				// The indicator is hidden only when the call has finished; if the wait ended while
				// the call was still running, the indicator stays visible.
				if (webServicePending == null || webServicePending.isDone()) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Passes whether any suggestions are present, so the view can choose
							// between showing the list and an empty state.
							view.hideInProgress(!adapter.isEmpty());
						}
					});
				}
			}
		}
	}

	private class SearchByNameTask implements
			Callable<PListImpl<PWSFullyQualifiedCityExt>> {
		private String pattern;
		private PWSUserInfo wsUser;

		private SearchByNameTask(User user, String pattern) {
			// The user info is converted when the task is built, so a null user fails in the
			// constructor, inside the GUI task's run.
			this.wsUser = DataModelConverter.convertUserInfo(user.getUserInfo());
			this.pattern = pattern;
		}

		@Override
		public PListImpl<PWSFullyQualifiedCityExt> call()
				throws Exception {
			return WebServiceHelper.getWebService().getCitySuggestion(pattern,
					false, false, false, false, false, this.wsUser);
		}
	}

	private class CityNameSizeComparator implements Comparator<PWSFullyQualifiedCityExt> {

		private String pattern;

		public CityNameSizeComparator(String pattern) {
			this.pattern = pattern;
		}

		/**
		 * Orders very big cities first, then big cities, then by name. For example, a big city
		 * named "B" comes before an ordinary city named "A".
		 */
		@Override
		public int compare(PWSFullyQualifiedCityExt lhs, PWSFullyQualifiedCityExt rhs) {

			int comapre = compareCitySizes(lhs, rhs);
			if (comapre != 0) {
				return comapre;
			}

			// false limits the tie-break to city names; province, district and commune are
			// ignored.
			return compareNames(lhs, rhs, false);
		}

		public int compareCitySizes(PWSFullyQualifiedCityExt lhs, PWSFullyQualifiedCityExt rhs) {
			int compare = compareSizes(lhs.isVeryBigCity(), rhs.isVeryBigCity());
			if (compare == 0) {
				return compareSizes(lhs.isBigCity(), rhs.isBigCity());
			}
			return compare;
		}

		/**
		 * When forAdminEntities is true, equal names fall back to province, then district, then
		 * commune.
		 */
		public int compareNames(PWSFullyQualifiedCityExt lhs, PWSFullyQualifiedCityExt rhs, boolean forAdminEntities) {
			int compare = compareLocalized(lhs.getFqc().getName(), rhs.getFqc().getName());
			if (compare == 0 && forAdminEntities) {
				compare = compareLocalized(lhs.getFqc().getProvinceName(), rhs.getFqc().getProvinceName());
				if (compare == 0) {
					compare = compareLocalized(lhs.getFqc().getDistrictName(), rhs.getFqc().getDistrictName());
					if (compare == 0) {
						compare = compareLocalized(lhs.getFqc().getCommuneName(), rhs.getFqc().getCommuneName());
					}
				}
			}
			return compare;
		}

		/**
		 * Names are trimmed and compared ignoring case; a null name sorts after any non-null one.
		 */
		private int compareLocalized(String lhsName, String rhsName) {
			if (lhsName != null && rhsName != null) {
				return lhsName.trim().compareToIgnoreCase(rhsName.trim());
			} else if (lhsName == null && rhsName == null) {
				return 0;
			} else if (lhsName == null ) {
				return 1;
			} else {
				return -1;
			}
		}

		/**
		 * true sorts before false, so flagged cities come first.
		 */
		private int compareSizes(boolean lhs, boolean rhs) {
			if (lhs == rhs) {
				return 0;
			} else {
				if (lhs && !rhs) {
					return -1;
				} else {
					return 1;
				}
			}
		}
	}

}
