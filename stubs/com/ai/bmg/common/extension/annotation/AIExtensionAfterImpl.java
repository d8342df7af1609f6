/*
 * Stand-in for the common library com.ai.bmg.common, which can't be had here.
 * Marks the after method that a business identity
 * implements for an extension point.
 */
package com.ai.bmg.common.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AIExtensionAfterImpl {

    String extensionCode();

    /** Comma-separated business identity codes. */
    String busiIdeCodes();
}
