/*
 * Exposes the caller's map, which is kept as given and not copied, through the Store interface.
 * put writes an entry's key and value and replaces any earlier value for that key, and get reads
 * by key.
 */
package com.ai.bmg.extension.scanner.core.reflections.store;

import com.ai.bmg.extension.scanner.api.inner.reflections.store.Store;

import java.util.Map;

public class MapStore implements Store<Map.Entry<String, String>, String, String> {

    private Map<String, String> map;

    public MapStore(Map<String, String> map) {
        this.map = map;
    }

    @Override
    public void put(Map.Entry<String, String> result) {
        map.put(result.getKey(), result.getValue());
    }

    @Override
    public String get(String key) {
        return map.get(key);
    }
}
