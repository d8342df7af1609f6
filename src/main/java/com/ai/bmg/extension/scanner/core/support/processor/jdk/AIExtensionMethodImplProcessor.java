/*
 * Finds methods that carry any of the replace, before or after extension annotations and records
 * each match in a map supplied by the caller. Every entry has annotation type 1, and the matching
 * annotation's class name is stored as METHOD_TYPE. Each method is tested against all three
 * annotations, so a method with two of them yields two entries. Method objects from the adapter
 * are cast to java.lang.reflect.Method to read their names.
 */
package com.ai.bmg.extension.scanner.core.support.processor.jdk;

import com.ai.bmg.common.exception.AIExtensionExceptionUtils;
import com.ai.bmg.common.extension.annotation.AIExtensionAfterImpl;
import com.ai.bmg.common.extension.annotation.AIExtensionBeforeImpl;
import com.ai.bmg.common.extension.annotation.AIExtensionReplaceImpl;
import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;
import com.ai.bmg.extension.scanner.exception.EasException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AIExtensionMethodImplProcessor<C, M, F, A extends MetadataAdapter, R>
		implements Processor<C, M, F, A, R> {

	private final Map<String, Map> aiExtensionMethodImplProcessorMap;

	private final Class annotationMth_r = AIExtensionReplaceImpl.class;
	private final Class annotationMth_b = AIExtensionBeforeImpl.class;
	private final Class annotationMth_a = AIExtensionAfterImpl.class;

	public AIExtensionMethodImplProcessor(Map<String, Map> aiExtensionMethodImplProcessorMap) {
		this.aiExtensionMethodImplProcessorMap = aiExtensionMethodImplProcessorMap;
	}

	/**
	 * Builds a new list on every call, in the fixed order replace, before, after. process calls it
	 * once per scanned method, so the checks for one method run in that order.
	 */
	private List<Class> getAnnotationMthList() {
		List<Class> annotationMthList = new ArrayList<>();
		annotationMthList.add(annotationMth_r);
		annotationMthList.add(annotationMth_b);
		annotationMthList.add(annotationMth_a);
		return annotationMthList;
	}

	@Override
	public R process(C cls, M mth, F field, A metadataAdapter, String dirName) {
		for (Object method : metadataAdapter.getMethods(cls)) {
			for (Class annotationMth : getAnnotationMthList()) {
				if (metadataAdapter.hasMethodAnnotation(method, annotationMth)) {
					String classPath = metadataAdapter.getClassName(cls);
					String methodName = ((Method) method).getName();
					String methodType = annotationMth.getName();
					int annotationType = 1;
					String extensionCode = (String) metadataAdapter.getMethodAnnotationValue(method,
							annotationMth.getName(), "extensionCode");
					String busiIdeCodes = (String) metadataAdapter.getMethodAnnotationValue(method,
							annotationMth.getName(), "busiIdeCodes");
					// Business codes are checked before the extension code. For a method missing
					// both, the EAS_500017 call therefore comes first.
					if (StringUtils.isBlank(busiIdeCodes)) {
						AIExtensionExceptionUtils.throwException(EasException.EAS_500017);
					}
					if (StringUtils.isBlank(extensionCode)) {
						AIExtensionExceptionUtils.throwException(EasException.EAS_500024);
					}
					Map aiExtMap = new HashMap();
					aiExtMap.put("EXT_CODE", extensionCode);
					aiExtMap.put("METHOD_CLASS_PATH", classPath);
					aiExtMap.put("METHOD_NAME", methodName);
					aiExtMap.put("ANNOTATION_TYPE", annotationType);
					aiExtMap.put("METHOD_TYPE", methodType);
					aiExtMap.put("BUSI_IDE_CODES", busiIdeCodes);
					// The key includes the annotation class name, so before and after annotations
					// with the same codes on one method stay as separate entries. For a method m
					// with AIExtensionBeforeImpl, code "E1" and business codes "B1", the key is
					// m's toString, then the annotation's full class name, then "E1B1".
					aiExtensionMethodImplProcessorMap.put(method.toString() + methodType + extensionCode + busiIdeCodes, aiExtMap);
				}
			}
		}
		return null;
	}

	public Map<String, Map> getAIExtensionMethodImplProcessorMap() {
		return aiExtensionMethodImplProcessorMap;
	}
}
