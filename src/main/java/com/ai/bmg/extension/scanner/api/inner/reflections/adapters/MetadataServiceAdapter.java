package com.ai.bmg.extension.scanner.api.inner.reflections.adapters;

import java.lang.annotation.Annotation;

public interface MetadataServiceAdapter<C, F, M, A> {

    boolean hasMethodAnnotation(M method);

    /**
     * @Desc 判定方法method上是否有注解annotation
     * @param method
     * @param annotation
     * @return boolean
     */
    boolean hasMethodAnnotation(M method, Class<? extends Annotation> annotation);


    /**
     * @Desc 判定c中是否包含注解annotation
     * @param cls
     * @param annotation
     * @return boolean
     */
    boolean hasClassAnnotation(C cls, Class<? extends Annotation> annotation);

    /**
     * @Desc 返回field上是否有注解
     * @param field
     * @return boolean
     */
    boolean hasFieldAnnotation(F field);

    /**
     * @Desc  字段上是否有annotationClass注解
     * @param field
     * @param annotationClass
     * @return boolean
     */
    boolean hasFieldAnnotation(F field, Class<? extends Annotation> annotationClass);

    /**
     * @Desc 返回注释中cls中标识的注释annotationName中元素value的值
     * @param cls  类
     * @param annotationName   注解名称
     * @param value   属性名
     * @return
     */
    Object getClassAnnotationValue(C cls,String annotationName, String value);

    /**
     * @Desc 返回注释在m中由注释annottationName标识的注释中元素value的值
     * @param m
     * @param annotationName 注解名称
     * @param value 属性名
     * @return
     */
    Object getMethodAnnotationValue(M m,String annotationName, String value);


    /**
     * @Desc 返回field中由注解annotationName标识的注释中元素value的值
     * @param field
     * @param annotationName
     * @param value
     * @return
     */
    Object getFieldAnnotationValue(F field,String annotationName, String value);

    A getMethodAnnotation(M m,Class<? extends Annotation> annotation);

    A getClassAnnotation(C cls,Class<? extends Annotation> annotation);

}
