/*
 * Scans the given jar or class files for extension definitions, default implementations and the
 * interfaces each class implements, then groups the extension definitions by service code. A
 * dedicated URLClassLoader over the resolved URLs feeds a parallel Reflections scan. In that scan
 * one TypeScanner hands each type to three processors, which fill the maps declared at the start
 * of domainScanner. After the scan, each default implementation is matched to its extension
 * interfaces through the class-to-interface relations. The resulting newDefaultMap is merged into
 * every extension definition while the output is grouped per service code.
 */
package com.ai.bmg.extension.scanner.core.adapter.jdk;

import com.ai.bmg.extension.scanner.api.inner.bmg.IDomainScannerSV;
import com.ai.bmg.extension.scanner.core.reflections.Reflections;
import com.ai.bmg.extension.scanner.core.reflections.configuration.ConfigurationBuilder;
import com.ai.bmg.extension.scanner.core.reflections.scanners.TypeScanner;
import com.ai.bmg.extension.scanner.core.support.processor.common.RelProcessor;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.DefaultExtImplProcessor;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.ExtensionProcessor;
import com.ai.bmg.extension.scanner.core.utils.ClasspathHelper;
import com.ai.bmg.extension.scanner.core.utils.ScannerUtils;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@SuppressWarnings("unchecked")
public class DomainJdkScannerAdapter implements IDomainScannerSV {
	private static final Log log = LogFactory.getLog(DomainJdkScannerAdapter.class);

