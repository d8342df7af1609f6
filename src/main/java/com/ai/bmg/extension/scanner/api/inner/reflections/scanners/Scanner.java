package com.ai.bmg.extension.scanner.api.inner.reflections.scanners;

import com.ai.bmg.extension.scanner.api.inner.reflections.configuration.Configuration;
import com.ai.bmg.extension.scanner.api.inner.reflections.vfs.VfsFile;

/**
 * @Desc 扫描器
 */
public interface Scanner {
    void setConfiguration (Configuration configuration);

    boolean acceptsInput (String file);

    /**
     * @Desc 包扫描
     * @param file
     * @param t
     * @param inPackage
     * @return
     */
    Object scan (VfsFile file, Object t, String inPackage);

    /**
     * @Desc 类扫描
     * @param file
     * @param metadata
     * @return
     */
    Object scan(VfsFile file, String className, Object metadata, String dirName, ClassLoader... loader);
}
