/*
 * Registers beforeValidate as the before method of EXT_VALIDATE for busiIdeCodes TENANT_A.
 */
package sample;

import com.ai.bmg.common.extension.annotation.AIExtensionBeforeImpl;

public class SampleTenantImpl {

    @AIExtensionBeforeImpl(extensionCode = "EXT_VALIDATE", busiIdeCodes = "TENANT_A")
    public void beforeValidate(String orderId) {
    }
}
