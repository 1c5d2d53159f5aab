/*
 * Feeds a ListView of connection search results, mixing the stored results with up to four
 * synthetic rows: an "earlier" button, a pending spinner, an HTML alternative-result header and a
 * "later" button. The show, hide and set methods change the visibility flags. getCount adds one
 * row per visible flag to the stored results. getItemViewType, getItem and the position helpers
 * map each list position either to a row kind or to an offset into the ArrayAdapter storage, in
 * the order: earlier button, leading pending row, header, results, trailing pending row, later
 * button. getView builds or recycles the matching view and styles result rows from their
 * autopromotion params, while the header WebView runs a page built from a raw script resource and
 * calls back through a JavaScript bridge and the result-list listener.
 */
package com.sylelix.epodroznik.android.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ArrayAdapter;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.datamodel.ConnectionSearchingParams;
import com.sylelix.epodroznik.android.datamodel.SingleSearchingResult;
import com.sylelix.epodroznik.android.datamodel.autopromotion.AlternativeHeaderResultContent;
import com.sylelix.epodroznik.android.datamodel.autopromotion.BillboardParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.BorderLineParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.BorderParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.Door2DoorBillboardParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.ResultAutopromotionParams;
import com.sylelix.epodroznik.android.datamodel.autopromotion.ResultColorParams;
import com.sylelix.epodroznik.android.ui.OnTouchClickListener;
import com.sylelix.epodroznik.android.ui.StickGraphicsProvider;
import com.sylelix.epodroznik.android.ui.components.AlternativeResultHeaderView;
import com.sylelix.epodroznik.android.ui.components.EmbededInProgress;
import com.sylelix.epodroznik.android.ui.components.items.MainConnectionSearchResultItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Adapter used in search list. Besides the results it shows go earlier / later elements, a pending element and an
 * alternative header.<br/>
 * The adapter handles pagination - {@link #addResult(ConnectionSearchingParams, List)} accepts ConnectionSearchingParams to
 * check the searching direction; based on this flag results are added at the end of the list or, if set RADIO_ARRIVAL, at the beginning.
 */
public class SimpleConnectionAdapter extends ArrayAdapter<SingleSearchingResult> 
{
	/**
	 * Row kinds returned by getItemViewType; values must stay within 0..4 because getViewTypeCount
	 * reports 5 and the list uses them as recycling buckets.
	 */
	private static final int ITEM_TYPE_ITEM = 0;
	private static final int ITEM_TYPE_INPROGRESS = 1;
	private static final int ITEM_TYPE_STATIC_FIRST = 2;
	private static final int ITEM_TYPE_STATIC_LAST = 3;
	private static final int ITEM_TYPE_ALTERNATIVE_HEADER = 4; 
	
	/**
	 * Handed to every newly created result row view and used for nothing else here.
	 */
	private StickGraphicsProvider drawableMapper;
	
	//flag which tells whether pending view is visible
	private boolean isShowingPendingComponent;
	//flag which tells whether pending view is first in order
	private boolean isPendingComponentFirst;
	
	/**
	 * Whether the earlier button row occupies position 0 and the later button row the last
	 * position; each adds one to getCount.
	 */
	private boolean firstViewIsVisible;
	private boolean lastViewIsVisible;

	/**
	 * Set together with alternativeHeaderResult in setAlternativeHeaderResult: true exactly when
	 * the content is non-null.
	 */
	private volatile boolean isAlternativeHeaderVisible = false;
	private volatile AlternativeHeaderResultContent alternativeHeaderResult;
	
	/**
	 * Shared by both button rows and their containers; onClick picks the search direction from the
	 * clicked view's id.
	 */
	private View.OnClickListener btnListener;
	
	/**
	 * Script text read once in the constructor and inlined into the head of every header page.
	 */
	private final String alternativePermanentContent;
	
	private IResultListListener resultListListener;
	
	public SimpleConnectionAdapter(Context context, IResultListListener resultListListener, StickGraphicsProvider drawableMapper) {
		super(context, 0);
		this.drawableMapper = drawableMapper;
		this.resultListListener = resultListListener;
		
		btnListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the earlier button or its container starts the earlier search; any other
				// view carrying this listener, which here means the later button row, starts the
				// later search.
				if (v.getId() == R.id.component_search_list_ealier_button || v.getId() == R.id.component_search_list_ealier_button_container) {
					resultListListener.onSearchEalierClicked();
				} else {
					resultListListener.onSearchLaterClicked();
				}
			}
		};
		
		// The resource is read completely here so that building header pages later needs no
		// further I/O.
		InputStream alternativePermanentContentResource = context.getApplicationContext().getResources().openRawResource(R.raw.base_alternative_result);
		BufferedReader reader = new BufferedReader(new InputStreamReader(alternativePermanentContentResource));
		String line = "", content = "";
		try {
			while ( (line = reader.readLine() ) != null) {
				// Each line gets its newline back because readLine strips it, so a file with lines
				// "one" and "two" becomes "one", newline, "two", newline.
				content += line;
				content += "\n";
			}
		}
		catch(IOException e) {
			// A read failure is swallowed, so content keeps whatever lines were read before it.
			;
		}
		finally {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
		
		alternativePermanentContent = content;
	}

	@Override
	public int getCount() {
		// Example: 10 results with the earlier button, a pending row and the header visible give
		// 10 + 1 + 1 + 1 = 13 rows.
		return super.getCount() + ( isShowingPendingComponent ? 1 : 0) + (firstViewIsVisible ? 1 : 0) + (lastViewIsVisible ? 1 : 0) + (isAlternativeHeaderVisible ? 1 : 0);
	}

	/**
	 * Add results after some kind of pagination. If the connection searching progamatically is backwards (it means
	 * paramters.isRadioArrival returns true) then this methods adds searching results at the beginning of the list. Otherwise at end of the list
	 */
	public void addResult(ConnectionSearchingParams params, List<SingleSearchingResult> results) {
		if (results == null)
			return;

		// params is dereferenced only when results is non-null, so it must be non-null in that
		// case.
		if (!params.isRadioArrival()) {
			for (SingleSearchingResult single : results) {
				add(single);
			}
		} else {
			// Inserting the batch back to front at index 0 keeps its own order: existing [X] with
			// results [A, B, C] becomes [C, X], then [B, C, X], then [A, B, C, X].
			for (int i = results.size() - 1; i >= 0; i--) {
				insert(results.get(i), 0);
			}
		}
	}

	/**
	 * Clear current content and sets new collection of results
	 */
	public void setResults(List<SingleSearchingResult> results) {
		// A null list is ignored and the current results stay; an empty list clears them.
		if (results == null)
			return;

		clear();
		for (SingleSearchingResult single : results) {
			add(single);
		}
	}
	
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// getView stores the row's SingleSearchingResult as its tag, so the listener receives
			// the clicked result.
			resultListListener.onResultItemClicked((SingleSearchingResult) view.getTag());
		}
	};
	
	private View.OnClickListener buyClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			resultListListener.onResultBuyButtonClicked((SingleSearchingResult) view.getTag());	
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		
		// This overload takes the item already fetched and so avoids a second getItem call; a null
		// item marks a synthetic row.
		switch (getItemViewType(item, position)) {
		case ITEM_TYPE_ITEM:
			MainConnectionSearchResultItem ret = null;
			// A recycled view is reused only if it is a result row; every attribute is set again
			// below, so styling left from another result does not carry over.
			if (convertView != null && convertView instanceof MainConnectionSearchResultItem) {
				ret = (MainConnectionSearchResultItem) convertView;
			} else {
				ret = new MainConnectionSearchResultItem(getContext(), drawableMapper);
			}
			SingleSearchingResult item2 = (SingleSearchingResult) item;
			
			ret.fill(item2);
			ret.setTag(item);
			ret.setOnClickListener(itemClickListener);
			ret.setOnBuyListener(buyClickListener);
			
			// Runs after fill so that autopromotion colors, borders and the banner replace
			// whatever the row showed for a previous result.
			configureAutopromotion(position, ret, item2);

			// Parity uses the adapter position, which counts synthetic rows too, so showing the
			// earlier button shifts the striping of every result.
			ret.setEven(position%2 == 1);
			
			return ret;
			
		case ITEM_TYPE_INPROGRESS:
			EmbededInProgress ret2 = null;
			if (convertView != null && convertView instanceof EmbededInProgress) {
				ret2 = (EmbededInProgress) convertView;
			} else {
				ret2 = new EmbededInProgress(getContext());
				// The text is set only when the view is created; a recycled spinner row keeps its
				// existing text.
				ret2.setText(getContext().getString(R.string.ep_str_connection_searching_inprogress));
			}
			
			return ret2;
			
		case ITEM_TYPE_STATIC_FIRST:
			// The root of the inflated layout carries the container id, and that id is how a
			// recycled view is recognised as the matching button row.
			if ( convertView == null || convertView.getId() != R.id.component_search_list_ealier_button_container) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.style_button_connection_search_ealier, null);
				convertView.findViewById(R.id.component_search_list_ealier_button).setOnClickListener(btnListener);
				// Both the inner button and the whole row respond, so a tap anywhere on the row
				// starts the search.
				convertView.setOnClickListener(btnListener);
			}
			return convertView;
			
		case ITEM_TYPE_STATIC_LAST:
			if (convertView == null || convertView.getId() != R.id.component_search_list_later_button_container) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.style_button_connection_search_later, null);
				convertView.findViewById(R.id.component_search_list_later_button).setOnClickListener(btnListener);
				convertView.setOnClickListener(btnListener);
			}
			return convertView;
			
		case ITEM_TYPE_ALTERNATIVE_HEADER:
			return (convertView != null && convertView instanceof AlternativeResultHeaderView) 
					? reloadAlternativeHeaderView((AlternativeResultHeaderView) convertView) 
							: createAlternativeHeaderView();

		default:

			// Not reached while getItemViewType returns only the five constants.
			throw new IllegalStateException("Unrecognized item type");

		}
	}
	
	
	private AlternativeResultHeaderView reloadAlternativeHeaderView(AlternativeResultHeaderView headerView) {
		// The volatile field is read once so that the check and the load below use the same
		// content object.
		AlternativeHeaderResultContent content = alternativeHeaderResult;
		// The tag holds the content last loaded into this view, so binding the same object again
		// skips reloading the page on every scroll.
		if (content != null && headerView.getTag() != content) {
			headerView.loadDataWithBaseURL(BASE_URL_FOR_ALTERNATIVE_RESULT_CONTENT, 
				prepareAlternativeResultContent(content.getContentSource()), content.getMimeType(), content.getEncoding(), null);
			headerView.setTag(content);
		}
		return headerView;
	}
	
	private AlternativeResultHeaderView createAlternativeHeaderView() {
		
		AlternativeResultHeaderView alternativeHeaderView = new AlternativeResultHeaderView(getContext());
		alternativeHeaderView.setWebChromeClient(new WebChromeClient());
		// A tap reports the content that is current when the tap happens, not the content loaded
		// when the view was built.
		alternativeHeaderView.setOnTouchListener(new OnTouchClickListener(getContext().getResources(), false) {
			@Override
			public void onClick(View v) {
				if (resultListListener != null) {
					resultListListener.onAlternativeResultClicked(alternativeHeaderResult);
				}
			}
		});
		
		
		WebSettings settings = alternativeHeaderView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Uses cached resources when present and falls back to the network.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// The JavaScript interface is not added below API level 17
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Exposes AlternativeResultHeaderActions to page scripts under the name appActions.
			alternativeHeaderView.addJavascriptInterface(new AlternativeResultHeaderActions(), "appActions");
		}

		// Without content the view is created empty; reloadAlternativeHeaderView fills it when
		// content has been set and the view is bound again.
		if (alternativeHeaderResult != null) {
			alternativeHeaderView.loadDataWithBaseURL(BASE_URL_FOR_ALTERNATIVE_RESULT_CONTENT, 
				prepareAlternativeResultContent(alternativeHeaderResult.getContentSource()), alternativeHeaderResult.getMimeType(), alternativeHeaderResult.getEncoding(), null);
		}

		alternativeHeaderView.setContentDescription(null);
		// Records what was loaded, possibly null, for the identity check in
		// reloadAlternativeHeaderView.
		alternativeHeaderView.setTag(alternativeHeaderResult);

		return alternativeHeaderView;
	}
	
	private static final String BASE_URL_FOR_ALTERNATIVE_RESULT_CONTENT = "http://www.e-podroznik.pl/";

	/**
	 * Assembles the doctype, a head with viewport meta, the raw-resource script and a zero-margin
	 * style, then the body; the result is null whenever no header content is set, whatever
	 * contentSource holds.
	 */
	private String prepareAlternativeResultContent(String contentSource) {
		return alternativeHeaderResult != null ? 
				  "<!DOCTYPE html><html>\n" 
				+ prepareHeadTag() 
				+ prepareBodyTag(contentSource) 
				+ "</html>" : null;
	}
	
	private String prepareHeadTag() {
		return "<head>\n"
				+ prepareMetaTag()
				+ prepareHeadScriptTag()
				+ prepareHeadStyleTag()
				+ "\n</head>\n";
	}
	
	private String prepareBodyTag(String contentSource) {
		// Every click in the body calls onClickHandler, a function the page's scripts must define.
		return "<body onclick=\"onClickHandler()\">\n" 
				+ (contentSource != null ? contentSource : "")
				+ "\n</body>\n"; 
	}
	
	private String prepareHeadScriptTag() {
		
		// alternativePermanentContent ends in a newline when it is non-empty, so the closing tag
		// starts on its own line.
		return "<script type=\"text/javascript\">\n"
				+ alternativePermanentContent 
				+ "</script>\n";
	}
	
	private String prepareHeadStyleTag() {
		return "<style>body {margin: 0;padding:0;}</style>";
	}

	private String prepareMetaTag() {
		return "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\" />";
	}
	
	private void configureAutopromotion(int position, MainConnectionSearchResultItem item, SingleSearchingResult result) {
		// params may be null; each step below then resets its part to the defaults, which matters
		// because row views are recycled.
		ResultAutopromotionParams params = result.getResultAutopromotionParams();
		
		configureTopBorderWithBillboard(position, item, params);
		
		configureBottomBorder(position, item, params);
		
		configureTextAndBackroundColors(position, item, params, result.isPromotionalPriceAvailable());
		
		configureLeftAndRightBorder(position, item, params);
		
		configurePromotionalGraphics(position, item, params);
		
		// Called once all colors, borders, banner and icon have been applied.
		item.adjustItemPadding();
	}
	
	private void configurePromotionalGraphics(int position, MainConnectionSearchResultItem item, ResultAutopromotionParams params) {
		if (params != null && params.getPromotionalGraphics() != null) {
			// The bytes are decoded again on every bind of the row.
			Bitmap bm = BitmapFactory.decodeByteArray(params.getPromotionalGraphics(), 0, params.getPromotionalGraphics().length);
			
			item.showAutopromotionIcon(bm);
		}
		else {
			// Hidden explicitly so a recycled row does not keep another result's icon.
			item.hideAutopromotionIcon();
		}
	}


	private void configureLeftAndRightBorder(int position,
			MainConnectionSearchResultItem item, ResultAutopromotionParams params) {
		if (params != null) {
			BorderParams borderParams = params.getBorderParams();
			
			// A missing border set or missing side yields a null color, a null width and a solid
			// line.
			BorderLineParams leftBorder = borderParams !=null ? borderParams.getLeftBorderParams() : null;
			item.fillLeftBorderLine(leftBorder != null ? leftBorder.getColorARGB() : null,
					leftBorder != null ? leftBorder.getWidthInDp() : null,
					leftBorder != null ? leftBorder.getIsDashed() : false);

			BorderLineParams rightBorder = borderParams !=null ? borderParams.getRightBorderParams() : null;
			item.fillRightBorderLine(rightBorder != null ? rightBorder.getColorARGB() : null,
					rightBorder != null ? rightBorder.getWidthInDp() : null,
					rightBorder != null ? rightBorder.getIsDashed() : false);
			
		} else {
			item.fillLeftBorderLine(null, null, false);
			item.fillRightBorderLine(null, null, false);
		}
	}


	private void configureTextAndBackroundColors(int position, MainConnectionSearchResultItem item, ResultAutopromotionParams params, boolean isPromotionalPriceAvailable) {
		int relationTextColor;
		int otherTextColor;
		// Stays null unless the params give a background color, and that decides below between a
		// plain color and the default background drawable.
		Integer backgroundColor = null;
		if (params != null && params.getColorParams() != null) {
			ResultColorParams colorParams = params.getColorParams();
			
			// Each color falls back to its resource default on its own, so params can override
			// just one of them.
			relationTextColor = colorParams.getRelationTextColor() != null 
					? colorParams.getRelationTextColor() 
							: getContext().getResources().getColor(R.color.ep_text_ellipsed);
								
			otherTextColor = colorParams.getOtherTextColor() != null
					? colorParams.getOtherTextColor() 
							: getContext().getResources().getColor(R.color.ep_def_font_color);
			
			backgroundColor = colorParams.getBackgroundColor() != null
					? colorParams.getBackgroundColor() : null;
					
		} else {
			relationTextColor = getContext().getResources().getColor(R.color.ep_text_ellipsed);
			otherTextColor = getContext().getResources().getColor(R.color.ep_def_font_color);
		}
		
		item.setRelationTextColor(relationTextColor);
		item.setOtherTextsColor(otherTextColor, isPromotionalPriceAvailable);
		
		if (backgroundColor != null) {
			item.setResultBackgroundColor(backgroundColor);
		} else {
			item.setResultBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.item_main_search_result_bg));
		}
	}


	private void configureBottomBorder(int position, MainConnectionSearchResultItem item, ResultAutopromotionParams params) {
		// Bottom promotion only matters for a row that actually gets a divider.
		boolean isPromotedItem = params != null && params.isBottomPromoted();
		// Only the last result before a static / pending view or the end of the list gets a bottom divider
		boolean shouldRenderBorderLine = isStaticViewPos(position+1) || isPendingPos(position+1) || position == getCount() - 1;
		
		// Example: with the later button visible and 5 rows in all, position 3 gets a divider
		// because position 4 is the static row.
		if (shouldRenderBorderLine) {
			if (isPromotedItem) {
				BorderParams borderParams = params.getBorderParams();
				
				BorderLineParams bottomBorder = borderParams !=null ? borderParams.getBottomBorderParams() : null;
				item.fillBottomDivider(true, 
								  	   bottomBorder != null ? bottomBorder.getColorARGB() : null, 
								  	   bottomBorder != null ? bottomBorder.getWidthInDp() : null,
								  	   bottomBorder != null ? bottomBorder.getIsDashed() : null);
			} else {
				item.fillBottomDivider(true, null, null, null);
			}
		} else {
			item.fillBottomDivider(false, null, null, null);
		}
	}
	
	private void configureTopBorderWithBillboard(int position,
			MainConnectionSearchResultItem item, ResultAutopromotionParams params) {
		// The top divider is always shown; only its style and banner change.
		boolean isPromotedItem = params != null && params.isTopPromoted();
		SingleSearchingResult previousItem = null;
		boolean shouldRenderPreviousBorder = false;
		
		// Position 0 has no previous row, and for a synthetic previous row getItem returns null,
		// so no border is borrowed.
		if (position > 0) {
			previousItem = getItem((position - 1 ));
			shouldRenderPreviousBorder = previousItem != null && previousItem.getResultAutopromotionParams() != null && previousItem.getResultAutopromotionParams().isBottomPromoted();
		}
		
		// A top-promoted row styles its own top divider and banner, which takes precedence over a
		// bottom-promoted previous row.
		if (isPromotedItem) {
			BillboardParams billboardParams = params.getBillboardParams();
			Door2DoorBillboardParams d2dBillboardParams = params.getD2DBillboardParams();
			BorderParams borderParams = params.getBorderParams();
			
			BorderLineParams topBorder = borderParams != null ? borderParams.getTopBorderParams() : null;
			item.fillTopDividerWithBanner(true, 
									  topBorder != null ? topBorder.getColorARGB() : null, 
									  topBorder != null ? topBorder.getWidthInDp() : null,
									  topBorder != null ? topBorder.getIsDashed() : null,
									  billboardParams, d2dBillboardParams, 
									  billboardParams != null ? billboardParams.isRegularCustomer() : false);
		} else if (shouldRenderPreviousBorder) {
			// Otherwise the bottom-promoted previous row's bottom border is repeated as this row's
			// top divider, without a banner.
			BorderParams borderParams = previousItem.getResultAutopromotionParams().getBorderParams();
			
			BorderLineParams bottomBorder = borderParams != null ? borderParams.getBottomBorderParams() : null;
			
			item.fillTopDividerWithBanner(true, 
									bottomBorder != null ? bottomBorder.getColorARGB() : null,
									bottomBorder != null ? bottomBorder.getWidthInDp() : null,
									bottomBorder != null ? bottomBorder.getIsDashed() : null,
									null, null, false);
		} else {
			item.fillTopDividerWithBanner(true, null, null, null, null, null, false);
		}
	}
	
	@Override
	public int getViewTypeCount() {
		// Must equal the number of ITEM_TYPE constants.
		return 5;
	}

	/**
	 * Checks run in a fixed order: first button, last button, pending row, header. Every non-null
	 * item, and any null item that matches none of the checks, is treated as a result row.
	 */
	public int getItemViewType(Object item, int position) {
		if (item == null) {
			if (firstViewIsVisible && position == 0) {
				return ITEM_TYPE_STATIC_FIRST;
			}

			if (lastViewIsVisible && position == getCount() - 1 ) {
				return ITEM_TYPE_STATIC_LAST;
			}

			if (isPendingPos(position)) {
				return ITEM_TYPE_INPROGRESS;
			}

			if (isAlternativeHeaderResultPosition(position)) {
				return ITEM_TYPE_ALTERNATIVE_HEADER;
			}


		} else if (item instanceof SingleSearchingResult) {
			return ITEM_TYPE_ITEM;
		}
		
		return ITEM_TYPE_ITEM;
	}
	
	@Override
	public int getItemViewType(int pos) {
		// Relies on getItem returning null for static, pending and header positions.
		return getItemViewType(getItem(pos), pos);
	}
	
	/**
	 * Example: with the earlier button and a leading pending row the header sits at position 2,
	 * and with neither it sits at 0; a trailing pending row does not move it.
	 */
	private boolean isAlternativeHeaderResultPosition(int position) {
		// The header follows the first static view and a leading pending view, if they are shown.
		return isAlternativeHeaderVisible && (isShowingPendingComponent && isPendingComponentFirst ?(firstViewIsVisible && position == 2 || !firstViewIsVisible && position == 1) : (firstViewIsVisible && position == 1 || !firstViewIsVisible && position == 0));
	}
	
	/**
	 * A leading pending row follows the earlier button when that button is shown; a trailing one
	 * sits just before the later button or, when that button is hidden, at the very end.
	 */
	private boolean isPendingPos(int position) {
		if (!isShowingPendingComponent)
			return false;

		if (isPendingComponentFirst && (firstViewIsVisible && position == 1 || !firstViewIsVisible && position == 0)) {
			return true;
		}

		if (!isPendingComponentFirst) {
			if (lastViewIsVisible) {
				// Example: 13 rows with the later button visible put the trailing pending row at
				// position 11.
				if (position == getCount() - 2) {
					return true;
				}
			} else {
				if (position == getCount() - 1) {
					return true;
				}
			}
		}
		
		return false;
		
	}

	/**
	 * Only the two button rows count as static; pending and header rows are checked separately.
	 */
	private boolean isStaticViewPos(int position) {
		if (firstViewIsVisible && position == 0 ||
			lastViewIsVisible && position == getCount() - 1) {
			return true;
		}
		
		return false;
	}

	/**
	 * Returns null for synthetic rows and otherwise subtracts one for each synthetic row in front.
	 * Example: with the earlier button, a leading pending row and the header visible, position 3
	 * becomes 3 - 1 - 1 - 1 = 0, the first stored result.
	 */
	@Override
	public SingleSearchingResult getItem(int position) {
		if (isStaticViewPos(position))
			return null;
		
		if (isPendingPos(position))
			return null;
		
		if (isAlternativeHeaderResultPosition(position))
			return null;

		if (firstViewIsVisible) {
			position--;
		}
		
		if (isShowingPendingComponent && isPendingComponentFirst) {
			position--;
		}

		// A trailing pending row and the later button come after all results, so they never shift
		// the index.
		return super.getItem(isAlternativeHeaderVisible ? position - 1: position);
	}

	
	/**
	 * isPendingFirst places the spinner before the header and results, otherwise after the
	 * results; the notify makes the list query counts and types again.
	 */
	public void showInProgress(boolean isPendingFirst) {
		this.isPendingComponentFirst = isPendingFirst;
		
		isShowingPendingComponent = true;
		notifyDataSetChanged();
	}

	public void hideInProgress() {
		isShowingPendingComponent = false;
		
		notifyDataSetChanged();

	}
	
	
	/**
	 * Each visibility change notifies the list, because getCount and every position mapping depend
	 * on these flags.
	 */
	public void setFirstViewVisible(boolean isVisible) {
		firstViewIsVisible = isVisible;
		
		notifyDataSetChanged();

	}
	
	public void setLastViewVisible(boolean isVisible) {
		lastViewIsVisible = isVisible;

		notifyDataSetChanged();
	}
	
	/**
	 * Null content hides the header row; non-null content shows it, and the next bind of the
	 * header view loads the new content.
	 */
	public void setAlternativeHeaderResult(AlternativeHeaderResultContent content) {
		alternativeHeaderResult = content;
		isAlternativeHeaderVisible = content != null ? true : false;
		
		notifyDataSetChanged();
	}
	
	/**
	 * Methods the header page's JavaScript reaches as appActions. The WebView calls them off the
	 * UI thread, so those that start activities post to the UI thread first.
	 */
	private class AlternativeResultHeaderActions {
		
		private static final String MARKET_APP_PREFIX = "market://details?id=";
		private static final String PLAY_WEB_SITE_PREFIX = "https://play.google.com/store/apps/details?id=";

		@JavascriptInterface
		public boolean isPackagePresent(String urlString, int versionCode) {
			boolean result = false;
			
			Context context = getContext();
			
			if (context != null) {
				PackageManager packageManager = context.getPackageManager();
				
				if (packageManager != null) {
					try {
						PackageInfo packageArchiveInfo = packageManager.getPackageInfo(urlString, PackageManager.GET_ACTIVITIES);
						
						if (packageArchiveInfo != null) {
							result = packageArchiveInfo.versionCode >= versionCode;
						}
						
					} catch (PackageManager.NameNotFoundException e) {
						// Package not found
					}
				}
			}
			
			return result;
		}
		
		@JavascriptInterface  
		public void fireActivity(final String action, final String uri) {
			final Context context = getContext();
			
			if (context != null && context instanceof Activity) {
				((Activity) context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Intent intent = new Intent(action, Uri.parse(uri));
						
						try {
							context.startActivity(intent);
						} catch (ActivityNotFoundException activityNotFoundException) {
							// App could not be located. Just ignore the problem
						}
					}
				});
			}
		}

		@JavascriptInterface  
		public void openWebPage(final String pageUri) {
			final Context context = getContext();
			
			if (context != null && context instanceof Activity) {
				((Activity) context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
					  Intent intent = new Intent(Intent.ACTION_VIEW)
					  .setData(Uri.parse(pageUri));
					  
					  try {
						context.startActivity(intent);
					} catch (ActivityNotFoundException activityNotFoundException) {
						// App could not be located. Just ignore the problem
					}
					}
				});
			}
		}
		
		@JavascriptInterface
		public void launchMarketPage(final String securePackageName) {
			
			final Context context = getContext();
			
			if (context != null && context instanceof Activity) {
				((Activity) context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						Intent intent2 = new Intent(Intent.ACTION_VIEW)
						.setData(Uri.parse(MARKET_APP_PREFIX + securePackageName));
						
						try {
							context.startActivity(intent2);
							
						} catch (ActivityNotFoundException activityNotFoundException) {
							Intent intent3 = new Intent(Intent.ACTION_VIEW)
							.setData(Uri.parse(PLAY_WEB_SITE_PREFIX + securePackageName));
							try {
								context.startActivity(intent3);
							} catch (ActivityNotFoundException activityNotFoundException1) {
								// App could not be located. Just ignore the problem
							}
							
						}
					}
				});
			}
		}
	}
	

}
