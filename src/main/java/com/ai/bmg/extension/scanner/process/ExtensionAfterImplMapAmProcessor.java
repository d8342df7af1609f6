/*
 * Records the name of each element annotated with AIExtensionAfterImpl as the after method of the
 * ExtensionImplBean that the abstract base finds or creates for each extension code and business
 * identity code pair.
 */
package com.ai.bmg.extension.scanner.process;

import com.ai.bmg.common.extension.annotation.AIExtensionAfterImpl;
import com.ai.bmg.common.scanner.core.cml.ICmBase;
import com.ai.bmg.extension.scanner.bean.ExtensionImplBean;

public class ExtensionAfterImplMapAmProcessor extends AbstractExtensionImplAmProcessor<AIExtensionAfterImpl> {

	@Override
	public String getCode(AIExtensionAfterImpl annoObj) {
		return annoObj.extensionCode();
	}

	@Override
	public String getBusiIdeCodes(AIExtensionAfterImpl annoObj) {
		return annoObj.busiIdeCodes();
	}

	@Override
	public void process(ExtensionImplBean impl, AIExtensionAfterImpl annoObj, ICmBase scanObj) {
		
		impl.setAfterMethodName(scanObj.getName());
		
	}

}
