/*
 * Records the name of each element annotated with AIExtensionBeforeImpl as the before method of
 * the ExtensionImplBean that the abstract base finds or creates for each extension code and
 * business identity code pair.
 */
package com.ai.bmg.extension.scanner.process;

import com.ai.bmg.common.extension.annotation.AIExtensionBeforeImpl;
import com.ai.bmg.common.scanner.core.cml.ICmBase;
import com.ai.bmg.extension.scanner.bean.ExtensionImplBean;

public class ExtensionBeforeImplMapAmProcessor extends AbstractExtensionImplAmProcessor<AIExtensionBeforeImpl> {

	@Override
	public String getCode(AIExtensionBeforeImpl annoObj) {
		return annoObj.extensionCode();
	}

	@Override
	public String getBusiIdeCodes(AIExtensionBeforeImpl annoObj) {
		return annoObj.busiIdeCodes();
	}

	@Override
	public void process(ExtensionImplBean impl, AIExtensionBeforeImpl annoObj, ICmBase scanObj) {

		impl.setBeforeMethodName(scanObj.getName());
	}

}
