/*
 * Parses each AIExtension element with ExtensionProcessorUtil.parse and stores the bean in the
 * result map by extension code. A later extension with the same code replaces an earlier one.
 */
package com.ai.bmg.extension.scanner.process;

import com.ai.bmg.common.extension.annotation.AIExtension;
import com.ai.bmg.common.scanner.core.amp.apimpl.MapAmProcesser;
import com.ai.bmg.common.scanner.core.cml.ICmBase;
import com.ai.bmg.extension.scanner.bean.ExtensionBean;

import java.util.Map;

public class TenantExtensionProcessor extends MapAmProcesser<ExtensionBean, AIExtension> {

	@Override
	public void doProcess(Map<String, ExtensionBean> result, AIExtension annoObj, ICmBase scanObj) throws Exception {
		
		ExtensionBean extension = ExtensionProcessorUtil.parse(annoObj, scanObj);
		result.put(extension.getExtensionCode(), extension);
		
	}

}
