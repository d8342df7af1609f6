package com.ai.bmg.extension.scanner.api.inner.reflections.store;

/**
 * @Desc Store data interfaces
 */
public interface Store<T, K, R> {

    /**
     * @param metadata 元数据
     */
    void put(T metadata);

    /**
     * get metadata
     * @param key
     * @return
     */
    R get(K key);
}
