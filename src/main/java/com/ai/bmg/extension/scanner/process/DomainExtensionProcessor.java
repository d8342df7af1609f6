/*
 * Groups parsed AIExtension elements into DomainBean entries, one per pair of service code and
 * archive directory name, each holding the ExtensionBeans found for that pair.
 */
package com.ai.bmg.extension.scanner.process;

import com.ai.bmg.common.extension.annotation.AIExtension;
import com.ai.bmg.common.scanner.core.amp.apimpl.MapAmProcesser;
import com.ai.bmg.common.scanner.core.cml.ICmBase;
import com.ai.bmg.extension.scanner.bean.DomainBean;
import com.ai.bmg.extension.scanner.bean.ExtensionBean;

import java.util.ArrayList;
import java.util.Map;

public class DomainExtensionProcessor extends MapAmProcesser<DomainBean, AIExtension> {

	@Override
	public void doProcess(Map<String, DomainBean> result, AIExtension annoObj, ICmBase scanObj) throws Exception {
		
		ExtensionBean extensionBean = ExtensionProcessorUtil.parse(annoObj, scanObj);
		
		String serviceCode = extensionBean.getServiceCode();
		String dirName = extensionBean.getDirName();
		// For example, service code S1 scanned from a root ending in a.jar gives the key S1|a.jar.
		// A later extension with the same pair is appended to that bean's list instead of creating
		// a new bean.
		String key = serviceCode + "|" + dirName;
		DomainBean domainBean = result.get(key);
		
		if (domainBean == null) {
			domainBean = new DomainBean();
			domainBean.setDirName(dirName);
			domainBean.setServiceCode(serviceCode);
			domainBean.setExtensionList(new ArrayList<ExtensionBean>());
			
			result.put(key, domainBean);
		}
		
		domainBean.getExtensionList().add(extensionBean);
	}

}
