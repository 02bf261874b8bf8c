package com.vivo.sdkplugin.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaskUtilsTest {
    /** A short all-digit name is masked like any other name (the mask itself is a hidden string, so empty). */
    @Test
    public void shortDigitNameIsMaskedLikeAName() {
        assertEquals("125", MaskUtils.maskPhoneNumber("12345"));
    }
}
