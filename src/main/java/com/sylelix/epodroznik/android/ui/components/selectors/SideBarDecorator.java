/*
 * Adds a fast-scroll sidebar to a sectioned list: a popup column of icon buttons, one per section
 * of a ValueSectionIndexer adapter, rebuilt whenever the adapter reports a change. While enabled,
 * a finger moving over the list shows the popup at the list's right edge and maps the finger's
 * height to a section. The list then jumps to that section and its button is highlighted. Ordinary
 * scrolling highlights the section of the first visible row, and each newly highlighted section
 * shows its description in a toast. setListView, setAdapter and setEnabled(true) must all be
 * called before touches do anything.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.ui.ValueSectionIndexer;
import com.sylelix.epodroznik.android.ui.components.SingleToast;

public abstract class SideBarDecorator <T> extends DataSetObserver 
				implements AbsListView.OnScrollListener, View.OnTouchListener{

	/**
	 * Alpha values for the buttons: dimmed when idle, fully opaque (255) when highlighted.
	 */
	private static int NOT_SELECTED_SIDE_BAR_ICON_ALPHA = 190;
	private static int SELECTED_SIDE_BAR_ICON_ALPHA = 255;
	
	private ListView listView;
	
	/**
	 * Screen position of the list, filled by showSideBar and read by getTagByPosition, so it is
	 * valid only after the sidebar has been shown.
	 */
	private int[] location;
	
	private LinearLayout sideBarContent;
	
	private SingleToast toast;

	private ValueSectionIndexer<T> adapter;
	private int itemSize;
	private boolean isEnabled;

	/**
	 * True while a drag is over a sidebar button; it stops onScroll from overriding the section
	 * the finger picked.
	 */
	private boolean isFingerAboveSideBar;

	private ImageButton selectedSideBarButton;

	private PopupWindow sideBar;
	
	private Rect sideBarPadding;

	private Context context;
	
	public SideBarDecorator(Context context) {
		super();
		this.context = context;
		// The context must be an Activity, or this cast throws ClassCastException.
		this.toast = new SingleToast((Activity)context);
		Resources resource = context.getResources();
		this.itemSize  = resource.getDimensionPixelSize(R.dimen.epodroznik_search_sidebar_button_size);		
		sideBar = new PopupWindow(context);
		sideBarContent = new LinearLayout(context);
		sideBarContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		sideBarContent.setOrientation(LinearLayout.VERTICAL);
		sideBar.setContentView(sideBarContent);
		sideBarPadding = new Rect();
		sideBar.setBackgroundDrawable(resource.getDrawable(R.drawable.search_side_bar_bg));
		// The background's padding is kept so onChanged can size the popup around the buttons.
		sideBar.getBackground().getPadding(sideBarPadding);
		sideBar.setFocusable(false);
		sideBar.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		sideBarContent.setOnTouchListener(this);
	}

	protected Context getContext() {
		return context;
	}

	public void changeSection(T section) {
		// Scrolls the list to the section's first row, then updates the highlight.
		listView.setSelection(adapter.getPositionForSectionValue(section));
		onSectionChanged(section);		
	}

	private void createResultTypeButton(final T section) {
		ImageButton button = new ImageButton(context);
		button.setMinimumWidth(itemSize);
		button.setMinimumHeight(itemSize);
		button.setTag(section);
		button.setImageDrawable(getSectionIcon(section));
		button.setBackgroundDrawable(null);
		button.setAlpha(NOT_SELECTED_SIDE_BAR_ICON_ALPHA);
		sideBarContent.addView(button);
	}
	
	private void showSideBar() {
		location = new int[2];
		listView.getLocationOnScreen(location);
		// Puts the popup's right edge at the list's width and its top at the list's top on screen.
		int xPosition = listView.getWidth()-sideBar.getWidth();
		sideBar.showAtLocation(listView, Gravity.NO_GRAVITY, xPosition, location[1]);		
	}

	@SuppressWarnings("unchecked")
	private T getTagByPosition(float rX, float rY)
	{
		// Touches left of the sidebar column give no section.
		if (rX < (listView.getWidth()-sideBar.getWidth())){		
			return null;
		}		
		// The vertical offset from the list top, divided by the button height, picks the child.
		// For example, with itemSize 48 and the list top at 200, rawY 350 gives 150/48 = 3, the
		// fourth button; past the last button getChildAt returns null.
		int selection = (int)(rY - location[1])/itemSize;
		View child = sideBarContent.getChildAt(selection);
		if (child != null)
		{
			return (T) child.getTag();
		}
		return null;		
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Skips while dragging on the sidebar, and when there is no adapter, no rows or no section
		// for the first visible row.
		if (isFingerAboveSideBar || adapter == null || adapter.isEmpty() || adapter.getSectionForPosition(firstVisibleItem) == null){
			return;
		}
		onSectionChanged(adapter.getSectionForPosition(firstVisibleItem));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	private void onSectionChanged(final T section) {
		// Nothing changes when the section is already highlighted or has no button.
		if (selectedSideBarButton == null  || !selectedSideBarButton.getTag().equals(section))
		{
			ImageButton findViewWithTag = (ImageButton) sideBarContent.findViewWithTag(section);
			if (findViewWithTag == null) {
				return;
			}
			if (selectedSideBarButton != null) {
				selectedSideBarButton.setBackgroundDrawable(null);
				selectedSideBarButton.setSelected(false);
				selectedSideBarButton.setAlpha(NOT_SELECTED_SIDE_BAR_ICON_ALPHA);
			}
			findViewWithTag.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.side_bar_bt_bg));
			findViewWithTag.setSelected(true);
			findViewWithTag.setAlpha(SELECTED_SIDE_BAR_ICON_ALPHA);
			selectedSideBarButton = findViewWithTag;			
			// The toast appears only when the highlight actually changes.
			toast.show(getSectionDescription(section), Toast.LENGTH_SHORT);
		}
	}
	
	protected abstract Drawable getSectionIcon(T section);
	protected abstract String getSectionDescription(T section);

	public ListView getListView() {
		return listView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;		
		listView.setOnTouchListener(this);
		listView.setOnScrollListener(this);
	}

	public void setAdapter(ValueSectionIndexer<T> adapterParam) {
		// Setting the same adapter again does nothing; otherwise this observer moves from the old
		// adapter to the new one.
		if (this.adapter != null) {
			if (this.adapter.equals(adapterParam)) {
				return;
			} else if (this.adapter instanceof BaseAdapter) {
				((BaseAdapter) this.adapter).unregisterDataSetObserver(this);
			} else if (this.adapter instanceof BaseExpandableListAdapter) {
				((BaseExpandableListAdapter) this.adapter)
						.unregisterDataSetObserver(this);
			}
		}
		this.adapter = adapterParam;
		if (this.adapter != null ) {
			if (this.adapter instanceof BaseAdapter) {
				((BaseAdapter) this.adapter).registerDataSetObserver(this);
			} else if (this.adapter instanceof BaseExpandableListAdapter) {
				((BaseExpandableListAdapter) this.adapter)
						.registerDataSetObserver(this);
			} else {
				// Only BaseAdapter and BaseExpandableListAdapter can report changes here, so any
				// other indexer type is rejected.
				throw new IllegalStateException("Not known adapter type");
			}
		}
	}

	@Override
	public void onChanged() {
		super.onChanged();
		// Buttons are rebuilt in section order, so child index matches the order getTagByPosition
		// relies on.
		sideBarContent.removeAllViews();
		if (adapter != null)
		{			
			for (T value : adapter.getSections()) {
				createResultTypeButton(value);
			}			
			// The popup wraps one column of buttons plus background padding. With itemSize 48,
			// four sections and 5 px padding on every side, it is 58 by 202.
			sideBar.setWidth(itemSize+sideBarPadding.left+sideBarPadding.right);
			sideBar.setHeight((sideBarContent.getChildCount()*itemSize)+sideBarPadding.bottom+sideBarPadding.top);			
		}		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!isEnabled) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
			{
				if (adapter == null) {
					return false;
				}
				// The popup is shown again on every move, which also refreshes location before
				// getTagByPosition reads it.
				showSideBar();				
				T tagByPosition = getTagByPosition(event.getRawX(), event.getRawY());
				isFingerAboveSideBar = tagByPosition != null;
				if (tagByPosition != null) {					
					changeSection(tagByPosition);
					// Consuming the move keeps the list from scrolling under the finger while it
					// is over the sidebar.
					return true;
				}				
				return false;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Lifting or cancelling hides the popup and lets onScroll drive the highlight
				// again.
				sideBar.dismiss();
				isFingerAboveSideBar = false;
				return false;
		}
		return false;
	}

	public boolean isEnabled() {
		return isEnabled;
	}	
	
	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;		
	}
	
	
}
