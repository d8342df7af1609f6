/*
 * Collects the package names found in the given jar or class files. It builds a URLClassLoader
 * over the resolved URLs and runs a parallel Reflections scan. In that scan a TypeScanner passes
 * each type to PackageJdkProcessor, which appends to packageList. The loader is then closed and
 * the entries are returned without duplicates.
 */
package com.ai.bmg.extension.scanner.core.adapter.jdk;

import com.ai.bmg.extension.scanner.api.inner.bmg.IPackageScannerSV;
import com.ai.bmg.extension.scanner.core.reflections.Reflections;
import com.ai.bmg.extension.scanner.core.reflections.configuration.ConfigurationBuilder;
import com.ai.bmg.extension.scanner.core.reflections.scanners.TypeScanner;
import com.ai.bmg.extension.scanner.core.support.processor.jdk.PackageJdkProcessor;
import com.ai.bmg.extension.scanner.core.utils.ClasspathHelper;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class PackageJdkScannerAdapter implements IPackageScannerSV {
	@Override
	public List<String> packageScanner(String path, List<String> fileNames) throws Exception {
		// Shared with PackageJdkProcessor, which fills it during the scan; it is read only
		// afterwards.
		List packageList = new ArrayList();
        Map<String,List<String>> jarMap = new HashMap<String,List<String>>();
        Collection<URL> urls = ClasspathHelper.getUrlsWithFullPath(path, fileNames);
        ClassLoader[] classLoader = ClasspathHelper.classLoaders();
        // Scanned files get their own loader, parented on the first loader from
        // ClasspathHelper.classLoaders().
        URLClassLoader urlClassLoader = new URLClassLoader(urls.toArray(new URL[0]),classLoader[0]);

        List<ClassLoader> classLoaderList = new ArrayList<ClassLoader>();
        classLoaderList.add(urlClassLoader);

        PackageJdkProcessor packageProcessor = new PackageJdkProcessor(packageList);
        ConfigurationBuilder configuration = new ConfigurationBuilder();
        configuration.setClassLoaders(classLoaderList);
        configuration.addScanner(new TypeScanner().addProcessor(packageProcessor));
        configuration.setUrls(urls);
        configuration.setJarMap(jarMap);
        configuration.useParallelExecutor();
        Reflections reflections = new Reflections( configuration);
        try {
            reflections.scan();
        } finally {
            // Closed in finally so the loader is released even when the scan throws.
            urlClassLoader.close();
        }
        // The HashSet drops repeats, for example one name reported once per class in the same
        // package, but it does not keep the scan order.
        return new ArrayList<String>(new HashSet<String>(packageProcessor.getPackageList()));
	}

}
