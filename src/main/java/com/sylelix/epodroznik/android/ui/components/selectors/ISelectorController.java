/*
 * Drives a location selector view: searches by pattern within a scope, with a more flag, or by map
 * coordinates, and takes a web service listener and country scope settings.
 */
package com.sylelix.epodroznik.android.ui.components.selectors;

import com.sylelix.epodroznik.android.datamodel.Scope;
import com.sylelix.epodroznik.android.webservice.IWebServiceListener;

public interface ISelectorController {

	public void setView(ISelectorView view);

	public void onSearch(String pattern, Scope scope, boolean more);

	public void onMapSearch(double latitude, double longitude);

	public boolean hasSuggestions();

	public void setWebServiceListener(IWebServiceListener listener);

	public void setCountryScopeId(Long countryScopeId);

	public void setForcingScopeCountryId(boolean forcing);
}
