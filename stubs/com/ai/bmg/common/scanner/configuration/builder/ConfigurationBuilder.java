/*
 * Stand-in for the common library com.ai.bmg.common, which can't be had here.
 * What AsScanner reads: jars in a folder or packages on the class path, and the processor class
 * for each annotation. The built configuration is the builder itself.
 */
package com.ai.bmg.common.scanner.configuration.builder;

import com.ai.bmg.common.scanner.core.amp.AmProcesser;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfigurationBuilder {

    private final List<File> jarFiles = new ArrayList<File>();

    private final List<String> packageNames = new ArrayList<String>();

    private final Map<Class<? extends Annotation>, Class<? extends AmProcesser>> annoClasses =
            new LinkedHashMap<Class<? extends Annotation>, Class<? extends AmProcesser>>();

    public static ConfigurationBuilder get() {
        return new ConfigurationBuilder();
    }

    /** Scans the named jars of the folder path. */
    public ConfigurationBuilder setScanUrl(String path, List<String> fileNames) {
        for (String fileName : fileNames) {
            jarFiles.add(new File(path, fileName));
        }
        return this;
    }

    /** Scans the comma-separated packages, as the context class loader finds them. */
    public ConfigurationBuilder setScanPkgs(String packageNames) {
        for (String packageName : packageNames.split(",")) {
            this.packageNames.add(packageName.trim());
        }
        return this;
    }

    public ConfigurationBuilder addAnnoClass(Class<? extends Annotation> annoClass,
            Class<? extends AmProcesser> processerClass) {
        annoClasses.put(annoClass, processerClass);
        return this;
    }

    public ConfigurationBuilder build() {
        return this;
    }

    public List<File> getJarFiles() {
        return jarFiles;
    }

    public List<String> getPackageNames() {
        return packageNames;
    }

    public Map<Class<? extends Annotation>, Class<? extends AmProcesser>> getAnnoClasses() {
        return annoClasses;
    }
}
