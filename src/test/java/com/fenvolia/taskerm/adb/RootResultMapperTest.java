package com.fenvolia.taskerm.adb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenvolia.taskerm.util.ShellOutcome;

import org.junit.Test;

public class RootResultMapperTest {
    // A usable route is a success; otherwise one fixed message naming root and ADB Wifi.
    @Test
    public void mapsAvailabilityToOutcome() {
        ShellOutcome ok = (ShellOutcome) RootResultMapper.INSTANCE.apply(true);
        assertTrue(ok.isSuccess());
        assertNull(ok.getMessage());
        assertEquals("Root or ADB Wifi not available", ((ShellOutcome) RootResultMapper.INSTANCE.apply(false)).getMessage());
    }
}
