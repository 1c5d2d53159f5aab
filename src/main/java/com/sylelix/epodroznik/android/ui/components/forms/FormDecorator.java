/*
 * Wraps a form view in a ScrollView that stretches to fill the viewport, so a tall form scrolls
 * inside a dialog. getForm returns the wrapped form.
 */
package com.sylelix.epodroznik.android.ui.components.forms;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Scrollable container of a form shown as a dialog content.
 */
public class FormDecorator<T> extends ScrollView {

	private IForm<T> form;

	public FormDecorator(Context context, IForm<T> form) {
		super(context);
		this.form = form;
		setFillViewport(true);
		// The form must also be a View, or this cast fails.
		addView((View) form, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public IForm<T> getForm() {
		return form;
	}
}
