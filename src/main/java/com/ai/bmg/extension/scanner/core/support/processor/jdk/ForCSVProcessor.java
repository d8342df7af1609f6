/*
 * Maps the serviceCode of each class annotated with AIForCSV to that class's name in a
 * caller-supplied map. A blank serviceCode is not stored; it is reported through throwException
 * with EAS_500016. Unannotated classes are ignored, and process always returns null.
 */
package com.ai.bmg.extension.scanner.core.support.processor.jdk;

import com.ai.bmg.common.exception.AIExtensionExceptionUtils;
import com.ai.bmg.common.extension.annotation.AIForCSV;
import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;
import com.ai.bmg.extension.scanner.exception.EasException;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ForCSVProcessor<C, M, F, A extends MetadataAdapter, R> implements Processor<C, M, F, A, R> {

    /**
     * Shared output from service code to class name; a later class with the same serviceCode
     * replaces the earlier one.
     */
    private final Map<String, String> csvRelMap;
    private final Class annotationCls = AIForCSV.class;

    public ForCSVProcessor(Map<String, String> csvRelMap) {
        this.csvRelMap = csvRelMap;
    }

    @Override
    public R process(C cls, M method, F field, A metadataAdapter, String dirName) {
        if (metadataAdapter.hasClassAnnotation(cls, annotationCls)) {
            String serviceCode = (String) metadataAdapter.getClassAnnotationValue(cls, annotationCls.getName(), "serviceCode");
            String classPath = metadataAdapter.getClassName(cls);
            // isNotBlank also rejects codes made only of whitespace, which is stricter than the
            // isEmpty checks in the extension processor.
            if(StringUtils.isNotBlank(serviceCode)) {
                csvRelMap.put(serviceCode, classPath);
            }else{
                AIExtensionExceptionUtils.throwException(EasException.EAS_500016);
            }
        }
        return null;
    }

	public Map<String, String> getCsvRelMap() {
        return csvRelMap;
    }
}
