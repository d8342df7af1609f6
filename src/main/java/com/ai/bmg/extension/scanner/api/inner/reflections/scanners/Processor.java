package com.ai.bmg.extension.scanner.api.inner.reflections.scanners;

import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;

public interface Processor<C, M, F, A extends MetadataAdapter, R> {

    /**
     * process metadata information
     * @param cls
     * @param mth
     * @param field
     * @param metadataAdapter
     * @param dirName
     * @return
     */
    R process(C cls, M mth, F field, A metadataAdapter, String dirName);
}
