/*
 * Scans tenant code for extension implementations and returns one map per implementing class and
 * extension/business-code pair. Classes come either from named packages on the context class
 * loader or from jar and .class files under a directory, loaded through a temporary
 * URLClassLoader. A single TypeScanner runs six processors that each fill their own map during the
 * scan. Those maps are then merged, grouped by implementing class and joined with the extension
 * definitions to build the result list.
 */
package com.ai.bmg.extension.scanner.core.adapter.jdk;

import com.ai.bmg.common.extension.annotation.AIExtensionAfterImpl;
import com.ai.bmg.common.extension.annotation.AIExtensionBeforeImpl;
import com.ai.bmg.common.extension.annotation.AIExtensionExceptionImpl;
import com.ai.bmg.common.extension.annotation.AIExtensionReplaceImpl;
import com.ai.bmg.extension.scanner.api.inner.bmg.ITenantExtImplScannerSV;
import com.ai.bmg.extension.scanner.core.reflections.Reflections;
import com.ai.bmg.extension.scanner.core.reflections.configuration.ConfigurationBuilder;
import com.ai.bmg.extension.scanner.core.reflections.scanners.TypeScanner;
import com.ai.bmg.extension.scanner.core.support.processor.common.RelProcessor;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.AIExceptionProcessor;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.AIExtensionEnumImplProcessor;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.AIExtensionMethodImplProcessor;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.AIExtensionTextImplProcessor;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.ExtensionProcessor;
import com.ai.bmg.extension.scanner.core.utils.ClasspathHelper;
import com.ai.bmg.extension.scanner.core.utils.ScannerUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stateless apart from the logger: every call builds its own maps, processors and class loaders,
 * so results never carry over between calls.
 */
public class TenantJdkScannerAdapter implements ITenantExtImplScannerSV {
    private static final Log log = LogFactory.getLog(TenantJdkScannerAdapter.class);

    @Override
    public List<Map> tenantScanner(String path, List<String> fileNames) throws Exception {

        // Path mode: a null package list sends the private method into the file branch, which
        // reads path and fileNames.
        return tenantScanner(null,path,fileNames);
    }

    @Override
    public List<Map> tenantScanner(List<String> packageNames) throws Exception {

        // Package mode: path and file names are null, and only the package list is used.
        return tenantScanner(packageNames,null,null);
    }

