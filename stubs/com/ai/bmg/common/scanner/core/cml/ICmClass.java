/*
 * Stand-in for the common library com.ai.bmg.common, which can't be had here.
 * A scanned class. Its toString() is "<class>" followed by the class name.
 */
package com.ai.bmg.common.scanner.core.cml;

public interface ICmClass extends ICmBase {

    /** Where the class was read from. */
    PRURL getPRURL();
}
