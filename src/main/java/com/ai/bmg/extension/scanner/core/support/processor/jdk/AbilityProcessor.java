/*
 * Handles classes annotated with AIAbility. It reads the annotation's code, name and extension
 * layer, compares the code with the jar being scanned, and stores an info map keyed by the code in
 * a map supplied by the caller. Because the key is the ability code, a second class with the same
 * code replaces the first entry. Classes without the annotation are skipped, and process returns
 * null.
 */
package com.ai.bmg.extension.scanner.core.support.processor.jdk;

import com.ai.bmg.common.exception.AIExtensionExceptionUtils;
import com.ai.bmg.common.extension.annotation.AIAbility;
import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;
import com.ai.bmg.extension.scanner.exception.EasException;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AbilityProcessor<C, M, F, A extends MetadataAdapter, R> implements Processor<C, M, F, A, R> {

	private final Map<String, Map<String, String>> abilityAnnotationMap;
	private final Class annotationCls = AIAbility.class;

	public AbilityProcessor(Map<String, Map<String, String>> abilityAnnotationMap) {
		this.abilityAnnotationMap = abilityAnnotationMap;
	}

	@Override
	public R process(C cls, M method, F field, A metadataAdapter, String dirName) {
		if (metadataAdapter.hasClassAnnotation(cls, annotationCls)) {
			String code = (String) metadataAdapter.getClassAnnotationValue(cls, annotationCls.getName(),
					"code");
			// 增加业务标识jar包名约束
			if(!((code+".jar").equalsIgnoreCase(dirName))){
				// The jar check passes only when dirName equals the code plus ".jar", ignoring
				// case. Code "order" passes for "ORDER.jar" but not for "order-1.0.jar", and a
				// null code is compared as "null.jar". On a mismatch, the error map passes the
				// code and the lowercased dirName to the helper.
				Map<String, String> exMap = new HashMap<>();
				exMap.put("ABICODE", code);
				exMap.put("DIRNAME", StringUtils.lowerCase(dirName));
				AIExtensionExceptionUtils.throwException(EasException.EAS_500013, exMap);
			}
			String name = (String) metadataAdapter.getClassAnnotationValue(cls, annotationCls.getName(),
					"name");
			String extensionLayer = (String) metadataAdapter.getClassAnnotationValue(cls, annotationCls.getName(),
					"extensionLayer");
			String classPath = metadataAdapter.getClassName(cls);
			// Only a non-blank code produces an entry. DIR_NAME keeps dirName in its original
			// case, whereas the error map above lowercases it.
			if (StringUtils.isNotBlank(code)) {
				Map<String, String> abilityInfoMap = new HashMap<String, String>();
				abilityInfoMap.put("ABI_CODE", code);
				abilityInfoMap.put("ABI_NAME", name);
				abilityInfoMap.put("DIR_NAME", dirName);
				abilityInfoMap.put("ABI_CLASS_PATH", classPath);
				abilityInfoMap.put("EXTENSION_LAYER", extensionLayer);
				abilityAnnotationMap.put(code, abilityInfoMap);
			} else {
				AIExtensionExceptionUtils.throwException(EasException.EAS_500014);
			}
		}

		return null;
	}

	public Map<String, Map<String, String>> getAbilityAnnotationMap() {
		return abilityAnnotationMap;
	}
}
