/*
 * Collects fields annotated with AIExtensionEnumImpl from a scanned class and stores one
 * description map per field in a map supplied by the caller. Each description holds the extension
 * code, the declaring class, annotation type 2, the field's String[] value and the business codes.
 * The value is read reflectively, so each field object from the adapter must be a
 * java.lang.reflect.Field that holds a String array. Keys join the field's toString with the
 * extension code and the business codes, so rescanning a field overwrites its entry instead of
 * adding another.
 */
package com.ai.bmg.extension.scanner.core.support.processor.jdk;

import com.ai.bmg.common.exception.AIExtensionException;
import com.ai.bmg.common.exception.AIExtensionExceptionUtils;
import com.ai.bmg.common.extension.annotation.AIExtensionEnumImpl;
import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;
import com.ai.bmg.extension.scanner.exception.EasException;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AIExtensionEnumImplProcessor<C, M, F, A extends MetadataAdapter, R>
		implements Processor<C, M, F, A, R> {

	private final Map<String, Map> aiExtensionEnumImplProcessorMap;
	private final Class annotationEnumImpl = AIExtensionEnumImpl.class;

	public AIExtensionEnumImplProcessor(Map<String, Map> aiExtensionEnumImplProcessorMap) {
		this.aiExtensionEnumImplProcessorMap = aiExtensionEnumImplProcessorMap;
	}

	@Override
	public R process(C cls, M mth, F field, A metadataAdapter, String dirName) {
		for (Object fields : metadataAdapter.getFields(cls)) {
			if (metadataAdapter.hasFieldAnnotation(fields, annotationEnumImpl)) {
				String classPath = metadataAdapter.getClassName(cls);
				int annotationType = 2;
				Map aiExtMap = new HashMap();
				String extensionCode = (String) metadataAdapter.getFieldAnnotationValue(fields,
						annotationEnumImpl.getName(), "extensionCode");
				String busiIdeCodes = (String) metadataAdapter.getFieldAnnotationValue(fields,
						annotationEnumImpl.getName(), "busiIdeCodes");
				// Business codes are validated (EAS_500017) before the field is read. The
				// extension code is validated (EAS_500024) only after the reflective read.
				if(StringUtils.isBlank(busiIdeCodes)){
					AIExtensionExceptionUtils.throwException(EasException.EAS_500017);
				}
				String[] enumValues = null;
				try {
					// Field.get receives cls as its target. For a static field the target is
					// ignored, so this works. An instance field whose declaring type differs
					// raises IllegalArgumentException, and an inaccessible field raises
					// IllegalAccessException. Both are rethrown as AIExtensionException with the
					// original message and cause.
					enumValues = (String[]) ((Field) fields).get(cls);
				} catch (IllegalArgumentException e) {
					throw new AIExtensionException(e.getMessage(),e);
				} catch (IllegalAccessException e) {
					throw new AIExtensionException(e.getMessage(),e);
				}
				if(StringUtils.isBlank(extensionCode)){
					AIExtensionExceptionUtils.throwException(EasException.EAS_500024);
				}
				aiExtMap.put("EXT_CODE", extensionCode);
				aiExtMap.put("METHOD_CLASS_PATH", classPath);
				aiExtMap.put("ANNOTATION_TYPE", annotationType);
				aiExtMap.put("ENUM_VALUE", enumValues);
				aiExtMap.put("BUSI_IDE_CODES", busiIdeCodes);
				aiExtensionEnumImplProcessorMap.put(fields.toString()+extensionCode+busiIdeCodes, aiExtMap);
			}
		}
		return null;
	}

	public Map<String, Map> getAIExtensionEnumImplProcessorMap() {
		return aiExtensionEnumImplProcessorMap;
	}
}
