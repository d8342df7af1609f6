/*
 * Records each class carrying the AIDefaultExtImpl annotation into a caller-supplied map keyed by
 * class name. The record holds the class name, its methods, its superclass name and its interface
 * names, all read through the metadata adapter. process is called once per scanned class; a class
 * without the annotation leaves the map untouched, and the method always returns null. The map is
 * filled in place, so getDefaultExtImplMap hands back the same instance the caller passed in.
 */
package com.ai.bmg.extension.scanner.core.support.processor.jdk;

import com.ai.bmg.common.extension.annotation.AIDefaultExtImpl;
import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultExtImplProcessor<C, M, F, A extends MetadataAdapter, R> implements Processor<C, M, F, A, R> {

    /**
     * Shared output map from class name to a four-entry record.
     */
    private final Map<String, Map> defaultExtImplMap;
    /**
     * 定制点注解
     */
    private final Class annotationCls = AIDefaultExtImpl.class;

    public DefaultExtImplProcessor(Map<String, Map> defaultExtImplMap) {
        this.defaultExtImplMap = defaultExtImplMap;
    }

    @Override
    public R process(C cls, M mth, F field, A metadataAdapter, String dirName) {
        String classPath;
        String superClassPath;
        List<String> interfaceNameList;
        List<Method> methodList;
        if (metadataAdapter.hasClassAnnotation(cls, annotationCls)) {
            methodList = metadataAdapter.getMethods(cls);
            classPath = metadataAdapter.getClassName(cls);
            superClassPath = metadataAdapter.getSuperclassName(cls);
            interfaceNameList = metadataAdapter.getInterfacesNames(cls);
            Map defaultImplMap = new HashMap<>();
            defaultImplMap.put("DEFAULT_IMPL_CLASS_PATH", classPath);
            defaultImplMap.put("DEFAULT_IMPL_METHOD", methodList);
            defaultImplMap.put("SUPER_CLASS_PATH",superClassPath);
            defaultImplMap.put("INTERFACE_PATH",interfaceNameList);
            // Keyed by class name, so processing a class with the same name again overwrites the
            // earlier record instead of adding a second one.
            defaultExtImplMap.put(classPath, defaultImplMap);
        }
        return null;
    }

	public Map<String, Map> getDefaultExtImplMap() {
        return defaultExtImplMap;
    }
}
