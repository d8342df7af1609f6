/*
 * Directory abstraction that yields the files under one path and is closed afterwards to free its
 * resources.
 */
package com.ai.bmg.extension.scanner.api.inner.reflections.vfs;

public interface VfsDir {
    String getPath();

    Iterable<VfsFile> getFiles();
    /**
     * 关闭该目录并释放所有资源
     */
    void close();

}
