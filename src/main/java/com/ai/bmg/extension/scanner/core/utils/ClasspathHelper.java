/*
 * Resolves classpath root URLs from jar names, package names or jar file paths on disk. When the
 * caller passes no loaders, classLoaders supplies the context loader and the loader of
 * Reflections, and forJar and forResource search those. forPackage turns dotted names into
 * resource paths before the lookup, while forJarFileWithPath and getUrlsWithFullPath build file
 * URLs for jar paths that must exist. The public methods that return URL collections pass their
 * results through distinctUrls, which drops repeats by external form and keeps the order in which
 * each URL was first found.
 */
package com.ai.bmg.extension.scanner.core.utils;

import com.ai.bmg.common.exception.AIExtensionException;
import com.ai.bmg.common.exception.AIExtensionExceptionUtils;
import com.ai.bmg.extension.scanner.core.reflections.Reflections;
import com.ai.bmg.extension.scanner.exception.EasException;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public abstract class ClasspathHelper {
     /**
      * Matches names ending in .ear, .jar, .par, .rar or .war, in any case; the $ anchor means
      * "lib.jar" matches but "lib.jar.bak" does not.
      */
     private final static Pattern jarFilePattern = Pattern.compile("\\.[ejprw]ar$", Pattern.CASE_INSENSITIVE);


     public static ClassLoader contextClassLoader() {
          return Thread.currentThread().getContextClassLoader();
     }


     public static ClassLoader reflectionClassLoader() {
          return Reflections.class.getClassLoader();
     }


     /**
      * Any non-empty argument array is returned as it is. Otherwise the context loader comes first
      * and the Reflections loader second; the reference check keeps one entry when both are the
      * same loader. A null context loader gives an empty array even if the Reflections loader
      * exists.
      */
     public static ClassLoader[] classLoaders(ClassLoader ... classLoaders) {
          if (classLoaders != null && classLoaders.length != 0) return classLoaders; //if some override

          ClassLoader contextClassLoader = ClasspathHelper.contextClassLoader();
          ClassLoader reflectionClassLoader = ClasspathHelper.reflectionClassLoader();

          return     contextClassLoader != null ?                                       //if null use those
                     (reflectionClassLoader != null && contextClassLoader != reflectionClassLoader ?  //remove duplicates
                                new ClassLoader[] {contextClassLoader, reflectionClassLoader} :
                                new ClassLoader[] {contextClassLoader}) :
                     new ClassLoader[0];
     }


     /**
      * Null or empty input gives an empty collection, and names that no loader knows are skipped
      * without error.
      */
     public static Collection<URL> forJar(String... jarNames) {
          final Collection<URL> results = new ArrayList<URL>();
          if(jarNames != null && jarNames.length > 0) {
               for(int i = 0; i < jarNames.length; i++) {
                    String jarName = jarNames[i];
                    URL result;
                    if((result = forJar(jarName)) != null) {
                         results.add(result);
                    }
               }
          }

          return distinctUrls(results);
     }

     public static Collection<URL> forJarFileWithPath(String... jarFilePaths) throws Exception {
          return distinctUrls(getJarFileURLWithPath(jarFilePaths));
     }

     /**
      * Each path must both match jarFilePattern and exist on disk; a path failing either test is
      * reported with EAS_500019 or EAS_500018 and its JARFILEPATH.
      */
     private static List<URL> getJarFileURLWithPath(String... jarFilePaths) throws Exception {
          List<URL> result = new ArrayList<URL>(jarFilePaths.length);
          if(jarFilePaths.length > 0) {
               for(String jarFilePath : jarFilePaths){
                    if(isJarFile(jarFilePath)) {
                         File file;
                         if((file = new File(jarFilePath)).exists()) {
                              URL url = file.toURI().toURL();
                              result.add(url);
                         }else {
                              Map<String, String> exMap = new HashMap<String, String>();
                              exMap.put("JARFILEPATH", jarFilePath);
                              AIExtensionExceptionUtils.throwException(EasException.EAS_500018, exMap);
                         }
                    } else {
                         Map<String, String> exMap = new HashMap<String, String>();
                         exMap.put("JARFILEPATH", jarFilePath);
                         AIExtensionExceptionUtils.throwException(EasException.EAS_500019, exMap);
                    }
               }
          }
          return result;
     }


     /**
      * Loaders are searched in the order from classLoaders(), and each one up its parent chain;
      * the first URL found is returned, so a child loader wins over its parent. Loaders that are
      * not URLClassLoader contribute nothing, and null means no match.
      */
     private static URL forJar(String jarName) {
          final ClassLoader[] loaders = ClasspathHelper.classLoaders();
          // The leading slash requires a whole path segment: "a.jar" matches ".../lib/a.jar" but
          // not ".../lib/xa.jar".
          String realJarName = "/" + jarName;

          for(int loaderIndex = 0; loaderIndex < loaders.length; ++loaderIndex) {
               for(ClassLoader classLoader = loaders[loaderIndex]; classLoader != null; classLoader = classLoader.getParent()) {
                    if(classLoader instanceof URLClassLoader) {
                         URL[] urls =((URLClassLoader)classLoader).getURLs();
                         if(urls != null) {
                              for(int i = 0; i < urls.length; ++i) {
                                   URL url = urls[i];
                                   if(url.getPath().endsWith(realJarName)) {
                                        return  url ;
                                   }
                              }
                         }
                    }
               }
          }
          return null;
     }


     /**
      * resourceName rewrites the caller's array elements in place, so the caller sees
      * slash-separated names afterwards.
      */
     public static Collection<URL> forPackage(String... packageName) throws Exception {
          return forResource(resourceName(packageName));
     }

     private static Collection<URL> forResource(String... resourceNames) throws Exception {
          final List<URL> result = new ArrayList<URL>();
          final ClassLoader[] loaders = classLoaders();
          for(ClassLoader classLoader : loaders) {
               try {
                    for(int i = 0; i < resourceNames.length; i++) {
                         String resourceName = resourceNames[i];
                         final Enumeration<URL> urls = classLoader.getResources(resourceName);
                         while(urls.hasMoreElements()) {
                              URL rootUrl;
                              final URL url = urls.nextElement();
                              // lastIndexOf strips the resource path to leave the classpath root,
                              // e.g. "jar:file:/lib/a.jar!/com/ai/x" with resource "com/ai/x"
                              // becomes "jar:file:/lib/a.jar!/". An IOException from any loader
                              // aborts the whole lookup as an AIExtensionException.
                              int index = url.toExternalForm().lastIndexOf(resourceName);
                              if (index != -1) rootUrl= new URL(url, url.toExternalForm().substring(0, index)); //cut off the resource name to keep the classpath root
                              else rootUrl= url;
                              result.add(rootUrl);
                         }
                    }
               } catch (IOException e) {
                    throw new AIExtensionException("ClassLoader Can't get Resources ",e);
               }
          }
          return distinctUrls(result);
     }


     /**
      * Jar-named entries are resolved through the class loaders, not the filesystem, and are
      * skipped when absent; every other entry is treated as a package name.
      */
     public static Collection<URL> forResources(String... resourceNames) throws Exception{
          List<URL> result = new ArrayList<URL>();
          for(int i = 0; i < resourceNames.length; i++) {
               String resourceName = resourceNames[i];
               if(isJarFile(resourceName)) {
                    URL jarUrl = forJar(resourceName);
                    if(jarUrl != null) {
                         result.add(jarUrl);
                    }
               }else {
                    result.addAll(forPackage(resourceName));
               }

          }
          return distinctUrls(result);
     }

     /**
      * Dots and backslashes both become slashes and one leading slash is dropped, e.g.
      * "com.ai.bmg" becomes "com/ai/bmg" and "\com\ai" becomes "com/ai".
      */
     private static String[] resourceName(String... names) {
          if (names != null) {
               for(int i = 0; i < names.length; i++) {
                    String name = names[i];
                    String resourceName = name.replace(".", "/");
                    resourceName = resourceName.replace("\\", "/");
                    if (resourceName.startsWith("/")) {
                         resourceName = resourceName.substring(1);
                    }
                    names[i] = resourceName;
               }
               return names;
          }
          return null;
     }


     /**
      * LinkedHashMap keyed by external form keeps the first-seen position of each URL while
      * removing later repeats.
      */
     private static Collection<URL> distinctUrls(Collection<URL> urls) {
          final Map<String, URL> distinct = new LinkedHashMap<String, URL>(urls.size());
          for (URL url : urls) {
               distinct.put(url.toExternalForm(), url);
          }
          return distinct.values();
     }

     private static boolean isJarFile(String resourceName) {
          Matcher m = jarFilePattern.matcher(resourceName);
          return  m.find();
     }


     /**
      * For example "C:\libs" becomes "C:/libs/"; a path already ending in "/" is unchanged.
      */
     private static String formatPath(String path) {
          String newPath = path.replaceAll("\\\\", "/");
          if(!newPath.endsWith("/")) {
               return newPath.concat("/");
          }
          return newPath;
     }

     /**
      * Blank names (null, empty or whitespace) are reported with EAS_500020.
      */
     private static String formatFileName(String fileName) throws Exception {
          if(StringUtils.isBlank(fileName)) {
               AIExtensionExceptionUtils.throwException(EasException.EAS_500020);
          }
          return fileName;
     }

     /**
      * An empty or null name list is reported with EAS_500021. Otherwise each name is appended to
      * the normalised path, e.g. "/opt/ext" with "a.jar" gives "/opt/ext/a.jar", and every result
      * must be an existing jar file.
      */
     public static Collection<URL> getUrlsWithFullPath(String path, List<String> fileNames)throws Exception {
          if(fileNames == null || fileNames.isEmpty()) {
               AIExtensionExceptionUtils.throwException(EasException.EAS_500021);
          }
          ArrayList<String> fileNameList = new ArrayList<String>(fileNames.size());

          for(String fileName : fileNames) {
               String fileNameStr = new StringBuffer().append(formatPath(path)).append(formatFileName(fileName)).toString();
               fileNameList.add(fileNameStr);
          }
          return forJarFileWithPath(fileNameList.toArray(new String[0]));
     }

}
