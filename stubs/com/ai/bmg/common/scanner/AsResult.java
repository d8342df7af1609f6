/*
 * Stand-in for the common library com.ai.bmg.common, which can't be had here.
 * The result of a scan: for each annotation, the result its processor filled.
 */
package com.ai.bmg.common.scanner;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class AsResult {

    private final Map<Class<? extends Annotation>, Object> results;

    AsResult(Map<Class<? extends Annotation>, Object> results) {
        this.results = results;
    }

    public <T> List<T> getListResult(Class<? extends Annotation> annoClass) {
        return (List<T>) results.get(annoClass);
    }

    public <T> Map<String, T> getMapResult(Class<? extends Annotation> annoClass) {
        return (Map<String, T>) results.get(annoClass);
    }

    public <T> Set<T> getSetResult(Class<? extends Annotation> annoClass) {
        return (Set<T>) results.get(annoClass);
    }
}
