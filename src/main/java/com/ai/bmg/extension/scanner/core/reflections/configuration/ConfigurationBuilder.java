/*
 * Holds the mutable settings that Reflections reads during a scan: one scanner, the URLs, a
 * URL-to-package mapping, class loaders, an optional executor and the jar map that collects
 * results. Setters return this for chaining. An executor can only be installed through
 * useParallelExecutor, and without one Reflections scans inline. The metadata adapter is looked up
 * from ExtensionComponent on every call rather than taken from the field.
 */
package com.ai.bmg.extension.scanner.core.reflections.configuration;

import com.ai.bmg.common.ExtensionComponent;
import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.configuration.Configuration;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Scanner;

import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.collections.MapUtils;

public class ConfigurationBuilder implements Configuration {

    private Scanner scanner;
    private Collection<URL> urls;
    private Map<String, String> urlPackageMapping;
    protected MetadataAdapter metadataAdapter;
    private ExecutorService executorService;
    protected List<ClassLoader> classLoaders;
    protected Map<String, List<String>> jarMap;

    /**
     * Gives the scanner a back-reference to this configuration, so the scanner must not be null. A
     * later call replaces the earlier scanner.
     */
    public ConfigurationBuilder addScanner(Scanner scanner) {
        this.scanner = scanner;
        this.scanner.setConfiguration(this);
        return this;
    }

    /**
     * Reflections puts each directory's class-name list into this map, so it must be set before
     * scanning.
     */
    public ConfigurationBuilder setJarMap(Map<String, List<String>> jarMap) {
        this.jarMap = jarMap;
        return this;
    }

    public ConfigurationBuilder setUrls(Collection<URL> urls) {
        this.urls = urls;
        return this;
    }

    public ConfigurationBuilder setUrlPackageMapping(Map<String, String> urlPackageMapping) {
        this.urlPackageMapping = urlPackageMapping;
        return this;
    }

    public ConfigurationBuilder setClassLoaders(List<ClassLoader> classLoaders) {
        this.classLoaders = classLoaders;
        return this;
    }

    @Override
    public MetadataAdapter getMetadataAdapter() {
        // Ignores the metadataAdapter field and resolves the shared component on each call.
        return (MetadataAdapter) ExtensionComponent.getComponent(MetadataAdapter.class);
    }

    private ConfigurationBuilder setExecutorService(ExecutorService executorService) {
        this.executorService = executorService;
        return this;
    }

    public ConfigurationBuilder useParallelExecutor() {
        return useParallelExecutor(Runtime.getRuntime().availableProcessors());
    }

    /**
     * Builds a fixed pool of the given size. Its threads are daemons numbered from 1, so an idle
     * pool does not keep the JVM alive.
     */
    public ConfigurationBuilder useParallelExecutor(int availableProcessors) {
        final ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicLong threadIndex = new AtomicLong(0);

            @Override public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "org.reflections-scanner-" + threadIndex.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
        setExecutorService(Executors.newFixedThreadPool(availableProcessors, threadFactory));
        return this;
    }

    @Override
    public ExecutorService getExecutorService() {
        return executorService;
    }

    @Override
    public ClassLoader[] getClassLoaders() {
        // Returns null when no loaders were set. Otherwise it returns a new array holding the
        // list's current contents.
        if(classLoaders == null) {
            return null;
        }
        return classLoaders.toArray(new ClassLoader[0]);
    }

    @Override
    public Scanner getScanner() {
        return scanner;
    }

    @Override
    public Collection<URL> getUrls() {
        return urls;
    }

    @Override
    public Map<String, List<String>> getJarMap() {
        return jarMap;
    }

    @Override
    public String getPackageName(URL url) {

        // Returns null when the mapping is null or empty. Otherwise the key is the URL's exact
        // toString() form, so a URL that differs only in spelling finds no package.
        if(MapUtils.isEmpty(urlPackageMapping)) {
            return null;
        }

        return urlPackageMapping.get(url.toString());
    }
}
