/*
 * Stand-in for the common library com.ai.bmg.common, which can't be had here.
 * A processor whose result maps a key to a list: each call returns one key and value, and the
 * value is appended to that key's list.
 */
package com.ai.bmg.common.scanner.core.amp.apimpl;

import com.ai.bmg.common.scanner.core.amp.AmProcesser;
import com.ai.bmg.common.scanner.core.cml.ICmBase;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class MapListAmProcesser<T, A extends Annotation> extends AmProcesser<Map<String, List<T>>, A> {

    @Override
    public Map<String, List<T>> initResult() {
        return new LinkedHashMap<String, List<T>>();
    }

    @Override
    public void doProcess(Map<String, List<T>> result, A annoObj, ICmBase scanObj) throws Exception {
        KeyValue<T> keyValue = doProcess(annoObj, scanObj);
        List<T> values = result.get(keyValue.key);
        if (values == null) {
            values = new ArrayList<T>();
            result.put(keyValue.key, values);
        }
        values.add(keyValue.value);
    }

    public abstract KeyValue<T> doProcess(A annoObj, ICmBase scanObj) throws Exception;

    protected KeyValue<T> put(String key, T value) {
        return new KeyValue<T>(key, value);
    }

    public static class KeyValue<T> {

        private final String key;

        private final T value;

        KeyValue(String key, T value) {
            this.key = key;
            this.value = value;
        }
    }
}
