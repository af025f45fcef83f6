package info.quatavel.edw.data.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import info.quatavel.edw.data.model.PlatformInfo;
import info.quatavel.edw.data.model.UserBase;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void savedUserInfoComesBackThroughTheGettersAndLogoutClearsIt() {
        UserBase user = new Gson().fromJson("{guid:10001,account:'a1',password:'p1',userType:1,status:'3',gender:1,age:30,"
                + "nickName:'Ann',iconUrl:'o',iconUrlMiddle:'m',iconUrlMininum:'s',ownWords:'hi',country:'CN',state:'GD',"
                + "city:'SZ',spokenLanguage:'zh'}", UserBase.class);
        UserPreference.saveUserInfo(user);
        List<String> saved = Arrays.asList(UserPreference.getId(), UserPreference.getAccount(), UserPreference.getPassword(),
                UserPreference.getStatus(), UserPreference.getNickname(), UserPreference.getAge(), UserPreference.getOriginalImage(),
                UserPreference.getMiddleImage(), UserPreference.getSmallImage(), UserPreference.getIntroducation(),
                UserPreference.getCountry(), UserPreference.getState(), UserPreference.getCity(), UserPreference.getSpokenLanguage());
        assertEquals(Arrays.asList("10001", "a1", "p1", "3", "Ann", "30", "o", "m", "s", "hi", "CN", "GD", "SZ", "zh"), saved);
        assertTrue(UserPreference.isAnchor());
        assertFalse(UserPreference.isMale());

        UserPreference.clearUserInfo();
        assertNull(UserPreference.getAccount());
        assertNull(UserPreference.getId());
        assertFalse(UserPreference.isAnchor());
    }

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
        assertEquals(Arrays.asList("pid-1", "channel", "2.0"), Arrays.asList(read.getPid(), read.getFid(), read.getVersion()));
        assertTrue(PlatformPreference.getPlatformJsonString().contains("\"pid\":\"pid-1\""));
    }
}
