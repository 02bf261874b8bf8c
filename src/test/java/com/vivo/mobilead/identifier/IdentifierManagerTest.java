package com.vivo.mobilead.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdentifierManagerTest {

    /** With no id provider on the phone the OAID read finds nothing and the vendor type is unknown (2). */
    @Test
    public void idReadFindsNothing() {
        IdentifierManager manager = IdentifierManager.getInstance();
        manager.setContext(RuntimeEnvironment.getApplication());
        assertNull(manager.getOaid());
        assertEquals(2, manager.getVendorType());
    }
}
