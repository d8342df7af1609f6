/*
 * Reads classes, methods, fields and their annotations through java.lang.reflect. An annotation
 * is named by its type's full name, and its element values are read by calling the element's
 * method. It is the MetadataAdapter that META-INF/services registers for ExtensionComponent.
 */
package com.ai.bmg.extension.scanner.core.reflections.adapters;

import com.ai.bmg.common.exception.AIExtensionException;
import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JavaReflectionAdapter implements MetadataAdapter<Class, Field, Method, Annotation> {

    @Override
    public boolean hasMethodAnnotation(Method method) {
        // True when the method carries at least one annotation kept at run time; annotations with
        // CLASS or SOURCE retention are invisible to reflection.
        return method.getDeclaredAnnotations().length > 0;
    }

    @Override
    public boolean hasMethodAnnotation(Method method, Class<? extends Annotation> annotation) {
        return method.isAnnotationPresent(annotation);
    }

    @Override
    public boolean hasClassAnnotation(Class cls, Class<? extends Annotation> annotation) {
        return cls.isAnnotationPresent(annotation);
    }

    @Override
    public boolean hasFieldAnnotation(Field field) {
        return field.getDeclaredAnnotations().length > 0;
    }

    @Override
    public boolean hasFieldAnnotation(Field field, Class<? extends Annotation> annotationClass) {
        return field.isAnnotationPresent(annotationClass);
    }

    @Override
    public Object getClassAnnotationValue(Class cls, String annotationName, String value) {
        // Unlike the method and field lookups, this uses getAnnotations, so an @Inherited
        // annotation on a superclass also counts for the class.
        return getAnnotationValue(cls.getAnnotations(), annotationName, value);
    }

    @Override
    public Object getMethodAnnotationValue(Method m, String annotationName, String value) {
        return getAnnotationValue(m.getDeclaredAnnotations(), annotationName, value);
    }

    @Override
    public Object getFieldAnnotationValue(Field field, String annotationName, String value) {
        return getAnnotationValue(field.getDeclaredAnnotations(), annotationName, value);
    }

    @Override
    public Annotation getMethodAnnotation(Method m, Class<? extends Annotation> annotation) {
        return m.getAnnotation(annotation);
    }

    @Override
    public Annotation getClassAnnotation(Class cls, Class<? extends Annotation> annotation) {
        return cls.getAnnotation(annotation);
    }

    @Override
    public List<Method> getMethods(Class cls) {
        // Declared methods of every access level, without inherited ones; the JDK gives them in no
        // fixed order, and synthetic or bridge methods are included.
        return Arrays.asList(cls.getDeclaredMethods());
    }

    @Override
    public List<Field> getFields(Class cls) {
        return Arrays.asList(cls.getDeclaredFields());
    }

    @Override
    public String getClassName(Class cls) {
        return cls.getName();
    }

    @Override
    public String getSuperclassName(Class cls) {
        // Interfaces, primitives, void and Object itself have no superclass, so they yield an
        // empty string rather than null.
        return cls.getSuperclass() == null ? "" : cls.getSuperclass().getName();
    }

    @Override
    public List<String> getInterfacesNames(Class cls) {
        List<String> names = new ArrayList<String>();
        // Only the interfaces named directly on this class or interface, in declaration order;
        // those of superclasses are not added.
        for (Class anInterface : cls.getInterfaces()) {
            names.add(anInterface.getName());
        }
        return names;
    }

    @Override
    public List<String> getClassAnnotationNames(Class cls) {
        List<String> names = new ArrayList<String>();
        // Declared annotations only, so unlike getClassAnnotationValue an inherited annotation is
        // not listed.
        for (Annotation annotation : cls.getDeclaredAnnotations()) {
            names.add(annotation.annotationType().getName());
        }
        return names;
    }

    /**
     * The value of the element of the annotation named annotationName, or null when no such
     * annotation is present.
     */
    private Object getAnnotationValue(Annotation[] annotations, String annotationName, String value) {
        // annotationName must be the full binary name, such as
        // com.ai.bmg.common.extension.annotation.AIAbility; a simple name never matches.
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().getName().equals(annotationName)) {
                try {
                    // value names the element method, such as code or serviceCode; a primitive
                    // element comes back boxed and an array element as an array.
                    return annotation.annotationType().getMethod(value).invoke(annotation);
                } catch (Exception e) {
                    // An unknown element name, such as cod for code, surfaces as this exception
                    // naming annotation and element rather than as a null result.
                    throw new AIExtensionException("Can't read " + annotationName + "." + value, e);
                }
            }
        }
        return null;
    }
}
