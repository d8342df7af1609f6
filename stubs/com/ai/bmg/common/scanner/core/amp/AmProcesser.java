/*
 * Stand-in for the common library com.ai.bmg.common, which can't be had here.
 * The base of the annotation processors: AsScanner asks each for its empty result once, then
 * hands it every class, method or field that carries the processor's annotation.
 */
package com.ai.bmg.common.scanner.core.amp;

import com.ai.bmg.common.scanner.core.cml.ICmBase;

import java.lang.annotation.Annotation;

public abstract class AmProcesser<R, A extends Annotation> {

    public abstract R initResult();

    public abstract void doProcess(R result, A annoObj, ICmBase scanObj) throws Exception;
}
