/*
 * Opens a URL as a VfsDir: a jar file or a "jar:" URL as a ZipDir over the whole jar, and a
 * folder as a SystemDir. Any other URL, or one that can't be opened, fails with an
 * AIExtensionException that names it.
 */
package com.ai.bmg.extension.scanner.core.reflections.vfs;

import com.ai.bmg.common.exception.AIExtensionException;
import com.ai.bmg.extension.scanner.api.inner.reflections.vfs.VfsDir;
import com.ai.bmg.extension.scanner.api.inner.reflections.vfs.VfsUrlType;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.jar.JarFile;

public abstract class Vfs {

    public static VfsDir fromURL(URL url) {
        for (DefaultUrlTypes type : DefaultUrlTypes.values()) {
            try {
                if (type.matches(url)) {
                    return type.createDir(url);
                }
            } catch (Exception e) {
                throw new AIExtensionException("Can't open url " + url, e);
            }
        }
        throw new AIExtensionException("No VfsDir for url " + url);
    }

    private static File toFile(URL url) throws Exception {
        return new File(url.toURI());
    }

    enum DefaultUrlTypes implements VfsUrlType {
        jarFile {
            @Override
            public boolean matches(URL url) throws Exception {
                return VfsConstants.Protocol.FILE.equals(url.getProtocol()) && toFile(url).isFile();
            }

            @Override
            public VfsDir createDir(URL url) throws Exception {
                return new ZipDir(new JarFile(toFile(url)));
            }
        },

        jarUrl {
            @Override
            public boolean matches(URL url) {
                return "jar".equals(url.getProtocol());
            }

            @Override
            public VfsDir createDir(URL url) throws Exception {
                // a JarFile of its own: ZipDir closes it, and the class loaders' cached one stays open
                return new ZipDir(new JarFile(toFile(((JarURLConnection) url.openConnection()).getJarFileURL())));
            }
        },

        directory {
            @Override
            public boolean matches(URL url) throws Exception {
                return VfsConstants.Protocol.FILE.equals(url.getProtocol()) && toFile(url).isDirectory();
            }

            @Override
            public VfsDir createDir(URL url) throws Exception {
                return new SystemDir(toFile(url));
            }
        }
    }
}
