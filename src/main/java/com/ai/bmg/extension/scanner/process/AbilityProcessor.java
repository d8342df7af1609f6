/*
 * Validates each AIAbility annotation against the archive its class was scanned from, and appends
 * one AbilityBean per annotation to the result list. The ability code must be non-empty and must
 * equal the archive's file name without its .jar suffix, compared ignoring case. Either failure
 * raises an EAS error before any bean is added.
 */
package com.ai.bmg.extension.scanner.process;

import com.ai.bmg.common.exception.AIExtensionExceptionUtils;
import com.ai.bmg.common.extension.annotation.AIAbility;
import com.ai.bmg.common.scanner.core.amp.apimpl.ListAmProcesser;
import com.ai.bmg.common.scanner.core.cml.ICmBase;
import com.ai.bmg.extension.scanner.bean.AbilityBean;
import com.ai.bmg.extension.scanner.exception.EasException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class AbilityProcessor extends ListAmProcesser<AbilityBean, AIAbility> {

	@Override
	public void doProcess(List<AbilityBean> result, AIAbility annoObj, ICmBase scanObj) throws Exception {
		
		String abiCode = annoObj.code();
		if (StringUtils.isEmpty(abiCode)) {
			AIExtensionExceptionUtils.throwException(EasException.EAS_500014);
		}
		
		String rootUrl = scanObj.getCmClass().getPRURL().getRootUrl().getPath();
		// Keeps the last path segment, so a root path ending in /order.jar gives order.jar. A code
		// of ORDER still matches because equalsIgnoreCase is used.
		String dirName = rootUrl.substring(rootUrl.lastIndexOf("/") + 1);
		if (!(abiCode + ".jar").equalsIgnoreCase(dirName)) {
			Map<String, String> exMap = new HashMap<String, String>();
			exMap.put("ABICODE", abiCode);
			exMap.put("DIRNAME", StringUtils.lowerCase(dirName));
			AIExtensionExceptionUtils.throwException(EasException.EAS_500013, exMap);
		}
		
		String className = scanObj.getCmClass().getName();
		
		AbilityBean abilityBean = new AbilityBean();
		abilityBean.setAbilityCode(abiCode);
		abilityBean.setDirName(dirName);
		abilityBean.setClassPath(className);
		abilityBean.setAbilityName(annoObj.name());
		abilityBean.setExtensionLayer(annoObj.extensionLayer());

		result.add(abilityBean);
	}

}
