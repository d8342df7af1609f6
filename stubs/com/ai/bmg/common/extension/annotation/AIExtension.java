/*
 * Stand-in for the common library com.ai.bmg.common, which can't be had here.
 * Marks an extension point: a method (type 1), or a String
 * constant holding enum entries "code-name,..." (type 2) or a text (type 3).
 */
package com.ai.bmg.common.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface AIExtension {

    String code();

    String name() default "";

    String serviceCode();

    String paramNameString() default "";

    String implDesc() default "";

    int type() default 1;

    boolean need() default false;

    boolean open() default true;

    boolean isMainServiceExtension() default false;
}
