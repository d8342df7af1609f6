/*
 * Declares ability sample_ability with one activity, ACT_SUBMIT of service SAMPLE, placed on a
 * string constant.
 */
package sample;

import com.ai.bmg.common.extension.annotation.AIAbility;
import com.ai.bmg.common.extension.annotation.AIActivity;

@AIAbility(code = "sample_ability", name = "Sample ability")
public class SampleAbility {

    @AIActivity(code = "ACT_SUBMIT", name = "submit", serviceCode = "SAMPLE")
    public static final String SUBMIT = "submit";
}
