/*
 * Presents an open jar as a VfsDir whose files are its non-directory entries, each wrapped in this
 * package's ZipFile together with a reference back to this directory. Every iterator() call walks
 * the jar's entries afresh. close() closes the jar and wraps any IOException in
 * AIExtensionException. getPath() and toString() both return the jar's name, which Reflections
 * uses as the jar-map key.
 */
package com.ai.bmg.extension.scanner.core.reflections.vfs;

import com.ai.bmg.common.exception.AIExtensionException;
import com.ai.bmg.extension.scanner.api.inner.reflections.vfs.VfsDir;
import com.ai.bmg.extension.scanner.api.inner.reflections.vfs.VfsFile;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public class ZipDir implements VfsDir {

    /**
     * The type is fully qualified because the simple name ZipFile refers to this package's wrapper
     * class.
     */
    final java.util.zip.ZipFile jarFile;

    public ZipDir(JarFile jarFile) {
        this.jarFile = jarFile;
    }

    @Override
    public String getPath() {
        return jarFile.getName();
    }

    @Override
    public Iterable<VfsFile> getFiles() {
        return new Iterable<VfsFile>() {
            @Override
            public Iterator<VfsFile> iterator() {
                return new Iterator<VfsFile>() {
                    final Enumeration<? extends ZipEntry> entries = jarFile.entries();

                    ZipFile zipFile;

                    @Override
                    public boolean hasNext() {
                        // Advances the enumeration past directory entries and caches the wrapper
                        // for the next file. Each hasNext() call must therefore be followed by
                        // exactly one next(), or an entry is skipped or repeated.
                        while (entries.hasMoreElements()) {
                            ZipEntry entry = entries.nextElement();

                            // 目录忽略
                            if (!entry.isDirectory()) {
                                zipFile = new ZipFile(ZipDir.this, entry);
                                return true;
                            }
                        }

                        return false;
                    }

                    @Override
                    public VfsFile next() {
                        // Returns the wrapper cached by the last hasNext(), and null if hasNext()
                        // has not been called.
                        return zipFile;
                    }
                };
            }
        };
    }

    @Override
    public void close() {
        try {
            // After this the jar's entries can no longer be read, and Reflections calls this in a
            // finally block once scanning ends.
            jarFile.close();
        } catch (IOException e) {
            throw new AIExtensionException("JarFile close exception", e);
        }
    }

    @Override
    public String toString() {
        return jarFile.getName();
    }
}
