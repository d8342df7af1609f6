/*
 * Stand-in for the common library com.ai.bmg.common, which can't be had here: the component
 * lookup. It hands out the implementation registered for a type in a META-INF/services file.
 */
package com.ai.bmg.common;

import java.util.Iterator;
import java.util.ServiceLoader;

public class ExtensionComponent {

    /**
     * The first implementation registered for the type, seen from this library's class loader;
     * null when none is registered.
     */
    public static <T> T getComponent(Class<T> type) {
        Iterator<T> components = ServiceLoader.load(type, ExtensionComponent.class.getClassLoader()).iterator();
        return components.hasNext() ? components.next() : null;
    }
}
