/*
 * Checks that setPlatformInfo merges instead of replacing: a second object that sets only a
 * version keeps the pid and fid from the first, and the stored JSON string still carries the pid
 * field.
 */
package info.quatavel.edw.data.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import info.quatavel.edw.data.model.PlatformInfo;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void platformInfoSurvivesAPartialUpdate() {
        PlatformInfo first = new PlatformInfo();
        first.setPid("pid-1");
        first.setFid("channel");
        PlatformPreference.setPlatformInfo(first);
        PlatformInfo update = new PlatformInfo();
        update.setVersion("2.0");
        PlatformPreference.setPlatformInfo(update);

        PlatformInfo read = PlatformPreference.getPlatformInfo();
        // Comparing the fields as lists shows all three in one failure message.
        assertEquals(Arrays.asList("pid-1", "channel", "2.0"), Arrays.asList(read.getPid(), read.getFid(), read.getVersion()));
        assertTrue(PlatformPreference.getPlatformJsonString().contains("\"pid\":\"pid-1\""));
    }
}
