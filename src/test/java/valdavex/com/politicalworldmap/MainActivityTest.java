package valdavex.com.politicalworldmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
  private MainActivity launch()
  {
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  static boolean logged(String tag, String text)
  {
    return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
  }

  @Test
  public void launchShowsTheMapWithTheRatingPanelHidden()
  {
    MainActivity activity = launch();
    assertEquals(8000, activity.imageView.getSWidth());
    assertEquals(View.GONE, activity.findViewById(R.id.layoutRating).getVisibility());
  }

  @Test
  public void firstLaunchShowsTheAdAndLogsStartOnline()
  {
    launch();
    assertTrue(logged("InterstitialAd", "show ca-app-pub-"));
    assertTrue(logged("GoogleAnalytics", "screen=Map {type=screenview, session=start}"));
    assertTrue(logged("GoogleAnalytics", "category=slide_Start, action=slide_Start Online"));
  }

  @Test
  public void startWithoutNetworkLogsStartOffline()
  {
    Context context = RuntimeEnvironment.getApplication();
    shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    launch();
    assertTrue(logged("GoogleAnalytics", "action=slide_Start Offline"));
  }

  @Test
  public void ratingPanelSlidesUpThreeMinutesAfterStartAndLogsRatingShow()
  {
    RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFERENCES_WORLD_MAP_REFERENCE, Context.MODE_PRIVATE)
        .edit().putLong(Constants.PREFERENCES_APP_RATER_COUNT, 19).commit();
    View panel = launch().findViewById(R.id.layoutRating);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
    assertEquals(View.VISIBLE, panel.getVisibility());
    assertTrue(logged("GoogleAnalytics", "action=slide_Rating Show"));
  }
}
