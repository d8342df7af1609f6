/*
 * Reads fields annotated with AIExtensionTextImpl from a scanned class and stores one map per
 * field in a map supplied by the caller. Each map holds the extension code, the declaring class,
 * annotation type 3, the field's String[] value under TEXT_VALUE and the business codes. The
 * layout matches the enum processor's entries apart from the value key and the type number, 3
 * instead of 2. Keys join the field's toString with the extension code and the business codes, so
 * the same field with the same codes overwrites its entry.
 */
package com.ai.bmg.extension.scanner.core.support.processor.jdk;

import com.ai.bmg.common.exception.AIExtensionException;
import com.ai.bmg.common.exception.AIExtensionExceptionUtils;
import com.ai.bmg.common.extension.annotation.AIExtensionTextImpl;
import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;
import com.ai.bmg.extension.scanner.exception.EasException;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AIExtensionTextImplProcessor<C, M, F, A extends MetadataAdapter, R>
		implements Processor<C, M, F, A, R> {

	private final Map<String, Map> aiExtensionTextImplProcessorMap;
	private final Class annotationTextImpl = AIExtensionTextImpl.class;

	public AIExtensionTextImplProcessor(Map<String, Map> aiExtensionTextImplProcessorMap) {
		this.aiExtensionTextImplProcessorMap = aiExtensionTextImplProcessorMap;
	}

	@Override
	public R process(C cls, M mth, F field, A metadataAdapter, String dirName) {
		for (Object fields : metadataAdapter.getFields(cls)) {
			if (metadataAdapter.hasFieldAnnotation(fields, annotationTextImpl)) {
				String classPath = metadataAdapter.getClassName(cls);
				int annotationType = 3;
				Map aiExtMap = new HashMap();
				String extensionCode = (String) metadataAdapter.getFieldAnnotationValue(fields,
						annotationTextImpl.getName(), "extensionCode");
				String busiIdeCodes = (String) metadataAdapter.getFieldAnnotationValue(fields,
						annotationTextImpl.getName(), "busiIdeCodes");
				// The business-code check runs before the reflective read. The extension code is
				// checked only after the value has been read.
				if(StringUtils.isBlank(busiIdeCodes)){
					AIExtensionExceptionUtils.throwException(EasException.EAS_500017);
				}
				String[] textValues = null;
				try {
					// cls is passed as the target object, which is enough for a static field. An
					// instance field, or one that is not accessible, makes Field.get throw, and
					// that exception is rethrown as AIExtensionException with the same message and
					// cause. A value that is not a String[] fails the cast with a
					// ClassCastException that is not wrapped.
					textValues = (String[]) ((Field) fields).get(cls);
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
				aiExtMap.put("TEXT_VALUE", textValues);
				aiExtMap.put("BUSI_IDE_CODES", busiIdeCodes);
				aiExtensionTextImplProcessorMap.put(fields.toString()+extensionCode+busiIdeCodes, aiExtMap);
			}
		}
		return null;
	}

	public Map<String, Map> getAIExtensionTextImplProcessorMap() {
		return aiExtensionTextImplProcessorMap;
	}
}
