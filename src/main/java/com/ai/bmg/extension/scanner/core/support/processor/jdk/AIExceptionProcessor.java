/*
 * Scans a class's methods for the AIExtensionExceptionImpl annotation and stores one description
 * map per annotated method in a map supplied by the caller. Each description holds the extension
 * code, the business codes, annotation type 4, the annotation class name, the declaring class and
 * the method name. The adapter's method objects are cast to java.lang.reflect.Method to read their
 * names, so it must supply that type.
 */
package com.ai.bmg.extension.scanner.core.support.processor.jdk;

import com.ai.bmg.common.exception.AIExtensionExceptionUtils;
import com.ai.bmg.common.extension.annotation.AIExtensionExceptionImpl;
import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;
import com.ai.bmg.extension.scanner.exception.EasException;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class AIExceptionProcessor<C, M, F, A extends MetadataAdapter, R>
		implements Processor<C, M, F, A, R> {

	private final Map<String, Map> aiExceptionProcessorMap;
	private final Class aiExtensionExceptionImp = AIExtensionExceptionImpl.class;

	public AIExceptionProcessor(Map<String, Map> aiExceptionProcessorMap) {
		this.aiExceptionProcessorMap = aiExceptionProcessorMap;
	}

	@Override
	public R process(C cls, M mth, F field, A metadataAdapter, String dirName) {
		for (Object method : metadataAdapter.getMethods(cls)) {
			if (metadataAdapter.hasMethodAnnotation(method, aiExtensionExceptionImp)) {
				String classPath = metadataAdapter.getClassName(cls);
				String methodName = ((Method) method).getName();
				String methodType = aiExtensionExceptionImp.getName();
				Map aiExtMap = new HashMap();
				String extensionCode = (String) metadataAdapter.getMethodAnnotationValue(method,
						aiExtensionExceptionImp.getName(), "extensionCode");
				String busiIdeCodes = (String) metadataAdapter.getMethodAnnotationValue(method,
						aiExtensionExceptionImp.getName(), "busiIdeCodes");
				// Only the extension code is checked, and a blank one goes to throwException with
				// EAS_500024. busiIdeCodes gets no such check before it is stored.
				if (StringUtils.isBlank(extensionCode)) {
					AIExtensionExceptionUtils.throwException(EasException.EAS_500024);
				}
				aiExtMap.put("EXT_CODE", extensionCode);
				aiExtMap.put("BUSI_IDE_CODES", busiIdeCodes);
				aiExtMap.put("ANNOTATION_TYPE", 4);
				aiExtMap.put("METHOD_TYPE", methodType);
				aiExtMap.put("METHOD_CLASS_PATH", classPath);
				aiExtMap.put("METHOD_NAME", methodName);
				// The key joins the method's toString with the two codes. For extension code "E1"
				// and business codes "B1" it ends in "E1B1", and a null busiIdeCodes adds the text
				// "null". Scanning the same method again with the same codes replaces the earlier
				// entry.
				aiExceptionProcessorMap.put(method.toString()+extensionCode+busiIdeCodes, aiExtMap);
			}
		}
		return null;
	}

	public Map<String, Map> getAIExceptionProcessorMap() {
		return aiExceptionProcessorMap;
	}
}