    /**
     * Exactly one of packageNames or fileNames must be usable: when packageNames is null,
     * fileNames must not be null, or addAll throws NullPointerException.
     */
    private List<Map> tenantScanner(List<String> packageNames,String path, List<String> fileNames)throws Exception{
        List busiExtImplList=new ArrayList<Map>();//最终返回结构

        Map<String,List> extensionDefMap= new HashMap();//扩展点定义
        // Keyed by full method path; the same key arriving from several processors is settled
        // later, when the merged map is built.
        Map<String, Map> extensionMethodImplDefMap=new HashMap();//方法的实现(方法全路径为key)--重复的时候，需要判断使用

        Map<String,List<String>> jarMap=new HashMap();//jar和class路径集合

        Map<String,List> relMap=new HashMap();//基础扩展集合--不支持继承
        Map<String,String> superRelMap=new HashMap();//继承基础扩展集合--继承实现

        Map<String, Map> extensionEnumImplDefMap=new HashMap();//枚举类型的实现(方法全路径为key)
        Map<String, Map> extensionTextImplDefMap=new HashMap();//文档类型的实现(方法全路径为key)

        Map<String,Map> exceptionMap=new HashMap();//异常封装集合

        List<ClassLoader> classLoaderList= new ArrayList<ClassLoader>();
        Collection<URL> urlsList = null;
        // Stays null in path mode and is passed to the configuration as null.
        Map<String,String> urlPackageMapping = null;
        // Set only in path mode; kept here so the finally block can close it once the scan ends.
        URLClassLoader urlClassLoader = null;

        if(packageNames != null){
            urlsList = new ArrayList<URL>();
            urlPackageMapping = new HashMap<>();

            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

            classLoaderList.add(classLoader);
            for (String packageName : packageNames) {
                // Turns a package name into a resource path, e.g. com.a.b becomes com/a/b, so
                // every classpath root holding that package yields one URL.
                String packagePath = packageName.replace(".", "/");
                try {
                    Enumeration<URL> resources = classLoader.getResources(packagePath);
                    while(resources.hasMoreElements()){
                        URL url = resources.nextElement();
                        urlsList.add(url);
                        // Remembers which package each resource URL came from; a package found in
                        // two roots gives two entries with the same package name.
                        urlPackageMapping.put( url.toString(), packageName );
                    }
                } catch (IOException e) {
                    // Checked lookup failures surface unchecked, so the caller still sees the
                    // cause but need not declare IOException from here.
                    throw new RuntimeException( e.getMessage(), e );
                }
            }
        }else{
            Collection<URL> classUrlsList = new ArrayList<URL>();
            List<String> fileNameList=new ArrayList<String>();
            // Loops over a copy because matching names are removed from fileNames inside the loop;
            // removing from the list being iterated would fail.
            fileNameList.addAll(fileNames);
            for(String fileName : fileNameList) {
                if (StringUtils.isNotEmpty(fileName) && fileName.endsWith(".class")) {
                    classUrlsList.add(new URL("file:\\"+path+"\\"+fileName));
                    // Changes the caller's list: afterwards it holds only the non-.class names
                    // that go on to ClasspathHelper.
                    fileNames.remove(fileName);
                }
            }

            Collection<URL> urls = new ArrayList<URL>();
            // With no names left (for example all were .class files), the URL list starts empty
            // instead of calling the helper.
            if(CollectionUtils.isNotEmpty(fileNames)){
                urls=ClasspathHelper.getUrlsWithFullPath(path,fileNames);
            }
            urlsList = new ArrayList<URL>(urls);
            urlsList.addAll(classUrlsList);

            ClassLoader[] classLoader= ClasspathHelper.classLoaders();

            // Parented on the first loader from ClasspathHelper.classLoaders(), so classes it
            // cannot find itself are looked up through that loader.
            urlClassLoader=new URLClassLoader(urlsList.toArray(new URL[0]),classLoader[0]);
            classLoaderList.add(urlClassLoader);
        }

        // Each processor keeps a reference to the map it is given and fills it during
        // reflections.scan(); the maps are read back only after the scan.
        ExtensionProcessor aiExtensionProcessor = new ExtensionProcessor(extensionDefMap);
        AIExtensionMethodImplProcessor aiExtensionMethodImplProcessor = new AIExtensionMethodImplProcessor(extensionMethodImplDefMap);
        AIExtensionEnumImplProcessor aiExtensionEnumImplProcessor = new AIExtensionEnumImplProcessor(extensionEnumImplDefMap);
        AIExtensionTextImplProcessor aiExtensionTextImplProcessor = new AIExtensionTextImplProcessor(extensionTextImplDefMap);
        AIExceptionProcessor aiExceptionProcessor = new AIExceptionProcessor(exceptionMap);

        // Shares the two relation maps between basic extensions and inherited implementations;
        // neither is read again in this method.
        RelProcessor relProcessor = new RelProcessor(relMap,superRelMap);
        ConfigurationBuilder configuration=new ConfigurationBuilder();
        configuration.setClassLoaders(classLoaderList);
        configuration.addScanner(new TypeScanner().addProcessor(aiExtensionProcessor).addProcessor(aiExtensionMethodImplProcessor).addProcessor(aiExtensionEnumImplProcessor).addProcessor(aiExtensionTextImplProcessor).addProcessor(aiExceptionProcessor).addProcessor(relProcessor));
        configuration.setJarMap(jarMap);
        configuration.setUrls(urlsList);
        configuration.setUrlPackageMapping(urlPackageMapping);
        configuration.useParallelExecutor();//create an Executor to parallel scanning using available processors

        Reflections reflections=new Reflections(configuration);
        try {
            // The finally block closes the temporary loader even if scanning throws, releasing the
            // jar files it has open.
            reflections.scan();
        } finally {
            if (urlClassLoader != null) {
                urlClassLoader.close();
            }
        }
        log.debug("-------租户采集--------");
        // Reads the jar map back from the configuration after the scan, not the local map handed
        // to it, so class lists filled during scanning are what handleResult sees.
        jarMap=configuration.getJarMap();
        Map<String,Map> tenantMethodImplMap=aiExtensionMethodImplProcessor.getAIExtensionMethodImplProcessorMap();
        Map<String,Map> aiExceptionMap=aiExceptionProcessor.getAIExceptionProcessorMap();
        Map<String,List> resultMap=aiExtensionProcessor.getExtensionDefinitionMap();
        Map<String,Map> tenantEnumImplMap= aiExtensionEnumImplProcessor.getAIExtensionEnumImplProcessorMap();
        Map<String,Map> tenantTextImplMap= aiExtensionTextImplProcessor.getAIExtensionTextImplProcessorMap();

        Map<String, Map> allTenantMap = new HashMap<String, Map>();
        Set<String> tenantMapSet =new HashSet<String>();
        // Merge order matters: for a key present in several maps, the later putAll wins, so
        // exception entries override text, enum and method entries with the same key.
        allTenantMap.putAll(tenantMethodImplMap);
        allTenantMap.putAll(tenantEnumImplMap);
        allTenantMap.putAll(tenantTextImplMap);
        allTenantMap.putAll(aiExceptionMap);

        Set allTenantMapSet=allTenantMap.keySet();
        for(Object key:allTenantMapSet){
            // Every merged entry must carry METHOD_CLASS_PATH; the set collapses duplicates, so
            // each implementing class is handled once.
            String classPath=(String)allTenantMap.get(key).get("METHOD_CLASS_PATH");
            tenantMapSet.add(classPath);
        }
        log.debug("-------扩展点信息-------"+resultMap.toString());

        // Only the method-implementation map is checked here, not the merged one.
        ScannerUtils.checkTenantMethodImplMap(tenantMethodImplMap);

        // Both guards are needed: an empty merged map means nothing was found, and no class paths
        // means handleResult would have nothing to iterate.
        if(CollectionUtils.isNotEmpty(tenantMapSet) && MapUtils.isNotEmpty(allTenantMap)) {
            //租户数据处理
            Map handleTenantMethodImplResult = handleTenantMethodImplResult(allTenantMap);
            if(MapUtils.isNotEmpty(handleTenantMethodImplResult)) {
                for (String classPath : tenantMapSet) {
                    // All classes append to the same busiExtImplList, and resultMap is shared, so
                    // changes handleResult makes to definition maps are seen by later classes.
                    handleResult(resultMap, classPath, handleTenantMethodImplResult, allTenantMap, busiExtImplList,jarMap,aiExceptionMap);
                }
            }else{
                log.debug("没有发现定制点信息！");
            }
        }
        log.debug("------租户数据处理结束------"+busiExtImplList.toString());

        log.debug("-------租户采集--------");

        return busiExtImplList;
    }
    //处理结果集数据
    private List handleResult(Map<String, List> resultMap, String classPath , Map handleTenantMethodImplResult,Map tenantMethodImplMap, List busiExtImplList, Map<String, List<String>> jarMap, Map<String, Map> aiExceptionMap) throws Exception{
        // Stays empty when no jar lists this class, e.g. a class found by package scan without jar
        // entries.
        String customPackage="";
        Iterator<Map.Entry<String, List<String>>> jarMapTenantIterator = jarMap.entrySet().iterator();
        while (jarMapTenantIterator.hasNext()) {
            Map.Entry<String, List<String>> tenantNext = jarMapTenantIterator.next();
            List<String> list=tenantNext.getValue();
            if(list.contains(classPath)){
                String customPackagePath=tenantNext.getKey();
                // Keeps the last path segment of the jar key, e.g. lib/x/tenant.jar gives
                // tenant.jar with a / separator; if several jars list the class, the last one
                // iterated wins.
                customPackage=customPackagePath.substring(customPackagePath.lastIndexOf(File.separator)+1,customPackagePath.length());
            }
        }
        // Holds keys shaped EXT_CODE|BUSI_IDE_CODES, as built by handleTenantMethodImplResult for
        // this class.
        Set<String> keyCodeSet=(Set<String>)handleTenantMethodImplResult.get(classPath);
        if(CollectionUtils.isNotEmpty(keyCodeSet)) {
            for (String keyCodes : keyCodeSet) {
                // Takes the text before the first bar, e.g. EXT01|B1,B2 gives EXT01; a key with no
                // bar would make indexOf return -1 and substring throw.
                String extensionCodes=keyCodes.substring(0,keyCodes.indexOf("|"));
                Map busiExtensionImplMap = new HashMap();
                Iterator<Map.Entry<String, Map>> tenantIterator = tenantMethodImplMap.entrySet().iterator();
                busiExtensionImplMap.put("BUSI_IMPL_CLASS_PATH",classPath);
                busiExtensionImplMap.put("CUSTOM_PACKAGE",customPackage);
                busiExtensionImplMap.put("EXT_CODE",extensionCodes);
                while (tenantIterator.hasNext()) {
                    Map.Entry<String, Map> tenantNext = tenantIterator.next();
                    String methodClass=(String)tenantNext.getValue().get("METHOD_CLASS_PATH");
                    String extensionCode = (String) tenantNext.getValue().get("EXT_CODE");
                    // Read before the match test, so every entry in the merged map must carry
                    // ANNOTATION_TYPE, or unboxing null throws NullPointerException.
                    int annotationType=(Integer)tenantNext.getValue().get("ANNOTATION_TYPE");
                    String methodName =(String)tenantNext.getValue().get("METHOD_NAME");
                    String methodType =(String)tenantNext.getValue().get("METHOD_TYPE");
                    String busiIdeCodes =(String)tenantNext.getValue().get("BUSI_IDE_CODES");
                    String[] enumValue =(String[])tenantNext.getValue().get("ENUM_VALUE");
                    String[] textValue =(String[])tenantNext.getValue().get("TEXT_VALUE");
                    // An entry counts only when both its class and its rebuilt
                    // EXT_CODE|BUSI_IDE_CODES key equal the current ones, so one output map
                    // gathers the before, after and replace methods for that pair.
                    if(StringUtils.isNotEmpty(classPath) && StringUtils.isNotEmpty(extensionCode+"|"+busiIdeCodes) && classPath.equals(methodClass) && (extensionCode+"|"+busiIdeCodes).equals(keyCodes)) {
                        busiExtensionImplMap.put("BUSI_IDE_CODES", busiIdeCodes);
                        // Method-type checks run before the annotation-type checks, so a method
                        // implementation is recorded as TYPE 1 even if its annotation type were 2
                        // or 3.
                        if (AIExtensionAfterImpl.class.getName().equals(methodType)) {
                            busiExtensionImplMap.put("TYPE", 1);
                            busiExtensionImplMap.put("AFTER_METHOD_NAME", methodName);
                            continue;
                        }
                        if (AIExtensionBeforeImpl.class.getName().equals(methodType)) {
                            busiExtensionImplMap.put("TYPE", 1);
                            busiExtensionImplMap.put("BEFORE_METHOD_NAME", methodName);
                            continue;
                        }
                        if (AIExtensionReplaceImpl.class.getName().equals(methodType)) {
                            busiExtensionImplMap.put("TYPE", 1);
                            busiExtensionImplMap.put("REPLACE_METHOD_NAME", methodName);
                            continue;
                        }
                        // Annotation type 2 marks enum implementations, which carry their values
                        // in ENUM_VALUE instead of a method name.
                        if (2 == annotationType) {
                            busiExtensionImplMap.put("ENUM_VALUE", enumValue);
                            busiExtensionImplMap.put("TYPE", 2);
                            continue;
                        }
                        // Annotation type 3 marks text implementations, stored the same way
                        // through TEXT_VALUE.
                        if (3 == annotationType) {
                            busiExtensionImplMap.put("TEXT_VALUE", textValue);
                            busiExtensionImplMap.put("TYPE", 3);
                            continue;
                        }
                        // Exception implementations add only their method name; TYPE stays
                        // whatever an earlier matching entry set, or absent if there was none.
                        if(AIExtensionExceptionImpl.class.getName().equals(methodType)){
                            busiExtensionImplMap.put("EXCEPTION_METHOD_NAME",methodName);
                        }

                    }
                }
                // Searches every definition list for the extension code; if several definitions
                // share it, the last one seen becomes EXT_INFO_MAP.
                Iterator resultMapIterator = resultMap.keySet().iterator();
                while(resultMapIterator.hasNext()){
                    List extensionMapList = resultMap.get(resultMapIterator.next());
                    Iterator<Map> extensionMapIterator = extensionMapList.iterator();
                    while(extensionMapIterator.hasNext()){
                        Map extensionMap = extensionMapIterator.next();
                        String extCode = String.valueOf(extensionMap.get("EXT_CODE"));
                        if(extensionCodes.equals(extCode)){
                            // Removes METHOD from the shared definition map itself, so the change
                            // persists in resultMap for later pairs and later classes.
                            extensionMap.remove("METHOD");
                            busiExtensionImplMap.put("EXT_INFO_MAP",extensionMap);
                        }
                    }
                }
                // One map is added per key code, even when no definition matched and EXT_INFO_MAP
                // is absent.
                busiExtImplList.add(busiExtensionImplMap);
            }
        }

        return busiExtImplList;
    }
    /**
     * Builds a map from each implementing class path to the set of EXT_CODE|BUSI_IDE_CODES keys
     * found for it; duplicates collapse in the set.
     */
    private Map handleTenantMethodImplResult(Map tenantMethodImplMap) throws Exception {
        Map busiExtensionImplMap = new HashMap();
        Set<String> classSet=new HashSet<String>();
        Iterator<Map.Entry<String, Map>> tenantIterator = tenantMethodImplMap.entrySet().iterator();
        while (tenantIterator.hasNext()) {
            Map.Entry<String, Map> tenantNext = tenantIterator.next();
            String methodClass=(String)tenantNext.getValue().get("METHOD_CLASS_PATH");
            // First pass gathers the distinct class paths; the second pass below rescans all
            // entries once per class.
            classSet.add(methodClass);
        }
        for(String classPath : classSet) {
            Set<String> extensionSet = new HashSet<String>();
            Iterator<Map.Entry<String, Map>> tenantIterators = tenantMethodImplMap.entrySet().iterator();
            while (tenantIterators.hasNext()) {
                Map.Entry<String, Map> tenantNext = tenantIterators.next();
                String extensionCode = (String) tenantNext.getValue().get("EXT_CODE");
                String busiIdeCodes = (String) tenantNext.getValue().get("BUSI_IDE_CODES");
                String methodClass=(String)tenantNext.getValue().get("METHOD_CLASS_PATH");
                if(methodClass.equals(classPath)){
                    // String concatenation turns a null code into the text null, e.g. EXT01 with
                    // no business codes gives EXT01|null, which still matches the key rebuilt the
                    // same way in handleResult.
                    extensionSet.add(extensionCode+"|"+busiIdeCodes);
                }
            }
            busiExtensionImplMap.put(classPath,extensionSet);
        }
        return busiExtensionImplMap;
    }
}
