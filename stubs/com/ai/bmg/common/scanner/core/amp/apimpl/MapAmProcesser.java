/*
 * Stand-in for the common library com.ai.bmg.common, which can't be had here.
 * A processor whose result is a map by key.
 */
package com.ai.bmg.common.scanner.core.amp.apimpl;

import com.ai.bmg.common.scanner.core.amp.AmProcesser;

import java.lang.annotation.Annotation;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MapAmProcesser<T, A extends Annotation> extends AmProcesser<Map<String, T>, A> {

    @Override
    public Map<String, T> initResult() {
        return new LinkedHashMap<String, T>();
    }
}
