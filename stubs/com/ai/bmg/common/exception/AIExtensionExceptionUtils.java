/*
 * Stand-in for the common library com.ai.bmg.common, which can't be had here: throws an
 * AIExtensionException for an error definition. The message is the definition's code followed by
 * its text, with each {KEY} replaced by that key's value.
 */
package com.ai.bmg.common.exception;

import java.util.Map;

public class AIExtensionExceptionUtils {

    public static void throwException(AIExceptionDef def) {
        throwException(def, null);
    }

    public static void throwException(AIExceptionDef def, Map<String, String> params) {
        String text = def.getMessage();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                text = text.replace("{" + param.getKey() + "}", String.valueOf(param.getValue()));
            }
        }
        throw new AIExtensionException(def.getCode() + ": " + text);
    }
}
