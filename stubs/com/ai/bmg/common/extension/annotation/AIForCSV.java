/*
 * Stand-in for the common library com.ai.bmg.common, which can't be had here.
 * Marks the class that serves a service code.
 */
package com.ai.bmg.common.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AIForCSV {

    String serviceCode();
}
