/*
 * One file of a scanned directory, giving its name, relative path and a readable stream that may
 * throw IOException.
 */
package com.ai.bmg.extension.scanner.api.inner.reflections.vfs;

import java.io.IOException;
import java.io.InputStream;

public interface VfsFile {
    String getName();

    String getRelativePath();

    InputStream openInputStream() throws IOException;

}
