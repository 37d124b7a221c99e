/*
 * Checks that com.transsion.trancare.Athena hands each call on to transsion.log.Athena unchanged,
 * by reading back what that class recorded. It covers the log overloads with int or long tids, the
 * two enable checks and appRequest.
 */
package com.transsion.trancare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AthenaTest {
    private final Athena athena = Athena.getInstance();

    @Before
    public void clearService() {
        // These lists and the flag are static and survive between tests, so without clearing them
        // the six-entry count would take in other tests' entries.
        transsion.log.Athena.LOGGED.clear();
        transsion.log.Athena.REQUESTS.clear();
        transsion.log.Athena.ENABLED_TIDS.clear();
        transsion.log.Athena.sUserExperience = false;
    }

    @Test
    public void eachLogFormReachesTheServiceWithItsIntOrLongTid() {
        Bundle data = new Bundle();
        ArrayList<Bundle> packets = new ArrayList<>(Arrays.asList(new Bundle(), new Bundle()));
        Bundle extra = new Bundle();
        athena.log(1, "bundle", 2, data);
        athena.log(1L, "bundle", 2, data);
        athena.log(3, "packets", 4, packets, extra);
        athena.log(3L, "packets", 4, packets, extra);
        athena.log(5, "tag");
        athena.log(5L, "tag");

        List<transsion.log.Athena.Entry> logged = transsion.log.Athena.LOGGED;
        assertEquals(6, logged.size());
        // Entry keeps the tid boxed as it arrived, and Integer.valueOf(1) does not equal
        // Long.valueOf(1), so each pair of checks shows which overload was reached.
        assertEquals(Integer.valueOf(1), logged.get(0).tid);
        assertEquals(Long.valueOf(1), logged.get(1).tid);
        // The very Bundle passed in must arrive, not a copy.
        assertSame(data, logged.get(1).data);
        assertEquals(Integer.valueOf(2), logged.get(1).version);
        assertEquals(Integer.valueOf(3), logged.get(2).tid);
        assertEquals(Long.valueOf(3), logged.get(3).tid);
        assertSame(packets, logged.get(3).dataList);
        assertSame(extra, logged.get(3).extra);
        assertEquals(Integer.valueOf(5), logged.get(4).tid);
        assertEquals(Long.valueOf(5), logged.get(5).tid);
        assertEquals("tag", logged.get(5).tag);
        assertNull(logged.get(5).data);
    }

    @Test
    public void isEnableNeedsTheTidAndTheUserAgreement() {
        transsion.log.Athena.ENABLED_TIDS.add(10L);
        // The int tid 10 is widened to long before the set lookup, so it matches the Long 10 added
        // above.
        assertTrue(athena.isEnableWithoutUserExp(10));
        assertTrue(athena.isEnableWithoutUserExp(10L));
        // isEnable also needs the user-experience flag, which is false after the @Before method.
        assertFalse(athena.isEnable(10));
        assertFalse(athena.isEnable(10L));

        transsion.log.Athena.sUserExperience = true;
        assertTrue(athena.isEnable(10));
        assertTrue(athena.isEnable(10L));
    }

    @Test
    public void appRequestAsksForTheTid() {
        athena.appRequest(42);
        assertEquals(Arrays.asList(42), transsion.log.Athena.REQUESTS);
    }
}
