/*
 * Presents a folder as a VfsDir whose files are all the regular files below it, each wrapped in a
 * SystemFile. getPath() and toString() both return the folder's path, which Reflections uses as
 * the jar-map key. close() has nothing to release.
 */
package com.ai.bmg.extension.scanner.core.reflections.vfs;

import com.ai.bmg.common.exception.AIExtensionException;
import com.ai.bmg.extension.scanner.api.inner.reflections.vfs.VfsDir;
import com.ai.bmg.extension.scanner.api.inner.reflections.vfs.VfsFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SystemDir implements VfsDir {

    final File dir;

    public SystemDir(File dir) {
        this.dir = dir;
    }

    @Override
    public String getPath() {
        return dir.getPath();
    }

    @Override
    public Iterable<VfsFile> getFiles() {
        List<VfsFile> files = new ArrayList<VfsFile>();
        try (Stream<Path> paths = Files.walk(dir.toPath())) {
            for (Path path : paths.filter(Files::isRegularFile).collect(Collectors.toList())) {
                files.add(new SystemFile(this, path.toFile()));
            }
        } catch (IOException e) {
            throw new AIExtensionException("Can't list directory " + dir, e);
        }
        return files;
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return dir.getPath();
    }
}
