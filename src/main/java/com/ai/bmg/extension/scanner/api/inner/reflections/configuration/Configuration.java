/*
 * Settings a scan runs with: the metadata adapter, executor service and class loaders, the scanner
 * to apply, the URLs to visit, a map of jar details, and a lookup that derives a package name from
 * a URL.
 */
package com.ai.bmg.extension.scanner.api.inner.reflections.configuration;

import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Scanner;

import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public interface Configuration {
    MetadataAdapter getMetadataAdapter ();

    ExecutorService getExecutorService ();

    ClassLoader[] getClassLoaders ();

    /**
     * 返回此配置中使用的{@link Scanner扫描器}
     *
     * @return
     */
    Scanner getScanner ();

    /**
     * 获得URL
     * @return
     */
    Collection<URL> getUrls ();

    /**
     * 获得jar信息列表
     * @return
     */
    Map<String, List<String>> getJarMap();

    /**
     * 根据URL获得包名
     * @param url
     * @return
     */
    String getPackageName (URL url);
}
