/*
 * Stand-in for the common library com.ai.bmg.common, which can't be had here.
 * A processor whose result is a set.
 */
package com.ai.bmg.common.scanner.core.amp.apimpl;

import com.ai.bmg.common.scanner.core.amp.AmProcesser;

import java.lang.annotation.Annotation;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class SetAmProcesser<T, A extends Annotation> extends AmProcesser<Set<T>, A> {

    @Override
    public Set<T> initResult() {
        return new LinkedHashSet<T>();
    }
}
