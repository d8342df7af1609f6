/*
 * An entry of a ZipDir's jar. Its relative path is the entry's full name, such as
 * "com/x/Foo.class", and its name is the part after the last "/".
 */
package com.ai.bmg.extension.scanner.core.reflections.vfs;

import com.ai.bmg.extension.scanner.api.inner.reflections.vfs.VfsFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;

public class ZipFile implements VfsFile {

    private final ZipDir root;

    private final ZipEntry entry;

    public ZipFile(ZipDir root, ZipEntry entry) {
        this.root = root;
        this.entry = entry;
    }

    @Override
    public String getName() {
        String name = entry.getName();
        return name.substring(name.lastIndexOf(VfsConstants.SLASH) + 1);
    }

    @Override
    public String getRelativePath() {
        return entry.getName();
    }

    @Override
    public InputStream openInputStream() throws IOException {
        return root.jarFile.getInputStream(entry);
    }

    @Override
    public String toString() {
        return root.getPath() + "!" + VfsConstants.SLASH + entry.getName();
    }
}
