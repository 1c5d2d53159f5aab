/*
 * Suggestion holding only a street name; getName returns it, the type is always STREET, and the
 * copy constructor copies the Suggestion part and the name.
 */
package com.sylelix.epodroznik.android.datamodel.suggestions;

public class Street extends Suggestion {

	private static final long serialVersionUID = 7602945584610783214L;

	private String name;

	public Street() {
	}

	public Street(Street other) {
		super(other);
		name = other.name;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public ESugesstionType getType() {
		return ESugesstionType.STREET;
	}

}
