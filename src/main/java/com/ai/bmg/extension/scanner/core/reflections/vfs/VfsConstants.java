/*
 * Shared string constants for the file protocol, the class-file suffix and path separators.
 * Reflections relies on CLASS_FILE both to recognise class entries and to strip that suffix from
 * names.
 */
package com.ai.bmg.extension.scanner.core.reflections.vfs;

public class VfsConstants {

    public interface Protocol {
        String FILE = "file";
    }

    public interface SUFFIX {

        String CLASS_FILE = ".class";
    }

    public static final String DOUBLE_SLASH = "//";
    public static final String DOT = ".";
    public static final String POUND_SIGN = "#";
    public static final String SLASH = "/";
}
