/*
 * Records each scanned class's interface names and its superclass name into two maps supplied by
 * the caller, keyed by the class name. The same maps build up across many process calls. process
 * always returns null, and the collected relations are read back through the two getters.
 */
package com.ai.bmg.extension.scanner.core.support.processor.common;

import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class RelProcessor<C, M, F, A extends MetadataAdapter, R>
		implements Processor<C, M, F, A, R> {

	private final Map<String, List> relMap;
	private final Map<String, String> superRelMap;

	public RelProcessor(Map<String, List> relMap, Map<String, String> superRelMap) {
		this.relMap = relMap;
		this.superRelMap = superRelMap;
	}

	@Override
	public R process(C cls, M mth, F field, A metadataAdapter, String dirName) {
		String classPath = metadataAdapter.getClassName(cls);
		if (CollectionUtils.isNotEmpty(metadataAdapter.getInterfacesNames(cls))) {
			List<String> interfaceList = relMap.get(classPath);
			// A missing key gives null, which CollectionUtils.isEmpty treats as empty, so a fresh
			// list is stored before interfaces are appended. Repeated calls for the same class
			// append to that list, so the same interface can appear more than once.
			if (CollectionUtils.isEmpty(interfaceList)) {
				interfaceList = new ArrayList<String>(16);
				relMap.put(classPath, interfaceList);
			}
			interfaceList.addAll(metadataAdapter.getInterfacesNames(cls));
			relMap.put(classPath, interfaceList);
		}
		// Superclasses whose name starts with "java.lang" (java.lang.Object, for example) are not
		// recorded. A later call for the same class name overwrites the stored superclass.
		if (StringUtils.isNotBlank(metadataAdapter.getSuperclassName(cls)) && !metadataAdapter.getSuperclassName(cls).startsWith("java.lang")) {
			superRelMap.put(classPath, metadataAdapter.getSuperclassName(cls));
		}
		return null;
	}
	
	public Map<String, List> getRelMap() {
		return relMap;
	}

	public Map<String, String> getSuperRelMap() {
		return superRelMap;
	}
}
