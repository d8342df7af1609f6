/*
 * Records text extension implementations. For each field annotated with AIExtensionTextImpl, its
 * String constant and its name are stored on the ExtensionImplBean that the abstract base finds or
 * creates for each extension code and business identity code pair.
 */
package com.ai.bmg.extension.scanner.process;

import com.ai.bmg.common.extension.annotation.AIExtensionTextImpl;
import com.ai.bmg.common.scanner.core.cml.ICmBase;
import com.ai.bmg.common.scanner.core.cml.ICmField;
import com.ai.bmg.extension.scanner.bean.ExtensionImplBean;

public class ExtensionTextImplMapAmProcessor extends AbstractExtensionImplAmProcessor<AIExtensionTextImpl> {

	@Override
	public String getCode(AIExtensionTextImpl annoObj) {
		return annoObj.extensionCode();
	}

	@Override
	public String getBusiIdeCodes(AIExtensionTextImpl annoObj) {
		return annoObj.busiIdeCodes();
	}

	@Override
	public void process(ExtensionImplBean impl, AIExtensionTextImpl annoObj, ICmBase scanObj) throws Exception {
		ICmField fieldObj = (ICmField) scanObj;
		String constantValue = (String) fieldObj.getConstantValue();
		impl.setTextValue(constantValue);
		impl.setFieldName(scanObj.getName());
	}

}
