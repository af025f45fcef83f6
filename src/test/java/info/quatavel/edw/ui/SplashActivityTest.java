package info.quatavel.edw.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.online.library.util.LaunchHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.parcelable.ListParcelable;
import info.quatavel.edw.ui.login.LoginNewActivity;
import info.quatavel.edw.ui.register.newregist.NewRegistActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static Intent launch(ListParcelable params) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        return params == null ? intent : intent.putExtra(LaunchHelper.INTENT_KEY_COMMON_PARCELABLE, params);
    }

    /** The screen the splash opens (null: none), after checking that it closes itself. */
    private static String next(ListParcelable params) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch(params)).setup().get();
        assertTrue(splash.isFinishing());
        Intent started = shadowOf(splash).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void routesByStoredAccountAndCaller() {
        assertEquals(NewRegistActivity.class.getName(), next(null));
        UserPreference.setAccount("10001");
        assertEquals(LoginNewActivity.class.getName(), next(null));
        assertEquals(NewRegistActivity.class.getName(), next(new ListParcelable(1)));
        assertNull(next(new ListParcelable(99)));
    }
}
