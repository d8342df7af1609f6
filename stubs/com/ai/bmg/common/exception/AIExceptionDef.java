/*
 * Stand-in for the common library com.ai.bmg.common, which can't be had here: an error
 * definition, a code and a message text that may hold {KEY} placeholders.
 */
package com.ai.bmg.common.exception;

public class AIExceptionDef {

    private final String code;

    private final String message;

    public AIExceptionDef(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
