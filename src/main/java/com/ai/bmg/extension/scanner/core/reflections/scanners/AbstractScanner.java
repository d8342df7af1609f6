/*
 * The base of the reflections engine's scanners. It accepts class files, loads the named class
 * through the given class loaders (or, when none are given, the context and library loaders) and
 * hands it to the subclass's scan(cls, dirName). Processors are added in order and kept in the
 * protected list, which a subclass must create before any is added.
 */
package com.ai.bmg.extension.scanner.core.reflections.scanners;

import com.ai.bmg.common.exception.AIExtensionException;
import com.ai.bmg.extension.scanner.api.inner.reflections.adapters.MetadataAdapter;
import com.ai.bmg.extension.scanner.api.inner.reflections.configuration.Configuration;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Processor;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Scanner;
import com.ai.bmg.extension.scanner.api.inner.reflections.vfs.VfsFile;
import com.ai.bmg.extension.scanner.core.reflections.vfs.VfsConstants;
import com.ai.bmg.extension.scanner.core.utils.ClasspathHelper;

import java.util.List;

public abstract class AbstractScanner implements Scanner {

    private Configuration configuration;

    protected List<Processor> processor;

    @Override
    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public AbstractScanner addProcessor(Processor processor) {
        this.processor.add(processor);
        return this;
    }

    public MetadataAdapter getMetadataAdapter() {
        return configuration.getMetadataAdapter();
    }

    @Override
    public boolean acceptsInput(String file) {
        return file.endsWith(VfsConstants.SUFFIX.CLASS_FILE);
    }

    /**
     * Reflections scans classes only, through the other scan method.
     */
    @Override
    public Object scan(VfsFile file, Object t, String inPackage) {
        throw new UnsupportedOperationException("package scan");
    }

    /**
     * Loads the named class and scans it; returns the class.
     */
    @Override
    public Object scan(VfsFile file, String className, Object metadata, String dirName, ClassLoader... loader) {
        Class<?> cls = loadClass(className, loader);
        scan(cls, dirName);
        return cls;
    }

    public abstract void scan(Object cls, String dirName);

    private Class<?> loadClass(String className, ClassLoader... loaders) {
        for (ClassLoader classLoader : ClasspathHelper.classLoaders(loaders)) {
            try {
                return Class.forName(className, false, classLoader);
            } catch (ClassNotFoundException e) {
                // 尝试下一个类加载器
            }
        }
        throw new AIExtensionException("Can't load class " + className);
    }
}
