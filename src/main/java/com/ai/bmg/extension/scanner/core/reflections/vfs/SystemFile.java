/*
 * A file below a SystemDir. Its relative path is taken from that folder, with "/" between the
 * names, so that Reflections can turn it into a class name.
 */
package com.ai.bmg.extension.scanner.core.reflections.vfs;

import com.ai.bmg.extension.scanner.api.inner.reflections.vfs.VfsFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SystemFile implements VfsFile {

    private final SystemDir root;

    private final File file;

    public SystemFile(SystemDir root, File file) {
        this.root = root;
        this.file = file;
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public String getRelativePath() {
        return root.dir.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
    }

    @Override
    public InputStream openInputStream() throws IOException {
        return new FileInputStream(file);
    }

    @Override
    public String toString() {
        return file.getPath();
    }
}
