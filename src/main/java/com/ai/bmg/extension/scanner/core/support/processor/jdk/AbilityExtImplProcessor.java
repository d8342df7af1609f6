package com.ai.bmg.extension.scanner.core.support.processor.jdk;

import com.ai.bmg.common.exception.AIExtensionExceptionUtils;
import com.ai.bmg.common.extension.annotation.AIAbilityExtImpl;
import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;
import com.ai.bmg.extension.scanner.exception.EasException;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AbilityExtImplProcessor<C, M, F, A extends MetadataAdapter, R> implements Processor<C, M, F, A, R> {
    private final Map<String, Map> abiExtImplMap;
    private final Class annotationCls = AIAbilityExtImpl.class;

    /**
     * Instantiates a new Abi ext impl processor.
     *
     * @param extensionImplMap the extension impl map
     */
    public AbilityExtImplProcessor(Map<String, Map> extensionImplMap) {
        this.abiExtImplMap = extensionImplMap;
    }

    /**
     * Records the extension implementation info of a class annotated with AIAbilityExtImpl.
     *
     * @param cls             the cls
     * @param mth             the mth
     * @param field           the field
     * @param metadataAdapter the metadata adapter.
     * @param dirName         the dir name
     * @return always null
     */
    @Override
    public R process(C cls, M mth, F field, A metadataAdapter, String dirName) {
        if (metadataAdapter.hasClassAnnotation(cls, annotationCls)) {
            List<Method> methodList = metadataAdapter.getMethods(cls);
            String classPath = metadataAdapter.getClassName(cls);
            String superClassPath=metadataAdapter.getSuperclassName(cls);
            List interfaceNameList=metadataAdapter.getInterfacesNames(cls);
            String abiCode = (metadataAdapter.getClassAnnotationValue(cls, annotationCls.getName(), "abiCode")).toString();
            if(StringUtils.isNotBlank(abiCode)) {
                Map abilityExtImplMap = new HashMap<>();
                abilityExtImplMap.put("EXT_IMPL_CLASS_PATH", classPath);
                abilityExtImplMap.put("METHOD", methodList);
                abilityExtImplMap.put("ABI_CODE", abiCode);
                abilityExtImplMap.put("SUPER_CLASS_PATH",superClassPath);
                abilityExtImplMap.put("INTERFACE_PATH",interfaceNameList);
                abiExtImplMap.put(classPath, abilityExtImplMap);
            }else{
                AIExtensionExceptionUtils.throwException(EasException.EAS_500012);
            }
        }
        return null;
    }

    /**
     * Gets abi ex impl map.
     *
     * @return the abi ex impl map
     */
    public Map<String, Map> getAbiExImplMap() {
        return abiExtImplMap;
    }
}
