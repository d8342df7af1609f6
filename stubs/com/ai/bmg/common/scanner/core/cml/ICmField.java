/*
 * Stand-in for the common library com.ai.bmg.common, which can't be had here.
 * A scanned field.
 */
package com.ai.bmg.common.scanner.core.cml;

public interface ICmField extends ICmBase {

    /** The value of the static field. */
    Object getConstantValue() throws Exception;
}
