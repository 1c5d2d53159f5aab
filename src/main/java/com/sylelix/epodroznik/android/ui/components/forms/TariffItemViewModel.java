/*
 * Wraps a tariff as a selectable dialog item and adds its free-place count, which may be null when
 * no count was supplied.
 */
package com.sylelix.epodroznik.android.ui.components.forms;

import com.sylelix.epodroznik.android.datamodel.SelectableItem;
import com.sylelix.epodroznik.android.datamodel.Tariff;

public class TariffItemViewModel extends SelectableItem<Tariff> {
	
	private Integer freePlaces;
	
	public TariffItemViewModel(Tariff item, Integer freePlaces) {
		super(item);
		this.freePlaces = freePlaces;
	}

	public Integer getFreePlaces() {
		return freePlaces;
	}

}
