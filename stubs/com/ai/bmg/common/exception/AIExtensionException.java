/*
 * Stand-in for the common library com.ai.bmg.common, which can't be had here: the unchecked
 * exception of the extension framework.
 */
package com.ai.bmg.common.exception;

public class AIExtensionException extends RuntimeException {

    public AIExtensionException(String message) {
        super(message);
    }

    public AIExtensionException(String message, Throwable cause) {
        super(message, cause);
    }

    public AIExtensionException(Throwable cause) {
        super(cause);
    }
}
