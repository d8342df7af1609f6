/*
 * Declares extension point EXT_VALIDATE of service SAMPLE on an interface method.
 */
package sample;

import com.ai.bmg.common.extension.annotation.AIExtension;

public interface SampleExtension {

    @AIExtension(code = "EXT_VALIDATE", name = "validate", serviceCode = "SAMPLE")
    void validate(String orderId);
}
