/*
 * Robolectric check of application start: the Application class that the manifest names is the one
 * created, its start turns WJLog debug output off, and threetenbp zone rules can be used.
 */
package com.amazon.whisperjoin.wss.wifiprovisioner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;

/** The Application named in the manifest starts, silences debug logging and loads zone rules. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationFromManifestStopsDebugLoggingAndLoadsZoneRules() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WSSWifiAndroidProvisionerApplication);
        assertTrue(ShadowLog.getLogsForTag("WJ." + WSSWifiAndroidProvisionerApplication.TAG).size() > 0);

        // WJLog starts with debug on, so an empty log for this tag proves that the application's
        // start switched it off.
        WJLog.d("AppStartTest", "debug line");
        assertTrue(ShadowLog.getLogsForTag("WJ.AppStartTest").isEmpty());

        // ZoneId.of throws when no zone rules are registered; a summer instant in a
        // daylight-saving zone also checks that the rules give the real +2 offset.
        ZonedDateTime summer = ZonedDateTime.of(2026, 7, 1, 12, 0, 0, 0, ZoneId.of("Europe/Paris"));
        assertEquals(ZoneOffset.ofHours(2), summer.getOffset());
    }
}
