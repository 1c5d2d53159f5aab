package com.sylelix.epodroznik.android.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.datamodel.suggestions.ESugesstionType;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;
import com.sylelix.epodroznik.android.datamodel.suggestions.SuggestionFiller;
import com.sylelix.epodroznik.android.ui.components.items.ClickableItem;

/**
 * View that displays list item containing sugesstion's main information (icon
 * and one or two lines of textual information). Uses particular sugesstion's
 * layouts to fill it with appropriate information depending on sugesstion
 * information.
 * 
 */
public class SuggestionView extends ClickableItem {
	// type of suggestion that is displayed (all suggestions of the same type
	// have the same layout and therefore view don't have to be destroyed then).
	private ESugesstionType type;
	// icon visibility status (value acceptable for views to set View
	// visibility).
	private int iconVisibility;
	// should full information (second line) be shown?
	private boolean showFullInfo = true;

	public SuggestionView(Context context) {
		// Without attributes, both text appearances stay 0 and nothing is pre-filled.
		this(context, null);
	}

	// appearance of views
	private int mainTextAppearance;
	private int secondaryTextAppearance;

	public SuggestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			retrieveAttributes(context, attrs);
		}
	}

	/**
	 * Retrieves attributes from XML view definition.
	 * 
	 * @param context
	 * @param attrs
	 */
	private void retrieveAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.SuggestionView);

		// Indices into SuggestionView: 0 icon, 3 main text, 4 main appearance, 5 secondary text, 6
		// secondary appearance. Appearances are read first so fill() can apply them when it
		// inflates the base layout.
		mainTextAppearance = typedArray.getResourceId(4, 0);
		secondaryTextAppearance = typedArray.getResourceId(6, 0);

		String mainSuggestionText = typedArray.getString(3);
		String secondarySuggestionText = typedArray.getString(5);

		if (mainSuggestionText != null) {
			// This first call inflates the base layout; the call below then sets the secondary
			// text and icon.
			fill(mainSuggestionText);
		}

		int drawableId = typedArray.getResourceId(0, 0);

		if (mainSuggestionText != null) {
			// A drawable id of 0 means none, so getDrawable is never called with it.
			if (drawableId != 0) {
				fill(mainSuggestionText, secondarySuggestionText, drawableId);
			} else {
				// The cast selects the Drawable overload over the int one.
				fill(mainSuggestionText, secondarySuggestionText,
						(Drawable) null);
			}

		}

		typedArray.recycle();
	}

	/**
	 * Sets icon visibility state.
	 * 
	 * @param visibility
	 */
	public void setIconVisibility(int visibility) {
		iconVisibility = visibility;
		updateIconVisibility();
	}

	/**
	 * Updates icon visibility state.
	 */
	private void updateIconVisibility() {
		// setting visibility to the view.
		View view = findViewById(R.id.item_sugesstion_picture);
		if (view != null) {
			view.setVisibility(iconVisibility);
		}
	}

	/**
	 * Changes text views appearance.
	 * 
	 * @param viewGroup
	 */
	public void restyleTextViews(ViewGroup viewGroup) {
		// Walks the tree recursively: the item_sugesstion_name view gets the main appearance, and
		// every other TextView gets the secondary one.
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View child = viewGroup.getChildAt(i);

			if (child instanceof TextView) {
				TextView textView = (TextView) child;

				if (textView.getId() == R.id.item_sugesstion_name) {
					if (mainTextAppearance != 0) {
						ViewUtils.setTextExtendedAppearance(getContext(),
								textView, mainTextAppearance);
					}

					if (secondaryTextAppearance == 0) {
						// Returns only from this level of recursion, so remaining siblings in this
						// group are skipped; outer groups continue.
						return;
					}
				} else if (secondaryTextAppearance != 0) {
					ViewUtils.setTextExtendedAppearance(getContext(), textView,
							secondaryTextAppearance);
				}
			} else if (child instanceof ViewGroup) {
				restyleTextViews((ViewGroup) child);
			}
		}
	}

	/**
	 * Fills item with information.
	 * 
	 * @param mainText
	 *            suggestion main text.
	 */
	public void fill(String mainText) {
		fill(mainText, null, (Drawable) null);
	}

	/**
	 * Fills item with information.
	 * 
	 * @param mainText
	 *            suggestion main text.
	 * @param secondaryText
	 *            secondary suggestion text.
	 * @param drawableId
	 *            icon resource id
	 */
	public void fill(String mainText, String secondaryText, int drawableId) {
		// getDrawable throws Resources.NotFoundException for an unknown id.
		fill(mainText, secondaryText,
				getContext().getResources().getDrawable(drawableId));
	}

	/**
	 * Fills item with information.
	 * 
	 * @param mainText
	 *            Suggestion's line of text.
	 * @param drawableId
	 *            SuggestionDrawable's icon ID.
	 */
	public void fill(String mainText, int drawableId) {
		fill(mainText, null, getContext().getResources().getDrawable(
				drawableId));
	}

	/**
	 * Fills SuggestionView with suggestion data.
	 * 
	 * @param mainText
	 *            Suggestion's first line of text.
	 * @param secondaryText
	 *            Suggestion's second line of text.
	 * @param icon
	 *            SuggestionDrawable's icon.
	 */
	public void fill(String mainText, String secondaryText, Drawable icon) {
		// trying to find text views already in suggestion layout
		TextView primaryTextView = (TextView) findViewById(R.id.component_suggestion_base_main_text);
		TextView secondaryTextView = (TextView) findViewById(R.id.component_suggestion_base_secondary_text);

		// if not found - inflate basic layout and find views
		if (primaryTextView == null || secondaryTextView == null) {
			// A missing text view means another layout is in place, so it is replaced by the base
			// layout. type is cleared since that typed layout is gone.
			removeAllViews();
			inflate(getContext(), R.layout.component_base_suggestion, this);
			type = null;
			primaryTextView = (TextView) findViewById(R.id.component_suggestion_base_main_text);
			secondaryTextView = (TextView) findViewById(R.id.component_suggestion_base_secondary_text);

			ViewUtils.setTextExtendedAppearance(getContext(),
					primaryTextView, mainTextAppearance);
			ViewUtils.setTextExtendedAppearance(getContext(),
					secondaryTextView, secondaryTextAppearance);
		}

		// fill text views with textual information
		setTextViewText(mainText, primaryTextView);
		setTextViewText(secondaryText, secondaryTextView);

		// set icon.
		setIcon(icon);
	}

	/**
	 * Sets information text to text view if available.
	 * 
	 * @param text
	 *            text to set
	 * @param textView
	 *            text view to set text to.
	 */
	private void setTextViewText(String text, TextView textView) {
		// Null hides the view with GONE so it takes no space; an empty string still shows it.
		if (text != null) {
			textView.setText(text);
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	public void setIcon(Drawable icon) {
		// A null icon leaves the previous image in place.
		if (icon != null) {
			// fill icon image view.
			ImageView imageView = (ImageView) findViewById(R.id.item_sugesstion_picture);
			Rect rect = new Rect(0, 0, icon.getIntrinsicWidth(),
					icon.getIntrinsicHeight());

			icon.setBounds(rect);

			imageView.setImageDrawable(icon);
		}
	}

	/**
	 * Fills suggestion view with information (decides on appropriate layout and
	 * if one layout is used already tries to fill information to it).
	 * 
	 * @param sugesstion
	 *            suggestion which information to show
	 */
	public void fill(ISugesstion sugesstion) {
		fill(sugesstion, null);
	}

	/**
	 * Fills suggestion view with information (decides on appropriate layout and
	 * if one layout is used already tries to fill information to it).
	 * 
	 * @param sugesstion
	 *            suggestion which information to show
	 * @param strictType
	 *            not used
	 */
	public void fill(ISugesstion sugesstion, ISugesstion strictType) {
		// The type from the previous fill is passed before being updated, so the filler sees both
		// old and new types.
		SuggestionFiller.fill(type, this, sugesstion, showFullInfo);
		ViewUtils.selectTextViewInViewTree(getContext(), this);

		type = sugesstion.getType();
	}

	/**
	 * Show secondary suggestion text?
	 * 
	 * @return
	 */
	public boolean isShowFullInfo() {
		return showFullInfo;
	}

	/**
	 * Sets if to show secondary suggestion text.
	 * 
	 * @param showFullInfo
	 */
	public void setShowFullInfo(boolean showFullInfo) {
		// Takes effect on the next fill(ISugesstion); the current content is not refreshed.
		this.showFullInfo = showFullInfo;
	}
}
