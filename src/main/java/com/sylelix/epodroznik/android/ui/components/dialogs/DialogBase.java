/*
 * Wraps an Android Dialog and its prebuilt title, header, sub-header, scrollable content area and
 * help button, and exposes show and hide, sizing, title and content setters. fill must be called
 * first, because the other methods rely on the dialog and views it stores. setContent replaces the
 * previous view; when the new view implements IComponentDialogContent, it is told when it is
 * attached, detached, shown or hidden. viewId identifies the current content so hide(int) closes
 * the dialog only when the id matches, and help availability is rechecked on every content change.
 */
package com.sylelix.epodroznik.android.ui.components.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.common.ViewUtils;
import com.sylelix.epodroznik.android.help.HelpDataProvider;
import com.sylelix.epodroznik.android.help.HelpView;
import com.sylelix.epodroznik.android.help.IHelpManager;
import com.sylelix.epodroznik.android.help.IHelpView;
import com.sylelix.epodroznik.android.ui.components.IComponentDialogContent;

public class DialogBase implements IHelpManager {

	private ScrollView scrollView;
	private View helpButton;
	private TextView title;
	/**
	 * Background color of the content area, taken in fill.
	 */
	protected int bgColor;
	/**
	 * Id of the current content; plain message content uses 0.
	 */
	protected int viewId;
	protected Dialog dialog;
	private View layoutView;
	private ViewGroup headerLayout;
	private ViewGroup subHeaderLayout;
	private ViewGroup contentLayout;
	/**
	 * Current content when it implements IComponentDialogContent, otherwise null; receives the
	 * attach and visibility callbacks.
	 */
	private IComponentDialogContent contentView;
	private IHelpView helpController;

