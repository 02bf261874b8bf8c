package com.vivo.unionsdk.manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigValidatorTest {

    /** An app without the SDK's manifest asset fails the check, as any other error found does. */
    @Test(expected = IllegalArgumentException.class)
    public void missingManifestAssetFailsTheCheck() {
        new ConfigValidator(RuntimeEnvironment.getApplication()).doTask();
    }
}
