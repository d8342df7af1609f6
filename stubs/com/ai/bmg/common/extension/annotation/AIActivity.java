/*
 * Stand-in for the common library com.ai.bmg.common, which can't be had here.
 * Marks a business activity; activityType "2" is a flow of the
 * activities held by its flowClasses.
 */
package com.ai.bmg.common.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface AIActivity {

    String code();

    String name() default "";

    String serviceCode();

    String activityType() default "1";

    Class<?> serviceClass() default Object.class;

    Class<?>[] flowClasses() default {};

    String methodName() default "";
}
