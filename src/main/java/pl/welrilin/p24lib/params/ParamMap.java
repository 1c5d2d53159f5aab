/*
 * String-to-string map whose putIfNotEmpty skips null or zero-length values and returns the map
 * itself, typed as Object.
 */
package pl.welrilin.p24lib.params;

import android.text.TextUtils;

import java.util.HashMap;

public class ParamMap extends HashMap<String, String> {

    public Object putIfNotEmpty(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            put(key, value);
        }

        return this;
    }
}
