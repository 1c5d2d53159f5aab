/*
 * Tag and attribute names of help package XML; include and entry both read the same id attribute.
 */
package com.sylelix.epodroznik.android.help.xml;

public class HelpXMLTagConsts {
	static final String HELP_PACKAGE = "helpPackage";
	static final String ENTRY = "entry";
	static final String INCLUDE = "include";
	static final String INCLUDE_ID = "id";
	static final String ANCHOR_ID = "id";
	static final String DESCRIPTION = "description";
}
