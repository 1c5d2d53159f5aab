/*
 * Reads a help package XML resource into a flat list of anchor-id/description pairs.
 * parseHelpPackage steps the pull parser through its events. Each entry tag becomes a
 * HelpXMLEntry, and each include tag is parsed by a nested reader whose entries are appended at
 * that point. Parsing stops at the closing helpPackage tag or at the end of the document. Tag
 * names are compared ignoring case.
 */
package com.sylelix.epodroznik.android.help.xml;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Simple implementation of parser (SAX alternative) for a special help package xml.
 *
 */
public class HelpXMLReader {

	/**
	 * A match makes parseHelpEntry try to resolve the description as a string resource.
	 */
	private static Pattern andoridStringIdPattern = Pattern.compile("^@([0-9]+)|(string)");
	
	private Context context;
	private XmlResourceParser xrp;
	
	private HelpXMLReader(Context context, XmlResourceParser xmlResourceParser) {
		this.context = context;
		this.xrp = xmlResourceParser;
	}
	
	public HelpXMLReader(Context context, int xmlResource) {
		this(context,  context.getResources().getXml(xmlResource));
	}
	
	public List<HelpXMLEntry> parseHelpPackage() throws XmlPullParserException, IOException{
        List<HelpXMLEntry> result = new ArrayList<HelpXMLEntry>();
        while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {

            // next() runs before any inspection, so the initial START_DOCUMENT event is skipped.
            // The loop condition then checks the event that next() just returned.
            int eveType = xrp.next();
            switch (eveType) {
                case XmlPullParser.START_TAG:
                    if (compareTags(HelpXMLTagConsts.ENTRY, xrp.getName())) {
                        HelpXMLEntry en = parseHelpEntry();
                        result.add(en);
                    } else if (compareTags(HelpXMLTagConsts.INCLUDE, xrp.getName())) {
                    	result.addAll(parseInclude());
                    }
                    break;

                case XmlPullParser.END_TAG:
                    if (compareTags(HelpXMLTagConsts.HELP_PACKAGE, xrp.getName())) {
                        // Anything after the closing helpPackage tag is not read.
                        return result;
                    }
                    break;
            }
        }
        return result;
    }
	
	private List<HelpXMLEntry> parseInclude() throws XmlPullParserException, IOException {
		// The include's id attribute names another XML resource, which a fresh reader with the
		// same context parses recursively.
		int resId = xrp.getAttributeResourceValue(null, HelpXMLTagConsts.INCLUDE_ID, 0);
		HelpXMLReader includedReader = new HelpXMLReader(context, resId);
		return includedReader.parseHelpPackage();
	}
	
	/**
	 * Reads data from a tag enclosing by: &lt;entry &gt;...&lt;/entry&gt;
	 * @return The <code>HelpXMLEntry</code> representation of the read tag <code>entry</code>.
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
    private HelpXMLEntry parseHelpEntry() throws XmlPullParserException, IOException {
		int anchorId = xrp.getAttributeResourceValue(null, HelpXMLTagConsts.ANCHOR_ID, 0);
        String description = xrp.getAttributeValue(null, HelpXMLTagConsts.DESCRIPTION);
        // When the raw value matches, the attribute is re-read as a resource id. A non-zero id is
        // replaced by its localized string; otherwise the raw text is kept.
        if(andoridStringIdPattern.matcher(description).find()){
            int resId = xrp.getAttributeResourceValue(null, HelpXMLTagConsts.DESCRIPTION, 0);
            if (resId != 0)
                description = context.getString(resId);
        }
        return new HelpXMLEntry(description, anchorId);
    }

    private boolean compareTags(String tag1, String tag2) {
        // Case-insensitive, so "ENTRY" and "entry" count as the same tag.
        return tag1.compareToIgnoreCase(tag2) == 0;
    }
}
