/*
 * Asserts that SiService.getInstance() gives null, so no interpretation service instance is handed
 * out.
 */
package com.tencent.translator.service.interpretation;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SiServiceTest {

    @Test
    public void staysClosedBehindItsExpiryCheck() {
        assertNull(SiService.getInstance());
    }
}
