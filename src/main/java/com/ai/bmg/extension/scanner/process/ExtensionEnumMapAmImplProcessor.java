/*
 * Records enum extension implementations. Each field annotated with AIExtensionEnumImpl stores its
 * constant value and name on the ExtensionImplBean the abstract base keys by code pair.
 */
package com.ai.bmg.extension.scanner.process;

import com.ai.bmg.common.extension.annotation.AIExtensionEnumImpl;
import com.ai.bmg.common.scanner.core.cml.ICmBase;
import com.ai.bmg.common.scanner.core.cml.ICmField;
import com.ai.bmg.extension.scanner.bean.ExtensionImplBean;

public class ExtensionEnumMapAmImplProcessor extends AbstractExtensionImplAmProcessor<AIExtensionEnumImpl> {

	@Override
	public String getCode(AIExtensionEnumImpl annoObj) {
		return annoObj.extensionCode();
	}

	@Override
	public String getBusiIdeCodes(AIExtensionEnumImpl annoObj) {
		return annoObj.busiIdeCodes();
	}

	@Override
	public void process(ExtensionImplBean impl, AIExtensionEnumImpl annoObj, ICmBase scanObj) throws Exception {

		// Expects a field with a String constant; anything else fails these casts.
		ICmField fieldObj = (ICmField) scanObj;
		impl.setEnumValue((String) fieldObj.getConstantValue());
		impl.setFieldName(scanObj.getName());
	}

}
