/*
 * Scans the classes found under a path for ability, activity, extension and
 * extension-implementation annotations, and turns them into a list of ability maps. abilityScanner
 * loads the given files through its own URLClassLoader and lets one TypeScanner feed them to nine
 * processors, each writing into its own map. It then joins those maps in three passes. First,
 * default implementations are tied to their extension interfaces through the class-relation maps.
 * Next, method, enum and text implementations are grouped per ability code. Last, each ability map
 * receives its activities, SDK directory name and implementation list, so the passes must run in
 * this order.
 */
package com.ai.bmg.extension.scanner.core.adapter.jdk;

import com.ai.bmg.common.exception.AIExtensionExceptionUtils;
import com.ai.bmg.common.extension.annotation.AIExtensionAfterImpl;
import com.ai.bmg.common.extension.annotation.AIExtensionBeforeImpl;
import com.ai.bmg.common.extension.annotation.AIExtensionReplaceImpl;
import com.ai.bmg.extension.scanner.api.inner.bmg.IAbilityScannerSV;
import com.ai.bmg.extension.scanner.core.reflections.Reflections;
import com.ai.bmg.extension.scanner.core.reflections.configuration.ConfigurationBuilder;
import com.ai.bmg.extension.scanner.core.reflections.scanners.TypeScanner;
import com.ai.bmg.extension.scanner.core.support.processor.common.RelProcessor;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.AIExtensionEnumImplProcessor;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.AIExtensionMethodImplProcessor;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.AIExtensionTextImplProcessor;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.AbilityExtImplProcessor;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.AbilityProcessor;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.ActivityProcessor;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.DefaultExtImplProcessor;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.ExtensionProcessor;
import com.ai.bmg.extension.scanner.core.utils.ClasspathHelper;
import com.ai.bmg.extension.scanner.core.utils.ScannerUtils;
import com.ai.bmg.extension.scanner.exception.EasException;

import java.lang.reflect.Method;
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

/**
 * Keeps no state besides the logger, so each call builds its own maps, loader and scanner
 * configuration.
 */
public class AbilityJdkScannerAdapter implements IAbilityScannerSV {

    private static final Log log = LogFactory.getLog(AbilityJdkScannerAdapter.class);

