/*
 * Records the name of each element annotated with AIExtensionReplaceImpl as the replace method of
 * the ExtensionImplBean that the abstract base finds or creates for each extension code and
 * business identity code pair.
 */
package com.ai.bmg.extension.scanner.process;

import com.ai.bmg.common.extension.annotation.AIExtensionReplaceImpl;
import com.ai.bmg.common.scanner.core.cml.ICmBase;
import com.ai.bmg.extension.scanner.bean.ExtensionImplBean;

public class ExtensionReplaceImplMapAmProcessor extends AbstractExtensionImplAmProcessor<AIExtensionReplaceImpl> {

	@Override
	public String getCode(AIExtensionReplaceImpl annoObj) {
		return annoObj.extensionCode();
	}

	@Override
	public String getBusiIdeCodes(AIExtensionReplaceImpl annoObj) {
		return annoObj.busiIdeCodes();
	}

	@Override
	public void process(ExtensionImplBean impl, AIExtensionReplaceImpl annoObj, ICmBase scanObj) {
		
		impl.setReplaceMethodName(scanObj.getName());
	}

}
