/*
 * Walks each configured URL as a virtual directory and turns every entry's relative path into a
 * dotted name. It hands each entry the configured scanner accepts to that scanner, then stores the
 * class names it found for that directory in the configuration's jar map. The public scan() either
 * submits one task per URL to the configuration's executor or runs them inline, waits for every
 * task, and then shuts the executor down, so that executor serves only one scan() call. The
 * per-URL scan is synchronized on this instance, so even parallel tasks process directories one at
 * a time.
 */
package com.ai.bmg.extension.scanner.core.reflections;

import com.ai.bmg.extension.scanner.api.inner.reflections.configuration.Configuration;
import com.ai.bmg.extension.scanner.api.inner.reflections.scanners.Scanner;
import com.ai.bmg.extension.scanner.api.inner.reflections.vfs.VfsDir;
import com.ai.bmg.extension.scanner.api.inner.reflections.vfs.VfsFile;
import com.ai.bmg.extension.scanner.core.reflections.vfs.SystemFile;
import com.ai.bmg.extension.scanner.core.reflections.vfs.Vfs;
import com.ai.bmg.extension.scanner.core.reflections.vfs.VfsConstants;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Reflections {

    private static final Log logger = LogFactory.getLog(Reflections.class);

    private Configuration configuration;

    public Reflections(Configuration configuration) {
        this.configuration = configuration;
    }

    public Configuration getConfiguration() {
        return configuration;
    }


    /**
     * Does nothing when the URL collection is null or empty. A failure on any URL is rethrown as a
     * RuntimeException.
     */
    public void scan() {
        if (configuration.getUrls() == null || configuration.getUrls().isEmpty()) {
            return;
        }
        ClassLoader[] classLoaders = configuration.getClassLoaders();

        ExecutorService executorService = configuration.getExecutorService();
        List<Future> futures = new LinkedList<>();

        for (final URL url : configuration.getUrls()) {
            try {
                if (executorService != null) {
                    futures.add(executorService.submit(() -> scan(configuration.getPackageName(url), url, classLoaders)));
                } else {
                    scan(configuration.getPackageName(url), url, classLoaders);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        if (executorService != null) {
            // Waits in submission order. The first failing task's ExecutionException is wrapped
            // and thrown, after the executor is shut down and its tasks not yet started are dropped.
            for (Future future : futures) {
                try {
                    future.get();
                } catch (Exception e) {
                    executorService.shutdownNow();
                    throw new RuntimeException(e);
                }
            }
        }

        if (executorService != null) {
            // After shutdown the executor rejects new tasks, so calling scan() again on the same
            // configuration would fail at submit.
            executorService.shutdown();
        }
    }

    /**
     * The package prefix is applied only to SystemFile entries. Entries from other directory types
     * already carry their full path.
     */
    protected synchronized void scan(String packageName, URL url, ClassLoader... classLoader) {

        List<String> fileList = new ArrayList<>();

        VfsDir vfsDir = Vfs.fromURL(url);//vfs file

        // The last path segment names the directory, for example "/x/lib/a.jar" gives "a.jar".
        // Because split drops trailing empty strings, "/x/classes/" gives "classes".
        String[] elementArr = url.getFile().split("/");

        //jar Name
        String dirName = elementArr[elementArr.length - 1];

        try {
            for (VfsFile file : vfsDir.getFiles()) {

                // path
                String path = file.getRelativePath();

                if(StringUtils.isNotEmpty(packageName)) {
                    if(file instanceof SystemFile) {
                        // For example, packageName "com.x" and relative path "Foo.class" give
                        // "com.x.Foo.class".
                        path = packageName + "." + path;
                    }
                }

                String fqn = path.replace('/', '.');

                Scanner scanner = configuration.getScanner();

                String className = fqn;

                if(fqn.endsWith(VfsConstants.SUFFIX.CLASS_FILE)) {
                    // The name is cut at the last ".class", so "com/x/Foo.class" becomes
                    // "com.x.Foo". Entries that are not class files keep the full dotted name and
                    // are not added to fileList.
                    className = fqn.substring(0, fqn.lastIndexOf(VfsConstants.SUFFIX.CLASS_FILE));

                    fileList.add(className);
                }

                logger.error("=== Begin scan file:" + file.getName() + ", path:" + fqn);

                try {
                    // scan file
                    if(scanner.acceptsInput(path) || scanner.acceptsInput(fqn)) {
                        scanner.scan(file, className, null, dirName, classLoader);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            // This is reached only if every entry succeeded, and the map must already be set. The
            // finally block still closes the directory on failure.
            configuration.getJarMap().put(vfsDir.toString(), fileList);
        } finally {
            vfsDir.close();
        }
    }
}
