/*
 * Two helpers: one drains an iterator into a new ArrayList, the other encodes a string map as
 * UTF-8 URL-encoded form data.
 */
package pl.welrilin.p24lib.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConvertUtils {

    public static <T> List<T> toList(Iterator<T> iterator) {
        List<T> result = new ArrayList<>();
        while (iterator.hasNext()) {
            result.add(iterator.next());
        }
        return result;
    }

    public static String toPostData(Map<String, String> params) {
        StringBuilder result = new StringBuilder();
        try {
            // Pairs follow the map's iteration order; a null key or value makes URLEncoder throw
            // NullPointerException.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The '&' goes before every pair but the first, so {a=1, b=x y} gives a=1&b=x+y.
                if (result.length() > 0) {
                    result.append('&');
                }
                result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                result.append('=');
                result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return result.toString();
    }
}
