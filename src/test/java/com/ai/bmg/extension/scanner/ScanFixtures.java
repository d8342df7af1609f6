package com.ai.bmg.extension.scanner;

import com.ai.bmg.common.exception.AIExtensionException;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertThrows;

/**
 * What the scan tests share: a temporary folder, jars built there from the compiled fixtures, and
 * the checks on results.
 */
public abstract class ScanFixtures {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected String dir() {
        return folder.getRoot().getPath();
    }

    /**
     * Writes the classes' compiled files into the folder's jarName, with an entry for each package
     * folder so that class loaders find the packages inside the jar.
     */
    protected File jar(String jarName, Class<?>... classes) throws Exception {
        File jar = new File(folder.getRoot(), jarName);
        Set<String> folders = new HashSet<String>();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            for (Class<?> cls : classes) {
                String path = cls.getName().replace('.', '/') + ".class";
                for (int slash = path.indexOf('/'); slash > 0; slash = path.indexOf('/', slash + 1)) {
                    if (folders.add(path.substring(0, slash + 1))) {
                        out.putNextEntry(new JarEntry(path.substring(0, slash + 1)));
                    }
                }
                out.putNextEntry(new JarEntry(path));
                Files.copy(Paths.get(cls.getClassLoader().getResource(path).toURI()), out);
            }
        }
        return jar;
    }

    /** The rows by the value of their key. */
    @SuppressWarnings("rawtypes")
    protected static Map<Object, Map> byKey(List<Map> rows, String key) {
        Map<Object, Map> byKey = new LinkedHashMap<Object, Map>();
        for (Map row : rows) {
            byKey.put(row.get(key), row);
        }
        return byKey;
    }

    /** The call fails with the error code, thrown directly or as the cause of what it throws. */
    protected static void assertFails(String code, ThrowingRunnable call) {
        Throwable thrown = assertThrows(Throwable.class, call);
        for (Throwable cause = thrown; cause != null; cause = cause.getCause()) {
            if (cause instanceof AIExtensionException && String.valueOf(cause.getMessage()).startsWith(code)) {
                return;
            }
        }
        throw new AssertionError("expected " + code, thrown);
    }
}
