/*
 * Strategy for one kind of URL: matches tests whether it applies, and createDir opens the URL as a
 * VfsDir.
 */
package com.ai.bmg.extension.scanner.api.inner.reflections.vfs;

import java.net.URL;

public interface VfsUrlType {

    boolean matches(URL url) throws Exception;

    VfsDir createDir(URL url) throws Exception;

}
