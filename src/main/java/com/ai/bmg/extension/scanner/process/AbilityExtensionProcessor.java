/*
 * Builds an ExtensionBean for each element annotated with AIExtension by delegating to
 * ExtensionProcessorUtil.parse, then passes it to the inherited put with the bean's service code
 * as key; validation errors from parse propagate unchanged.
 */
package com.ai.bmg.extension.scanner.process;

import com.ai.bmg.common.extension.annotation.AIExtension;
import com.ai.bmg.common.scanner.core.amp.apimpl.MapListAmProcesser;
import com.ai.bmg.common.scanner.core.cml.ICmBase;
import com.ai.bmg.extension.scanner.bean.ExtensionBean;

public class AbilityExtensionProcessor extends MapListAmProcesser<ExtensionBean, AIExtension> {

	@Override
	public KeyValue<ExtensionBean> doProcess(AIExtension annoObj, ICmBase scanObj) throws Exception {
		
		ExtensionBean extension = ExtensionProcessorUtil.parse(annoObj, scanObj);
		
		return put(extension.getServiceCode(), extension);
	}

}