	@Override
	public List<Map> domainScanner(String path, List<String> fileNames) throws Exception {
        // Return value: one map per distinct service code, carrying the keys SERVICE_CODE,
        // DIR_NAME and EXT_REL.
        List extensionList = new ArrayList();
        /** 定制点信息    key:定制点编码    value:定制点信息 */
        Map<String, List> extensionAnnotationMap = new HashMap<String, List>();
        // Filled by DefaultExtImplProcessor; each value map must carry DEFAULT_IMPL_CLASS_PATH,
        // which the binding loop below reads.
        Map<String, Map> defaultExtImplAnnotationMap = new HashMap<String, Map>();
        /** key:类名   value:扩展点接口列表 */
        Map<String, List> relMap = new HashMap<String, List>();
        // Filled by RelProcessor together with relMap; both are later passed to
        // ScannerUtils.compareRelation to collect every interface of a class.
        Map<String, String> superRelMap = new HashMap<String, String>();
        Map<String,List<String>> jarMap = new HashMap<String,List<String>>();
        // Receives the default-implementation info that handleJdkResult binds to extensions, and
        // is then read by assembleExtDefImplMap for every extension definition.
        Map newDefaultMap = new HashMap();
        Collection<URL> urls = ClasspathHelper.getUrlsWithFullPath(path, fileNames);
        ClassLoader[] classLoader = ClasspathHelper.classLoaders();
        // The scanned files get their own loader, parented on the first loader from
        // ClasspathHelper.classLoaders(), and only this loader is handed to the configuration.
        URLClassLoader urlClassLoader = new URLClassLoader(urls.toArray(new URL[0]),classLoader[0]);

        List<ClassLoader> classLoaderList = new ArrayList<ClassLoader>();
        classLoaderList.add(urlClassLoader);

        //定制点定义和实现处理器
        ExtensionProcessor aiExtensionProcessor = new ExtensionProcessor(extensionAnnotationMap);
        DefaultExtImplProcessor defaultExtImplProcessor = new DefaultExtImplProcessor(defaultExtImplAnnotationMap);

        //实体的所有接口处理
        RelProcessor relProcessor = new RelProcessor(relMap, superRelMap);

        ConfigurationBuilder configuration = new ConfigurationBuilder();
        configuration.setClassLoaders(classLoaderList);
        configuration.addScanner(new TypeScanner().addProcessor(aiExtensionProcessor).addProcessor(defaultExtImplProcessor).addProcessor(relProcessor));
        configuration.setUrls(urls);
        configuration.setJarMap(jarMap);
        configuration.useParallelExecutor();
        Reflections reflections = new Reflections(configuration);
        // Closing in finally releases the loader even if the scan throws, so all later steps work
        // only on the maps the processors filled.
        try {
            reflections.scan();
        } finally {
            urlClassLoader.close();
        }
        
        log.debug("-------领域采集--------");
        log.debug("------默认实现信息处理开始------");
        //当前service的定制点信息
        Map<String, List> extensionsMap = aiExtensionProcessor.getExtensionDefinitionMap();
        ScannerUtils.checkExtension(extensionsMap);
        Map<String, List> relationMap = relProcessor.getRelMap();
        Map<String, String> superRelationMap = relProcessor.getSuperRelMap();
        Map<String, Map> defaultMap = defaultExtImplProcessor.getDefaultExtImplMap();
        // Defaults can be bound only when both maps have entries; otherwise newDefaultMap stays
        // empty and extensions are assembled without default info.
        if (MapUtils.isNotEmpty(defaultMap) && MapUtils.isNotEmpty(relationMap)) {
            Iterator<Map.Entry<String, Map>> defaultIterator = defaultMap.entrySet().iterator();
            while (defaultIterator.hasNext()) {
                Map.Entry<String, Map> defaultNext = defaultIterator.next();
                Map defaultInfoMap = defaultNext.getValue();
                // A fresh set per default class; compareRelation adds to it the interfaces
                // recorded for classPath, including those reached through superRelationMap.
                Set<String> interfaceSet = new HashSet<>();
                String classPath = (String) defaultInfoMap.get("DEFAULT_IMPL_CLASS_PATH");
                //根据类信息，找到类的所有接口
                ScannerUtils.compareRelation(classPath, relationMap, superRelationMap, interfaceSet);
                log.debug("默认实现类:" + classPath+ "的定制点接口类：" + interfaceSet.toString());
                // A default class matching no recorded interface is only logged and never bound to
                // an extension.
                if (CollectionUtils.isNotEmpty(interfaceSet)) {
                    //确认默认实现信息和哪个扩展绑定
                    ScannerUtils.handleJdkResult(extensionsMap, defaultInfoMap, interfaceSet, newDefaultMap);
                }
            }
        }

        log.debug("定制点默认实现信息：" + newDefaultMap);
        log.debug("------默认实现信息处理结束------");

        log.debug("------领域定制点数据处理开始------");
        // Each distinct SERVICE_CODE among all definitions yields exactly one output map.
        Set<String> serviceCodeSet = getServiceCodeSet(extensionsMap);
        Iterator<String> serviceIterator = serviceCodeSet.iterator();
        while (serviceIterator.hasNext()) {
            String serviceCode = serviceIterator.next();
            Map newExtMap = new HashMap();
            newExtMap.put("SERVICE_CODE", serviceCode);
            List<Map> extList = new ArrayList<Map>();
            Iterator<Map.Entry<String, List>> aiExtensionIterator = extensionsMap.entrySet().iterator();
            while (aiExtensionIterator.hasNext()) {
                Map.Entry<String, List> extensionNext = aiExtensionIterator.next();
                Iterator<Map> extensionIterator = extensionNext.getValue().iterator();
                while (extensionIterator.hasNext()) {
                    Map extensionMap = extensionIterator.next();
                    //设置定制点提供方等所有信息
                    Set dirNameSet = new HashSet<>();
                    ScannerUtils.assembleExtDefImplMap(extensionMap, newDefaultMap, dirNameSet);
                    // DIR_NAME is overwritten by each matching definition, so the value from the
                    // last matching definition visited is kept.
                    if (serviceCode.equals(extensionMap.get("SERVICE_CODE")))
                        newExtMap.put("DIR_NAME", dirNameSet.toArray()[0]);
                    if (serviceCode.equals(extensionMap.get("SERVICE_CODE")))
                        extList.add(extensionMap);
                }
                // The same extList instance is stored on each pass of the outer loop, so EXT_REL
                // finally holds the matching definitions from every entry of extensionsMap.
                newExtMap.put("EXT_REL", extList);
            }
            extensionList.add(newExtMap);
        }
        log.debug("------领域定制点数据处理结束------" + extensionList.toString());
        log.debug("-------领域采集--------");

        return extensionList;
		
	}
	
	/**
     * 获取定制点所有的serviceCode
     *
     * @param extensionsMap 扩展点信息
     * @return serviceCode集合
     */
    private Set<String> getServiceCodeSet(Map<String, List> extensionsMap) {
        // Walks every definition list and adds each SERVICE_CODE; the HashSet keeps one copy per
        // code, so two definitions sharing a code produce one output map.
        Iterator<Map.Entry<String, List>> extensionIterator = extensionsMap.entrySet().iterator();
        Set<String> serviceCodeSet = new HashSet<>();
        while (extensionIterator.hasNext()) {
            Map.Entry<String, List> extensionNext = extensionIterator.next();
            Iterator<Map> extensionEntryIterator = extensionNext.getValue().iterator();
            while (extensionEntryIterator.hasNext()) {
                Map extensionMap = extensionEntryIterator.next();
                serviceCodeSet.add((String) extensionMap.get("SERVICE_CODE"));
            }
        }
        return serviceCodeSet;
    }

	

}
