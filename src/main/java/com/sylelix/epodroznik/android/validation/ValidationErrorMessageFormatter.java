/*
 * Replaces parameter markers in error messages, each a name written between "$*" and "*$", with
 * values gathered from the rules' parameter maps.
 */
package com.sylelix.epodroznik.android.validation;

import android.util.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValidationErrorMessageFormatter {

	private static final String MARKER_SIGN_END = "*$";

	private static final String MARKER_SIGN_BEGIN = "$*";

	private Map<String, Object> parametersCache;

	/**
	 * When parameter names repeat, later pairs overwrite earlier ones.
	 */
	public ValidationErrorMessageFormatter(List<Pair<EValidationTypeRule, Map<String, Object>>> rules) {
		parametersCache = new HashMap<String, Object>();
		
		for(Pair<EValidationTypeRule, Map<String, Object>> pair: rules) {
			parametersCache.putAll(pair.second);
		}
	}

	/**
	 * Example: with {max=10}, "Too long, $*max*$ max" becomes "Too long, 10 max". Names not in the
	 * cache keep their markers and the scan moves past them, and a begin marker with no end marker
	 * is stepped over.
	 */
	public String format(String errorMsg) {
		StringBuffer sb = new StringBuffer(errorMsg);
		int startFrom = 1;

		while (startFrom > 0 && startFrom < errorMsg.length()) {
			int firstMarker = sb.indexOf(MARKER_SIGN_BEGIN, startFrom);
			if (firstMarker < 0)
				break;

			int secondMarker = sb.indexOf(MARKER_SIGN_END, firstMarker);
			if (secondMarker > firstMarker) {
				String parName = sb.substring(firstMarker
						+ MARKER_SIGN_BEGIN.length(), secondMarker);
				if (parametersCache.containsKey(parName)) {
					String value = parametersCache.get(parName).toString();
					sb.replace(firstMarker, secondMarker
							+ MARKER_SIGN_END.length(), value);
					// Resuming after the inserted value keeps that value from being scanned again
					// as a marker.
					secondMarker = firstMarker + value.length();
				}
				startFrom = secondMarker;
				continue;
			}

			startFrom = firstMarker + MARKER_SIGN_BEGIN.length();
		}

		return sb.toString();
	}
}
