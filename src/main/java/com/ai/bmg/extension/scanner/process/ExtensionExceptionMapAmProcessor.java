/*
 * Records the name of each element annotated with AIExtensionExceptionImpl as the exception method
 * of the ExtensionImplBean that the abstract base finds or creates for each extension code and
 * business identity code pair.
 */
package com.ai.bmg.extension.scanner.process;

import com.ai.bmg.common.extension.annotation.AIExtensionExceptionImpl;
import com.ai.bmg.common.scanner.core.cml.ICmBase;
import com.ai.bmg.extension.scanner.bean.ExtensionImplBean;

public class ExtensionExceptionMapAmProcessor extends AbstractExtensionImplAmProcessor<AIExtensionExceptionImpl> {

	@Override
	public String getCode(AIExtensionExceptionImpl annoObj) {
		return annoObj.extensionCode();
	}

	@Override
	public String getBusiIdeCodes(AIExtensionExceptionImpl annoObj) {
		return annoObj.busiIdeCodes();
	}

	@Override
	public void process(ExtensionImplBean impl, AIExtensionExceptionImpl annoObj, ICmBase scanObj) throws Exception {

		impl.setExceptionMethodName(scanObj.getName());
	}

}
