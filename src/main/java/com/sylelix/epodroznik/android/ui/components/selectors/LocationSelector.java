/*
 * Base for suggestion selectors that hand searching to an ISelectorController, passing the scope
 * last set. The controller must be set before a search or attach, since both use it unchecked. Web
 * service errors reach this view only while it is attached: the listener is set on attach and
 * cleared on detach.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import android.content.Context;

import com.sylelix.epodroznik.android.datamodel.Scope;
import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;

public abstract class LocationSelector extends SelectorBase<ISugesstion> implements ISelectorView {

	protected ISelectorController controller;
	private Scope scope;
	
	public LocationSelector(Context context) {
		super(context);
	}

	@Override
	protected void onSearchFired(String txt, boolean more) {
		controller.onSearch(txt, scope, more);
	}

	public void setController(ISelectorController controller) {
		this.controller=controller;
	}
	
	public ISelectorController getController(){
		return controller;
	}
	
	public void setScope(Scope scope) {
		this.scope=scope;
	}

	public boolean hasSuggestions() {
		return controller!=null&&controller.hasSuggestions();
	}
	@Override
	public void onResultsListChanged() {
		
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		controller.setWebServiceListener(this);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		controller.setWebServiceListener(null);
		super.onDetachedFromWindow();
	}
}
