/*
 * Stand-in for the common library com.ai.bmg.common, which can't be had here.
 * A processor whose result is a list.
 */
package com.ai.bmg.common.scanner.core.amp.apimpl;

import com.ai.bmg.common.scanner.core.amp.AmProcesser;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

public abstract class ListAmProcesser<T, A extends Annotation> extends AmProcesser<List<T>, A> {

    @Override
    public List<T> initResult() {
        return new ArrayList<T>();
    }
}
