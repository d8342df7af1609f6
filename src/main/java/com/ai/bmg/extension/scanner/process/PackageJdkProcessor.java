/*
 * Collects every package name listed in AIPackage annotations into the result set. Names are
 * lowercased, so names differing only in case become one entry. An empty or null array adds
 * nothing.
 */
package com.ai.bmg.extension.scanner.process;

import com.ai.bmg.common.extension.annotation.AIPackage;
import com.ai.bmg.common.scanner.core.amp.apimpl.SetAmProcesser;
import com.ai.bmg.common.scanner.core.cml.ICmBase;

import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;

public class PackageJdkProcessor extends SetAmProcesser<String, AIPackage> {

	@Override
	public void doProcess(Set<String> result, AIPackage annoObj, ICmBase scanObj) throws Exception {
		
		String[] packageNames = annoObj.packageNames();
		
		if (ArrayUtils.isEmpty(packageNames)) {
			return;
		}

		for (String packageName : packageNames) {
			packageName = packageName.toLowerCase();
			result.add(packageName);
		}
	}
}
