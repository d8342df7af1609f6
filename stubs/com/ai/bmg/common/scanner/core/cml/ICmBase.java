/*
 * Stand-in for the common library com.ai.bmg.common, which can't be had here.
 * A scanned class, method or field.
 */
package com.ai.bmg.common.scanner.core.cml;

public interface ICmBase {

    /** The class itself, or the class that declares the method or field. */
    ICmClass getCmClass();

    String getName();
}