    /**
     * Returns one map per scanned ability. Each map is the ability processor's own map, changed in
     * place with ABI_ACT_REL, SDK_DIR_NAME and, when found, ABI_EXT_IMPL_REL; exceptions from
     * loading, scanning or the ScannerUtils calls reach the caller.
     */
    @Override
    public List<Map> abilityScanner(String path,List<String> fileNames) throws Exception {

        //扫描后新包装出来的数据结构
        //商业能力基本信息
        List abilityList = new ArrayList();
        
        //商业能力基本信息-以实现类classPath为key的map
        Map<String, Map> abilityAnnotationMap = new HashMap<String, Map>();
        
        //业务活动信息 -以商业能力实现类为key
        Map<String, List> activityAnnotationMap = new HashMap<String, List>();

        //定制点信息
        Map<String, List> extensionAnnotationMap = new HashMap<String, List>();
        
        //默认实现信息，key为实现类路径classPath
        Map<String, Map> defaultExtImplAnnotationMap = new HashMap<String, Map>();
        
        //定制点实现信息
        Map<String, List> abilitiesExtImplMap = new HashMap<String, List>();
        
        //自定义开发的商业能力方法实现信息
        Map<String, Map> extensionMethodImplDefMap = new HashMap<String, Map>();
        
        //枚举值实现信息
        Map<String, Map> extensionEnumImplDefMap = new HashMap<String, Map>();
        
        //文值实现信息
        Map<String, Map> extensionTextImplDefMap = new HashMap<String, Map>();

        //class关系信息 
        Map<String, List> relMap = new HashMap<String, List>();
        
        //父子类关系信息
        Map<String, String> superRelMap = new HashMap<String, String>();
        
        //定制点各自默认实现信息
        Map<String, Map> newDefaultMap = new HashMap<String, Map>();
        
        //商业能力各自实现的定制点信息：<ABI_CODE,List<Map>>
        Map<String, List> newAbiImplMap = new HashMap<String, List>();

        //jar包信息
        Map<String, List<String>> jarMap = new HashMap<String, List<String>>();

        //扫描商业能力，得到扫描类的URL
        Collection<URL> urls = ClasspathHelper.getUrlsWithFullPath(path,fileNames);

        //构造classLoader
        ClassLoader[] classLoader = ClasspathHelper.classLoaders();
        // Only the scanned URLs are given to this loader, and classLoader[0] is its parent, so
        // types those files refer to can be resolved from the parent.
        URLClassLoader urlClassLoader = new URLClassLoader(urls.toArray(new URL[0]), classLoader[0]);

        List<ClassLoader> classLoaderList = new ArrayList<ClassLoader>();
        classLoaderList.add(urlClassLoader);

        //构造各种类型的通告拦截器
        //拦截所有的@AIAbility
        AbilityProcessor aiAbilityProcessor = new AbilityProcessor(abilityAnnotationMap);
        
        //拦截所有的@AIActivity
        ActivityProcessor aiActivityProcessor = new ActivityProcessor(activityAnnotationMap);
        
        //拦截所有的@AIExtension
        ExtensionProcessor aiExtensionProcessor = new ExtensionProcessor(extensionAnnotationMap);
        
        //拦截所有的范型为商业能力接口的实现类型和对应的@AIExtensionImpl
        AbilityExtImplProcessor abilityExtImplProcessor = new AbilityExtImplProcessor(abilitiesExtImplMap);
        
        //拦截所有的@AIExtensionMethodImpl方法注解信息
        AIExtensionMethodImplProcessor aiExtensionMethodImplProcessor = new AIExtensionMethodImplProcessor(extensionMethodImplDefMap);

        //拦截所有的@AIExtensionEnumImpl枚举值注解信息
        AIExtensionEnumImplProcessor aiExtensionEnumImplProcessor = new AIExtensionEnumImplProcessor(extensionEnumImplDefMap);

        //拦截所有的@AIExtensionTextImpl文值注解信息
        AIExtensionTextImplProcessor aiExtensionTextImplProcessor = new AIExtensionTextImplProcessor(extensionTextImplDefMap);
        
        //拦截所有的@AIExtensionDefaultImpl信息
        DefaultExtImplProcessor defaultExtImplProcessor = new DefaultExtImplProcessor(defaultExtImplAnnotationMap);
        
        //class关系
        RelProcessor relProcessor = new RelProcessor(relMap, superRelMap);

        ConfigurationBuilder configuration = new ConfigurationBuilder();
        configuration.setClassLoaders(classLoaderList);

        // All nine processors are registered on a single TypeScanner, so one pass over the URLs
        // fills every map; joining those maps happens only after scan returns.
        configuration.addScanner(new TypeScanner()
                .addProcessor(aiAbilityProcessor)
                .addProcessor(aiActivityProcessor)
                .addProcessor(aiExtensionProcessor)
                .addProcessor(abilityExtImplProcessor)
                .addProcessor(defaultExtImplProcessor)
                .addProcessor(aiExtensionMethodImplProcessor)
                .addProcessor(aiExtensionEnumImplProcessor)
                .addProcessor(aiExtensionTextImplProcessor)
                .addProcessor(relProcessor));

        configuration.setUrls(urls);
        configuration.setJarMap(jarMap);
        configuration.useParallelExecutor();
        Reflections reflections = new Reflections(configuration);

        try {
            // Every step after this reads maps that the scan filled through the processors.
            reflections.scan();
        } finally {
            // Closing in finally releases the loader's open files even when scan throws.
            urlClassLoader.close();
        }
        log.debug("-------商业能力采集--------");
        log.debug("------默认实现信息处理开始------");
        Map<String, List> extensionsMap = aiExtensionProcessor.getExtensionDefinitionMap();
        // Checks the extension definitions before they are used to resolve defaults and activity
        // links below.
        ScannerUtils.checkExtension(extensionsMap);

        //得到了class间的关系，等下判断默认实现对应的链
        Map<String, List> relationMap = relProcessor.getRelMap();
        Map<String, String> superRelationMap = relProcessor.getSuperRelMap();

        //处理默认实现逻辑
        Map<String, Map> defaultMap = defaultExtImplProcessor.getDefaultExtImplMap();

        // With no defaults or no class relations this pass is skipped and newDefaultMap stays
        // empty when it is later handed to assembleActRel.
        if(MapUtils.isNotEmpty(defaultMap) && MapUtils.isNotEmpty(relationMap)){

            for (Iterator<Map.Entry<String, Map>> defaultIterator = defaultMap.entrySet().iterator(); defaultIterator.hasNext();) {
                //定制点接口类集合
                Set<String> interfaceSet = new HashSet<String>();
                // A fresh interfaceSet is made per default implementation, so interfaces found for
                // one default never carry over to the next.
                Map.Entry<String, Map> defaultNext =  defaultIterator.next();
                Map defaultInfoMap = defaultNext.getValue();
                //取默认实现类路径
                String classPath = (String) defaultInfoMap.get("DEFAULT_IMPL_CLASS_PATH");

                //查找默认实现类对应的定制点接口
                ScannerUtils.compareRelation(classPath, relationMap, superRelationMap,interfaceSet);


                log.debug("默认实现类:" + classPath + "的定制点接口类：" + interfaceSet.toString());
                // Defaults for which no extension interface was found are left out of
                // newDefaultMap.
                if(CollectionUtils.isNotEmpty(interfaceSet)){
                    ScannerUtils.handleJdkResult(extensionsMap,defaultInfoMap,interfaceSet,newDefaultMap);
                }

            }

        }
        log.debug("定制点默认实现信息：" + newDefaultMap);

        log.debug("------默认实现信息处理结束------");

        
        log.debug("------商业能力实现领域定制点信息处理开始------");
        //处理定制点实现信息-合为一个Map
        Map allExtensionImplMap = new HashMap();
        // On a key present in several maps, putAll order makes the text entry win over the enum
        // entry, and the enum entry over the method entry.
        allExtensionImplMap.putAll(extensionMethodImplDefMap);
        allExtensionImplMap.putAll(extensionEnumImplDefMap);
        allExtensionImplMap.putAll(extensionTextImplDefMap);

        // Keys are ability implementation class paths; each value carries the ABI_CODE used to
        // group the results.
        Map<String, Map> abilityImplMap = abilityExtImplProcessor.getAbiExImplMap();
        if(MapUtils.isNotEmpty(abilityImplMap) && MapUtils.isNotEmpty(relationMap)){

            for (Iterator<Map.Entry<String, Map>> it = abilityImplMap.entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, Map> tempEntry =  it.next();
                //商业能力实现类路径
                String classPath = tempEntry.getKey();

                //属性信息
                Map abilityImplInfoMap = tempEntry.getValue();
                //商业能力编码
                String abiCode = (String) abilityImplInfoMap.get("ABI_CODE");

                // Lists are keyed by ABI_CODE, so implementation classes sharing a code share one
                // list, and every visited implementation leaves a list behind, possibly empty.
                List<Map> extImpList = (List<Map>) newAbiImplMap.get(abiCode);

                if (CollectionUtils.isEmpty(extImpList)) {
                    extImpList = new ArrayList<>();
                    newAbiImplMap.put(abiCode, extImpList);
                }

                if(MapUtils.isNotEmpty(allExtensionImplMap)){
                    // Every merged implementation is checked against each ability implementation,
                    // so work grows with the product of the two counts.
                    for (Iterator<Map.Entry<String, Map>> extIt = allExtensionImplMap.entrySet().iterator(); extIt.hasNext();) {
                        Map.Entry<String, Map> extensionImplEntry =  extIt.next();
                        //属性信息
                        Map extensionImplMap = extensionImplEntry.getValue();

                        String tempClassPath = (String) extensionImplMap.get("METHOD_CLASS_PATH");

                        //如果有领域定制点的实现类，就是商业能力自己的定制点实现
                        if (classPath.equals(tempClassPath)) {
                            
                            // Only implementations whose METHOD_CLASS_PATH equals this ability
                            // implementation class get here; they are merged into one entry per
                            // EXT_CODE.
                            String extCode = (String) extensionImplMap.get("EXT_CODE");

                            //判断下extImpList下是否已经有了一个
                            Map tempExtImplMap = null;
                            // Linear search by EXT_IMPL_CODE; the list stays at one entry per code
                            // because new maps are added only when no match was found.
                            for(Map extImp:extImpList){
                                String extImplCode = (String) extImp.get("EXT_IMPL_CODE");
                                if(extImplCode.equals(extCode)){
                                    tempExtImplMap = extImp;
                                }
                            }
                            boolean isNewExtImpl = false;
                            if (MapUtils.isEmpty(tempExtImplMap)) {
                                tempExtImplMap = new HashMap();
                                isNewExtImpl = true;
                            }
                            tempExtImplMap.put("EXT_IMPL_CODE", extCode);

                            // ANNOTATION_TYPE must be present, since unboxing a null Integer
                            // throws NullPointerException.
                            int annoType = (Integer) extensionImplMap.get("ANNOTATION_TYPE");
                            tempExtImplMap.put("EXT_IMPL_TYPE", annoType);
                            tempExtImplMap.put("EXT_IMPL_CLASS_PATH", tempClassPath);

                            // Type 1 carries a method. For example, a before-implementation and an
                            // after-implementation with the same EXT_CODE on one class end in one
                            // entry holding both BEFORE_METHOD_NAME and AFTER_METHOD_NAME, the
                            // second found reusing the entry made by the first.
                            if(1 == annoType){
                                String methodType = (String) extensionImplMap.get("METHOD_TYPE");
                                String methodName = (String) extensionImplMap.get("METHOD_NAME");

                                if (AIExtensionAfterImpl.class.getName().equals(methodType)) {
                                    tempExtImplMap.put("AFTER_METHOD_NAME", methodName);
                                } else if (AIExtensionBeforeImpl.class.getName().equals(methodType)) {
                                    tempExtImplMap.put("BEFORE_METHOD_NAME", methodName);
                                } else if (AIExtensionReplaceImpl.class.getName().equals(methodType)) {
                                    tempExtImplMap.put("REPLACE_METHOD_NAME", methodName);
                                }
                            }else if(2 == annoType){
                                // Enum and text values are copied as they are; a later
                                // implementation with the same EXT_CODE overwrites the stored
                                // value.
                                tempExtImplMap.put("ENUM_VALUE",extensionImplMap.get("ENUM_VALUE"));
                            }else if(3 == annoType){
                                tempExtImplMap.put("TEXT_VALUE",extensionImplMap.get("TEXT_VALUE"));
                            }
                            //已存在的定制点实现只更新，不重复添加
                            if (isNewExtImpl) {
                                extImpList.add(tempExtImplMap);
                            }
                        }
                    }
                }
            }
        }else{
            // Reached when there are no ability implementations or no class relations;
            // newAbiImplMap then stays empty.
            log.debug("没有商业能力实现的领域定制点信息");
        }
        log.debug("所有商业能力各自实现领域定制点信息：" + newAbiImplMap);
        log.debug("------商业能力实现领域定制点信息处理结束------");
        log.debug("------商业能力关系数据处理开始------");
        
        //根据商业能力的定义的classPath去从商业活动里去取数据
        Iterator<Map.Entry<String, Map>> aiAbilitiesIterator = aiAbilityProcessor.getAbilityAnnotationMap().entrySet().iterator();
        while (aiAbilitiesIterator.hasNext()) {
            Map.Entry<String, Map> abilityNext = aiAbilitiesIterator.next();
            Map abilityMap = abilityNext.getValue();
            // String.valueOf turns a missing ABI_CODE or ABI_CLASS_PATH into the text "null"
            // rather than throwing.
            String abiCode = String.valueOf(abilityMap.get("ABI_CODE"));
            String abiClassPath = String.valueOf(abilityMap.get("ABI_CLASS_PATH"));

            // dirNameSet is filled only by assembleActRel, so an ability with no activities always
            // ends with SDK_DIR_NAME set to "".
            Set dirNameSet = new HashSet();
            // The set is per ability, so the same ACT_CODE may appear under two different
            // abilities.
            Set<String> actCodeSet = new HashSet<String>();

            //商业能力有具体实例
            Map<String, List<Map>> actsMap = aiActivityProcessor.getActivityAnnotationMap();
            List activityList;
            // Activities are keyed by the ability's class path, not by its code.
            if (actsMap.containsKey(abiClassPath)) {
                activityList = actsMap.get(abiClassPath);
                for (Iterator<Map> abiActivity = activityList.iterator(); abiActivity.hasNext(); ) {
                    Map actMap = abiActivity.next();

                    String actCode = (String) actMap.get("ACT_CODE");
                    // Set.add returns false on a repeat; for activity codes A1, A2, A1 the third
                    // is reported with EAS_500000, carrying ABICODE and ACTCODE.
                    if (!actCodeSet.add(actCode)) {
                        Map<String, String> exMap = new HashMap<String, String>();
                        exMap.put("ABICODE", abiCode);
                        exMap.put("ACTCODE", actCode);
                        AIExtensionExceptionUtils.throwException(EasException.EAS_500000, exMap);
                        log.error("商业能力：" + abiCode + "业务活动编码:" + actCode + "编码重复定义！");
                    }

                    String serviceCode = (String) actMap.get("SERVICE_CODE");
                    //处理业务活动对应的定制点关系
                    actMap.put("ACT_EXT_REL", extensionsMap.get(serviceCode));

                }
                // Runs after every activity has its ACT_EXT_REL, and gets newDefaultMap from the
                // first pass plus dirNameSet to collect SDK directory names.
                ScannerUtils.assembleActRel(activityList,actsMap,extensionsMap,newDefaultMap,dirNameSet);

                //添加商业能力对应的活动信息
                abilityMap.put("ABI_ACT_REL", activityList);
                log.debug("业务活动:" + activityList.toString());
            }

            //对于商业能力对应的SDK目录，如果没有，就是空字符串，如果有多个，就抛出异常，如果只有一个，就填到abilityMap里
            if (dirNameSet.size() == 0) {
                abilityMap.put("SDK_DIR_NAME", "");
            } else if (dirNameSet.size() > 1) {
                //抛出异常
                Map<String, String> exMap = new HashMap<String, String>();
                // Here ABICODE holds the ability class path, whereas the duplicate-activity report
                // puts the ability code under the same key.
                exMap.put("ABICODE", abiClassPath);
                AIExtensionExceptionUtils.throwException(EasException.EAS_500001, exMap);
                log.error("商业能力：" + abiClassPath + "的SDK包存在多个。");
            } else {
                //商业能力对应的sdk包只能存在一个
                for (Iterator it = dirNameSet.iterator(); it.hasNext();) {
                    String dirName = (String) it.next();
                    abilityMap.put("SDK_DIR_NAME", dirName);
                }
            }

            //把定制点信息填查到能力信息中
            if (newAbiImplMap.containsKey(abilityNext.getKey())) {
                abilityMap.put("ABI_EXT_IMPL_REL", newAbiImplMap.get(abilityNext.getKey()));
            }

            // Every scanned ability is added, whether or not it had activities or implementations.
            abilityList.add(abilityMap);
        }
        
        log.debug("------商业能力关系数据处理结束------" + abilityList.toString());
        log.debug("------商业能力采集------");


        return abilityList;
    }

