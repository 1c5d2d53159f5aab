/*
 * Names a scope of a given type, either from a plain string or from a suggestion whose name it
 * copies and which it keeps as the entity.
 */
package com.sylelix.epodroznik.android.datamodel;

import com.sylelix.epodroznik.android.datamodel.suggestions.ISugesstion;

import java.io.Serializable;

public class Scope implements Serializable {
	private static final long serialVersionUID = -3112657889591909060L;
	private EScopeType type;
	private String name;

	private ISugesstion entity;

	public Scope(String value, EScopeType type) {
		super();
		this.type = type;
		name = value;
	}
	
	/**
	 * Calls getName on the suggestion, so it must be non-null; the name cannot change afterwards
	 * because it has no setter, even if setEntity later replaces the entity.
	 */
	public Scope(ISugesstion sitSuggestion, EScopeType type) {
		this(sitSuggestion.getName(), type);
		this.entity = sitSuggestion;
	}

	public ISugesstion getEntity() {
		return entity;
	}

	public void setEntity(ISugesstion entity) {
		this.entity = entity;
	}

	public String getName() {
		return name;
	}
	

	public EScopeType getType() {
		return type;
	}

	public void setType(EScopeType type) {
		this.type = type;
	}
	
}