	void fill(Dialog dialog, ViewGroup contentLayout, IComponentDialogContent contentView, TextView title,
	View helpButton, ViewGroup headerLayout, ViewGroup subHeaderLayout, ScrollView scrollView) {
		this.dialog = dialog;
		this.contentLayout = contentLayout;
		this.headerLayout = headerLayout;
		this.subHeaderLayout = subHeaderLayout;
		// A PaintDrawable background supplies its paint color; any other background, or none,
		// falls back to the ep_background resource color.
		if (contentLayout.getBackground() != null && contentLayout.getBackground() instanceof PaintDrawable) {
			bgColor = ((PaintDrawable) contentLayout.getBackground()).getPaint().getColor();
		} else {
			bgColor = dialog.getContext().getResources().getColor(R.color.ep_background);
		}
		this.contentView = contentView;
		this.title = title;
		this.helpButton = helpButton;
		this.scrollView = scrollView;

		// Help is shown over the dialog's own window.
		helpButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showHelp(getDialogWindow().getWindow());
			}
		});
	}

	private void updateHelpButtonVisibility() {
		// Posted to the decor view so the check runs later on the UI thread, after the current
		// content change has finished.
		getDialogWindow().getWindow().getDecorView().post(new Runnable() {

			@Override
			public void run() {
				if (isHelpAvaible(getDialogWindow().getWindow())) {
					helpButton.setVisibility(View.VISIBLE);
				} else {
					helpButton.setVisibility(View.GONE);
				}
			}
		});
	}

	/************************************************************************* SHOW/HIDE SECTION *************************************************************************/

	public void setViewId(int id) {
		this.viewId = id;
	}

	public Dialog getDialogWindow() {
		return dialog;
	}

	/**
	 * Hides only if the given id matches the current content's id; other ids are ignored.
	 */
	public void hide(int viewId) {
		if (this.viewId == viewId) {
			hide();
		}
	}

	public void hide() {
		// Content is notified before hiding here, and after showing in show().
		if (contentView != null) {
			contentView.onDialogVisibilityChange(false);
		}
		getDialogWindow().hide();
	}

	public void show() {
		getDialogWindow().show();
		if (contentView != null) {
			contentView.onDialogVisibilityChange(true);
		}
	}

	public boolean isShowing() {
		return getDialogWindow().isShowing();
	}

	public void setFullscreen(boolean fullscreen) {
		View dialogView = getDialogWindow().findViewById(R.id.dialog_window);

		ViewGroup.LayoutParams params = dialogView.getLayoutParams();
		if (params == null) {
			// A view without params gets new ones; both sizes are overwritten below.
			params = new ViewGroup.LayoutParams(0, 0);
		}
		// Width always fills the parent; only the height switches between filling and wrapping.
		if (fullscreen) {
			params.width = ViewGroup.LayoutParams.FILL_PARENT;
			params.height = ViewGroup.LayoutParams.FILL_PARENT;
		} else {
			params.width = ViewGroup.LayoutParams.FILL_PARENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		dialogView.setLayoutParams(params);
	}

	/************************************************************************* CONTENT SECTION *************************************************************************/

	public void setPadding(int left, int top, int bottom, int right) {
		// Arguments arrive as left, top, bottom, right and are passed on in the platform order
		// left, top, right, bottom.
		contentLayout.setPadding(left, top, right, bottom);
	}

	public void setTopPadding(int padding) {
		// Changes only the top padding and keeps the other three.
		contentLayout.setPadding(contentLayout.getPaddingLeft(), padding,
				contentLayout.getPaddingRight(), contentLayout.getPaddingBottom());
	}

	public void setContent(View view, ViewGroup.MarginLayoutParams layoutParams, int viewId) {
		// viewId is set first. The private setContent clears the old content and rewires callbacks
		// even when view is null, in which case nothing new is added.
		this.viewId = viewId;
		setContent(view);

		if (view != null) {
			this.layoutView = view;
			if (layoutParams != null) {
				contentLayout.addView(view, layoutParams);
			} else {
				// Without layout params the view fills the content area in both directions.
				contentLayout.addView(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			}
		}
	}

	public void setContent(View view, int viewId) {
		setContent(view, null, viewId);
	}

	public View getContent() {
		return layoutView;
	}

	public void setMessageContent(Spannable text) {
		Context context = getDialogWindow().getContext();
		TextView messageController = new TextView(context);
		messageController.setText(text);
		messageController.setTextAppearance(context, R.style.TextView);
		int padding = context.getResources().getDimensionPixelSize(R.dimen.epodroznik_content_padding);
		messageController.setPadding(padding, padding, padding, padding);
		// Lets links inside the spannable text respond to taps.
		messageController.setMovementMethod(LinkMovementMethod.getInstance());

		// Message content always uses id 0.
		setContent(messageController, 0);
	}

	public void setMessageContent(String text) {
		Context context = getDialogWindow().getContext();
		TextView messageController = new TextView(context);
		messageController.setText(text);
		messageController.setTextAppearance(context, R.style.TextView);
		int padding = context.getResources().getDimensionPixelSize(R.dimen.epodroznik_content_padding);
		messageController.setPadding(padding, padding, padding, padding);

		setContent(messageController, 0);
	}

	public void setHtmlMessageContent(String htmlText) {
		Context context = getDialogWindow().getContext();
		TextView messageController = new TextView(context);
		// The string is parsed as HTML markup before display.
		messageController.setText(Html.fromHtml(htmlText));
		messageController.setTextAppearance(context, R.style.TextView);
		int padding = context.getResources().getDimensionPixelSize(R.dimen.epodroznik_content_padding);
		messageController.setPadding(padding, padding, padding, padding);

		setContent(messageController, 0);
	}

	private void setContent(View view) {
		// The old content is detached with onDialogChange(null) before the new one is attached
		// with this dialog.
		contentLayout.removeAllViews();
		if (contentView != null) {
			contentView.onDialogChange(null);
		}
		if (view instanceof IComponentDialogContent) {
			this.contentView = (IComponentDialogContent) view;
		} else {
			contentView = null;
		}
		if (contentView != null) {
			contentView.onDialogChange(this);
		}
		// The new content may change whether help exists for this window, so the button is
		// rechecked.
		updateHelpButtonVisibility();
	}

	public void removeContent() {
		// Unlike setContent, this leaves contentView and its callbacks untouched.
		contentLayout.removeAllViews();
	}

	/************************************************************************* TITLE/HEADER SECTION *************************************************************************/

	public void setTitle(String title) {
		this.title.setText(title);
	}

	public void setTitle(String title, int gravity) {
		this.title.setText(title);
		this.title.setGravity(gravity);
	}

	public void setTitleIcon(int id) {

		// Puts a 12 dp gap between the icon and the title text, with the icon on the left.
		title.setCompoundDrawablePadding(ViewUtils.dp2px(title.getContext(), 12));
		title.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
	}

	public void setTitle(int labelString) {
		setTitle(title.getContext().getString(labelString));
	}

	public void setSubHeader(View view) {
		// Dialogs without a sub-header area ignore this; otherwise the area is made visible and
		// holds only the given view.
		if (subHeaderLayout != null) {
			subHeaderLayout.setVisibility(View.VISIBLE);
			subHeaderLayout.removeAllViews();
			subHeaderLayout.addView(view);
		}
	}

	public void setHeaderVisibility(boolean visible) {
		headerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showHelp(Window window) {
		// The help view is created on first use and reused afterwards.
		if (helpController == null) {
			helpController = new HelpView(dialog.getContext());
		}
		helpController.show(window);

	}

	@Override
	public boolean isHelpAvaible(Window window) {
		return HelpDataProvider.isHelpAvaible(window);
	}

	public void scrollToView(View view) {
		if (scrollView != null) {
			// getTop is measured relative to the view's parent.
			scrollView.setScrollY(view.getTop());
		}
	}
}