    //处理每一个定制点实现类的定制点关系
    private Map handleAbiImplResult(String abiCode,Map<String,List> extensionsMap,Map abiImplMap,Set interfaceSet,Set extCodeSet,
                                    Map newAbiImplMap) throws Exception{

        //该实现类路径
        String classPath = (String) abiImplMap.get("EXT_IMPL_CLASS_PATH");

        // A new list is built on each call, and the put at the end replaces any list already
        // stored for abiCode rather than extending it.
        List abiExtList = new ArrayList();

        // Only interfaces with entries in extensionsMap contribute; the others are passed over.
        for (Iterator<String> it = interfaceSet.iterator();it.hasNext();){
            String interfacePath = it.next();
            if(extensionsMap.containsKey(interfacePath)){
                List extensionMapList = (List)extensionsMap.get(interfacePath);
                for(Iterator<Map> it1 = extensionMapList.iterator();it1.hasNext();){
                    Map extensionMap = it1.next();

                    String extCode = String.valueOf(extensionMap.get("EXT_CODE"));

                    // String.valueOf makes EXT_IMPL_TYPE the text form of TYPE, and "null" when
                    // TYPE is absent.
                    String extType = String.valueOf(extensionMap.get("TYPE"));
                    //扫描的方法
                    Method method = (Method) extensionMap.get("METHOD");

                    //针对method不为空
                    if (method != null) {
                        // Definitions without a METHOD entry are skipped, so they never appear in
                        // the list.
                        Map abiExt = new HashMap();
                        abiExt.put("EXT_IMPL_CODE",extCode);
                        abiExt.put("EXT_IMPL_TYPE",extType);
                        abiExt.put("EXT_IMPL_CLASS_PATH",classPath);
                        abiExtList.add(abiExt);
                    }
                }
            }
        }

        newAbiImplMap.put(abiCode,abiExtList);

        // Returns the same map that was passed in, now holding the list under abiCode.
        return newAbiImplMap;
    }





}
