/*
 * Stand-in for the common library com.ai.bmg.common, which can't be had here.
 * A scanned method.
 */
package com.ai.bmg.common.scanner.core.cml;

public interface ICmMethod extends ICmBase {

    String[] getParameterNames();

    ICmClass[] getParameterTypes();
}
