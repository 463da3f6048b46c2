/*
 * Checks the rating prompt's timing rules through AppRater.show, which answers from launch counts
 * and dates in the app's shared preferences, and checks that rateDirect opens the store listing.
 * Robolectric gives each test fresh preferences.
 */
package valdavex.com.politicalworldmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valdavex.com.politicalworldmap.MainActivityTest.goOffline;
import static valdavex.com.politicalworldmap.MainActivityTest.logged;
import static valdavex.com.politicalworldmap.MainActivityTest.prefs;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest
{
  private static final long HOUR = 60 * 60 * 1000L;

  private final Application context = RuntimeEnvironment.getApplication();

  private void store(String key, long value)
  {
    // commit writes synchronously, so the next show call already reads the value.
    prefs().edit().putLong(key, value).commit();
  }

  @Test
  public void showNeedsFiveLaunchesAndThreeDaysFromTheFirstCheck()
  {
    // Calls one to four each return false; the fifth call below has enough launches, so only the
    // stored date decides it.
    for (int launch = 1; launch < 5; launch++)
    {
      assertFalse(AppRater.show(context));
    }
    // 71 hours is just short of three days (72 hours), so still false; 73 hours passes it.
    store(Constants.PREFERENCES_APP_RATER_FIRST_GAME_DATE, System.currentTimeMillis() - 71 * HOUR);
    assertFalse(AppRater.show(context));
    store(Constants.PREFERENCES_APP_RATER_FIRST_GAME_DATE, System.currentTimeMillis() - 73 * HOUR);
    assertTrue(AppRater.show(context));
  }

  @Test
  public void withoutNetworkItCountsButDoesNotShow()
  {
    goOffline();
    store(Constants.PREFERENCES_APP_RATER_COUNT, 19);
    assertFalse(AppRater.show(context));
    // 19 became 20: the launch is counted even though the missing network blocks the showing.
    assertEquals(20, prefs().getLong(Constants.PREFERENCES_APP_RATER_COUNT, 0));
  }

  @Test
  public void afterAShowingItShowsAgainOnlyAfter48Hours()
  {
    store(Constants.PREFERENCES_APP_RATER_SHOW_DATE, System.currentTimeMillis() - 47 * HOUR);
    assertFalse(AppRater.show(context));
    store(Constants.PREFERENCES_APP_RATER_SHOW_DATE, System.currentTimeMillis() - 49 * HOUR);
    assertTrue(AppRater.show(context));
    // The true answer restarts the 48-hour wait, so an immediate second call fails.
    assertFalse(AppRater.show(context));
  }

  @Test
  public void rateDirectOpensTheStoreListing()
  {
    // Built without setup, so the activity's launch logic does not run; it serves as the context
    // that starts the store intent.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
    AppRater.rateDirect(activity);
    assertEquals("market://details?id=valdavex.com.politicalworldmap",
        shadowOf(activity).getNextStartedActivity().getDataString());
    assertTrue(logged("GoogleAnalytics", "action=play_Rating Direct"));
  }
}
