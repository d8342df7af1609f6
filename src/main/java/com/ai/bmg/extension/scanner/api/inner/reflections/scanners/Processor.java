package com.ai.bmg.extension.scanner.api.inner.reflections.scanners;

import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;

public interface Processor<C, M, F, A extends MetadataAdapter, R> {

    /**
     * process metadata information
     * @param cls
     * @param m
     * @param method
     * @param ads
     * @param result
     * @return
     */
    R process(C cls, M m, F method, A ads, String result);
}
