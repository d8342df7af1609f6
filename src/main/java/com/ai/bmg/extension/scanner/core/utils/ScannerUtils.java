/*
 * Validates and links extension-point metadata held in raw maps under string keys such as
 * EXT_CODE, TYPE and DIR_NAME. checkExtension and checkTenantMethodImplMap check definitions and
 * report problems through AIExtensionExceptionUtils with EAS codes and an EXTCODE parameter.
 * assembleActRel walks the activity tree and calls assembleExtMap for each flow entry.
 * assembleExtMap and getExtMap pass each matched extension map to assembleExtDefImplMap, then add
 * it to the entry's ACT_EXT_REL list and gather directory names. compareRelation collects
 * interfaces along a superclass chain, and handleJdkResult uses that set to map extension codes to
 * a default implementation.
 */
package com.ai.bmg.extension.scanner.core.utils;

import com.ai.bmg.common.exception.AIExtensionExceptionUtils;
import com.ai.bmg.common.extension.annotation.AIExtensionAfterImpl;
import com.ai.bmg.common.extension.annotation.AIExtensionBeforeImpl;
import com.ai.bmg.common.extension.annotation.AIExtensionReplaceImpl;
import com.ai.bmg.extension.scanner.exception.EasException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ScannerUtils {
	private static final Log log= LogFactory.getLog(ScannerUtils.class);

	/**
	 * The code set spans every list in the map, so an EXT_CODE must be unique across all keys, not
	 * only within one list.
	 */
	public static void checkExtension(Map<String, List> extensionAnnotationMap) throws Exception {
		Set<String> extensionCodeSet = new HashSet<String>();
		Map<String, Integer> extensionEnumValueMap = new HashMap<String, Integer>();
		// Keys "1", "2" and "3" are the only accepted TYPE values; a missing TYPE becomes the
		// string "null" and fails this check.
		extensionEnumValueMap.put(String.valueOf(1), 1);
		extensionEnumValueMap.put(String.valueOf(2), 2);
		extensionEnumValueMap.put(String.valueOf(3), 3);
		Iterator<Map.Entry<String, List>> aiExtensionIterator = extensionAnnotationMap.entrySet().iterator();
		while (aiExtensionIterator.hasNext()) {
			Map.Entry<String, List> extensionNext = aiExtensionIterator.next();
			List extensionList = extensionNext.getValue();
			Iterator<Map> extensionIterator = extensionList.iterator();
			while (extensionIterator.hasNext()) {
				Map extensionMap = extensionIterator.next();
				String extCode = String.valueOf(extensionMap.get("EXT_CODE"));
				String extType = String.valueOf(extensionMap.get("TYPE"));
				if (!extensionCodeSet.add(extCode)) {
					Map<String, String> exMap = new HashMap<String, String>();
					exMap.put("EXTCODE", extCode);
					AIExtensionExceptionUtils.throwException(EasException.EAS_500005, exMap);
					log.error("定制点：" + extCode + "编码重复定义。");
				}

				if (!extensionEnumValueMap.containsKey(extType)) {
					Map<String, String> exMap = new HashMap<String, String>();
					exMap.put("EXTCODE", extCode);
					AIExtensionExceptionUtils.throwException(EasException.EAS_500006, exMap);
					log.error("定制点：" + extCode + "类型定义超出范围。");
				}
				// TYPE 2 requires an ENUM_VALUE list of key-value maps.
				if (2 == Integer.valueOf(extType)) {
					// 校验是枚举类型是否存在枚举
					Object enumValueObj = extensionMap.get("ENUM_VALUE");
					if (enumValueObj == null) {
						Map<String, String> exMap = new HashMap<String, String>();
						exMap.put("EXTCODE", extCode);
						AIExtensionExceptionUtils.throwException(EasException.EAS_500007, exMap);
						log.error("定制点：" + extCode + "类型为枚举类型，请定义枚举信息。");
						continue;
					}
					List enumValueList = (ArrayList) enumValueObj;
					Iterator<Map> enumValueIterator = enumValueList.iterator();
					while (enumValueIterator.hasNext()) {
						Map<String, String> enumValueMap = enumValueIterator.next();
						// Any map with an empty-string value, e.g. {"K": ""}, is reported with
						// EAS_500008.
						if (enumValueMap.containsValue("")) {
							Map<String, String> exMap = new HashMap<String, String>();
							exMap.put("EXTCODE", extCode);
							AIExtensionExceptionUtils.throwException(EasException.EAS_500008, exMap);
							log.error("定制点：" + extCode + "类型为枚举类型，请根据key-value格式定义枚举信息。");
						}
					}
				}
			}
		}

	}

	/**
	 * Runs only when extClassPath has definitions. Each definition map is changed in place, and
	 * then the whole list is added to the actMap's ACT_EXT_REL. When ACT_EXT_REL is absent or
	 * empty, the list object from extensionDefMap is stored itself, so a later addAll on this
	 * entry also grows the list held in extensionDefMap.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void assembleExtMap(String extClassPath, Map extensionDefMap, Map defaultExtImpl, Map actMap, Set dirNameSet) throws Exception {
		if (extensionDefMap.containsKey(extClassPath)) {
			List extensionList = (List) extensionDefMap.get(extClassPath);
			Set extDirNameSet = new HashSet<String>();
			Iterator<Map> extensionIterator = extensionList.iterator();
			while (extensionIterator.hasNext()) {
				Map extensionMap = extensionIterator.next();
				assembleExtDefImplMap(extensionMap, defaultExtImpl, extDirNameSet);
			}
			List actExtRelList = (List) actMap.get("ACT_EXT_REL");
			if (CollectionUtils.isNotEmpty(actExtRelList)) {
				actExtRelList.addAll(extensionList);
				actMap.put("ACT_EXT_REL", actExtRelList);
			} else {
				actMap.put("ACT_EXT_REL", extensionList);
			}
			dirNameSet.addAll(extDirNameSet);
		}

	}

	/**
	 * Unlike assembleExtMap, this scans every definition list and keeps only maps whose
	 * SERVICE_CODE equals serviceCode, which must not be null. Each list is processed even when
	 * nothing matches, so ACT_EXT_REL is at least set to an empty list.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void getExtMap(String serviceCode, Map extensionDefMap, Map defaultExtImpl, Map actMap,  Set dirNameSet) throws Exception {
		Set<Map.Entry<String, List>> extensionDefMapSets = extensionDefMap.entrySet();
		for (Map.Entry<String, List> extensionDefMapSet : extensionDefMapSets) {
			List extensionList = extensionDefMapSet.getValue();
			List serviceExtensionList = new ArrayList();
			Set extDirNameSet = new HashSet<String>();
			Iterator<Map> extensionIterator = extensionList.iterator();
			while (extensionIterator.hasNext()) {
				Map extensionMap = extensionIterator.next();
				if (serviceCode.equals(extensionMap.get("SERVICE_CODE"))) {
					assembleExtDefImplMap(extensionMap, defaultExtImpl, extDirNameSet);
					serviceExtensionList.add(extensionMap);
				}
			}
			List actExtRelList = (List) actMap.get("ACT_EXT_REL");
			if (CollectionUtils.isNotEmpty(actExtRelList)) {
				actExtRelList.addAll(serviceExtensionList);
				actMap.put("ACT_EXT_REL", actExtRelList);
			} else {
				actMap.put("ACT_EXT_REL", serviceExtensionList);
			}
			dirNameSet.addAll(extDirNameSet);
		}
	}

	/**
	 * A missing DIR_NAME adds the string "null" to the set. Because METHOD is removed here,
	 * handleJdkResult no longer matches these maps afterwards, since it needs a non-null METHOD.
	 * DEFAULT_CLASS_PATH is added only when defaultExtImpl has an entry for the code.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void assembleExtDefImplMap(Map extensionMap, Map defaultExtImpl, Set extDirNameSet) throws Exception {
		extDirNameSet.add(String.valueOf(extensionMap.get("DIR_NAME")));
		String extCode = String.valueOf(extensionMap.get("EXT_CODE"));
		extensionMap.remove("METHOD");
		if (defaultExtImpl.containsKey(extCode)) {
			Map defaultMap = (Map) defaultExtImpl.get(extCode);
			extensionMap.put("DEFAULT_CLASS_PATH", defaultMap.get("DEFAULT_IMPL_CLASS_PATH"));
		}

	}

	/**
	 * Only activities with ACT_TYPE "2" are expanded. Each FLOW_CLASS found in activityMap has its
	 * child entries linked to extensions by SERVICE_CLASS and stored under CHILD, and the method
	 * then recurses into those children. An empty list at any level, including a child list, is
	 * reported with EAS_500009.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void assembleActRel(List<Map> actList, Map<String, List<Map>> activityMap, Map extensionMap, Map defaultExtImpl, Set dirNameSet) throws Exception {
		if (CollectionUtils.isEmpty(actList)) {
			AIExtensionExceptionUtils.throwException(EasException.EAS_500009);
			log.error("活动列表为空");
		}
		for (int i = 0; i < actList.size(); i++) {
			Map actMap = (Map) actList.get(i);
			if ("2".equals(actMap.get("ACT_TYPE").toString())) {
				List<String> classList = (List) actMap.get("FLOW_CLASS");
				if (CollectionUtils.isEmpty(classList)) {
					AIExtensionExceptionUtils.throwException(EasException.EAS_500010);
					log.error("流程活动为空");
				}
				for (int j = 0; j < classList.size(); j++) {
					if (MapUtils.isNotEmpty(activityMap) && activityMap.containsKey(classList.get(j))) {
						Iterator<Map> flowIterator = activityMap.get(classList.get(j)).iterator();
						while (flowIterator.hasNext()) {
							Map flowMap = flowIterator.next();
							String extClassPath = (String) flowMap.get("SERVICE_CLASS");
							assembleExtMap(extClassPath, extensionMap, defaultExtImpl, flowMap, dirNameSet);
						}
						actMap.put("CHILD", activityMap.get(classList.get(j)));
						assembleActRel(activityMap.get(classList.get(j)), activityMap, extensionMap, defaultExtImpl, dirNameSet);
					}
				}
			}
		}

	}


	/**
	 * Walks up the superclass chain in superRelMap until a class has no entry or an empty one,
	 * adding each level's interfaces. For example C with super B and B with super A collects the
	 * interfaces of C, B and A into the same set that is passed in and returned.
	 */
	public static Set compareRelation(String path, Map<String, List> relationMap, Map<String, String> superRelMap, Set<String> interfaceSet) throws Exception {
		compareRelationWithInterface(path, relationMap, interfaceSet);
		path = superRelMap.get(path);
		if (StringUtils.isNotEmpty(path)) {
			compareRelation(path, relationMap, superRelMap, interfaceSet);
		}
		return interfaceSet;
	}

	/**
	 * A class with no entry or an empty list leaves the set unchanged.
	 */
	@SuppressWarnings("unchecked")
	public static Set compareRelationWithInterface(String path, Map<String, List> relationMap, Set<String> interfaceSet) throws Exception {
		if (CollectionUtils.isNotEmpty(relationMap.get(path))) {
			for (Iterator iterator = relationMap.get(path).iterator(); iterator.hasNext();) {
				String interfaceName = (String) iterator.next();
				interfaceSet.add(interfaceName);
			}

		}
		return interfaceSet;
	}

	/**
	 * Every extension whose EXT_CLASS_PATH is in interfaceSet and still carries a METHOD gets its
	 * EXT_CODE mapped to the same defaultMap object.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Map handleJdkResult(Map<String, List> extensionsMap, Map defaultMap, Set interfaceSet, Map newDefaultMap) throws Exception {
		String classPath = (String) defaultMap.get("DEFAULT_IMPL_CLASS_PATH");
		List implMethodList = (List) defaultMap.get("DEFAULT_IMPL_METHOD");
		Iterator<Map.Entry<String, List>> aiExtensionIterator = extensionsMap.entrySet().iterator();
		while (aiExtensionIterator.hasNext()) {
			Map.Entry<String, List> extensionNext = aiExtensionIterator.next();
			List extensionList = extensionNext.getValue();
			Iterator<Map> extensionIterator = extensionList.iterator();
			while (extensionIterator.hasNext()) {
				Map extensionMap = extensionIterator.next();
				String extClassPath = String.valueOf(extensionMap.get("EXT_CLASS_PATH"));
				String extCode = String.valueOf(extensionMap.get("EXT_CODE"));
				Method method = (Method) extensionMap.get("METHOD");
				if (interfaceSet.contains(extClassPath) && method != null) {
					newDefaultMap.put(extCode, defaultMap);

				}
			}
		}
		return newDefaultMap;
	}

	/**
	 * 校验同一个扩展点的同一个业务身份的前置 后置 替换只能同时存在一个
	 * @param tenantMethodImplMap
	 */
	public static void checkTenantMethodImplMap(Map tenantMethodImplMap){
		// Each entry is compared with every entry, itself included. Codes are split on "," without
		// trimming, so "b1, b2" yields " b2" as the second code, and BUSI_IDE_CODES must not be
		// null.
		Iterator<Map.Entry<String, Map>> tenantIterator = tenantMethodImplMap.entrySet().iterator();
		List<String> methodTypeList =  new ArrayList<String>();
		methodTypeList.add(AIExtensionAfterImpl.class.getName());
		methodTypeList.add(AIExtensionBeforeImpl.class.getName());
		methodTypeList.add(AIExtensionReplaceImpl.class.getName());
		while (tenantIterator.hasNext()) {
			Map.Entry<String, Map> tenantNext = tenantIterator.next();
			String methodClass = (String) tenantNext.getValue().get("METHOD_CLASS_PATH");
			String extensionCode = (String) tenantNext.getValue().get("EXT_CODE");
			String busiIdeCodes = (String) tenantNext.getValue().get("BUSI_IDE_CODES");
			String methodType = (String) tenantNext.getValue().get("METHOD_TYPE");
			List<String> busiIdeCodesList = Arrays.asList(busiIdeCodes.split(","));
			List list = new ArrayList<String>();
			Iterator<Map.Entry<String, Map>> tenantIteratorCheck = tenantMethodImplMap.entrySet().iterator();
			while (tenantIteratorCheck.hasNext()) {
				Map.Entry<String, Map> tenantNextCheck = tenantIteratorCheck.next();
				String methodClassCheck =  (String) tenantNextCheck.getValue().get("METHOD_CLASS_PATH");
				String extensionCodeCheck = (String) tenantNextCheck.getValue().get("EXT_CODE");
				String busiIdeCodesCheck = (String) tenantNextCheck.getValue().get("BUSI_IDE_CODES");
				List<String> busiIdeCodesListCheck = Arrays.asList(busiIdeCodesCheck.split(","));
				Map<String, String> exMap = new HashMap<String, String>();
				exMap.put("EXTCODE", extensionCode);
				// Rule one: same EXT_CODE, a different METHOD_CLASS_PATH and a shared business
				// code are reported with EAS_500022. For example, class X with "b1,b2" and class Y
				// with "b2" under one code share b2. An entry compared with itself never meets
				// this rule because its class is equal.
				for(String busiIdeCodeCheck : busiIdeCodesListCheck) {
					if(!methodClass.equals(methodClassCheck)
							&& extensionCode.equals(extensionCodeCheck)
							&& busiIdeCodesList.contains(busiIdeCodeCheck)) {
						exMap.put("BUSIIDECODE", busiIdeCodeCheck);
						AIExtensionExceptionUtils.throwException(EasException.EAS_500022, exMap);
						log.error("同一个扩展点的相同业务身份的前置/后置/替换方法不在同一个类中！！！");
					}
				}

				// Rule two counts entries with the same class and code as the outer entry, the
				// outer entry included, adding the outer METHOD_TYPE when it is one of the three
				// annotation names. A fourth such entry makes the size 4 and triggers EAS_500023.
				if(methodClass.equals(methodClassCheck)
						&& extensionCode.equals(extensionCodeCheck)
						&& methodTypeList.contains(methodType))
				{
					list.add(methodType);
				}
				if(list.size() > 3) {
					AIExtensionExceptionUtils.throwException(EasException.EAS_500023, exMap);
					log.error("扩展点[" + extensionCode + "]前置/后置/替代方法重复定义");
				}
			}
		}

	}

}
