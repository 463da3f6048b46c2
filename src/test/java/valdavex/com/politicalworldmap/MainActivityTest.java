/*
 * Drives MainActivity under Robolectric and reads its effects from shared preferences, started
 * intents and the Android log, where InterstitialAd and Tracker write each show and hit as a line.
 * prefs, goOffline and logged are shared with AppRaterTest.
 */
package valdavex.com.politicalworldmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
  private MainActivity launch()
  {
    // Runs AsyncTask work on the calling thread at once, so background loading is done before
    // setup returns.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // setup takes the activity through create, start, resume and makes it visible.
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  static SharedPreferences prefs()
  {
    // The same preferences file the app reads, so values written here are what the next launch
    // sees.
    return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFERENCES_WORLD_MAP_REFERENCE,
        Context.MODE_PRIVATE);
  }

  /** Launches at the 20th counted launch and waits the 3 minutes for the rating panel. */
  private MainActivity launchAndWaitForRating()
  {
    prefs().edit().putLong(Constants.PREFERENCES_APP_RATER_COUNT, 19).commit();
    MainActivity activity = launch();
    // Advances the paused main looper's clock by three minutes, so the delayed post that slides
    // the rating panel up runs.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
    return activity;
  }

  static void goOffline()
  {
    Context context = RuntimeEnvironment.getApplication();
    // With no active network info the app's connectivity check reports offline.
    shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
  }

  static boolean logged(String tag, String text)
  {
    // Substring match over every message for the tag since the test began, so lines from earlier
    // launches also match unless ShadowLog is cleared.
    return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void launchShowsTheMapFullScreenWithTheRatingPanelHidden()
  {
    MainActivity activity = launch();
    // The map view loads its tiles and takes its scale once something draws it.
    Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
    activity.imageView.draw(canvas);
    // Runs what the first draw posted, so the second draw sees the loaded image.
    shadowOf(Looper.getMainLooper()).idle();
    activity.imageView.draw(canvas);
    assertEquals(8000, activity.imageView.getSWidth());
    assertEquals(1f, activity.imageView.getScale(), 0f);
    assertEquals(new PointF(6000, 1680), activity.imageView.getCenter());
    assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    assertEquals(View.GONE, activity.findViewById(R.id.layoutRating).getVisibility());
  }

  @Test
  public void firstLaunchShowsTheAdAndLogsStartOnline()
  {
    launch();
    // show logs the ad unit id, so this also checks that an id was set before showing.
    assertTrue(logged("InterstitialAd", "show ca-app-pub-"));
    // The hit map prints in insertion order, so the constructor's type comes before
    // setNewSession's session.
    assertTrue(logged("GoogleAnalytics", "screen=Map {type=screenview, session=start}"));
    // category and action must be set one after the other for them to print next to each other
    // like this.
    assertTrue(logged("GoogleAnalytics", "category=slide_Start, action=slide_Start Online"));
  }

  @Test
  public void startWithoutNetworkLogsStartOffline()
  {
    goOffline();
    launch();
    assertTrue(logged("GoogleAnalytics", "action=slide_Start Offline"));
  }

  @Test
  public void ratingPanelSlidesUpThreeMinutesAfterStartAndLogsRatingShow()
  {
    MainActivity activity = launchAndWaitForRating();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutRating).getVisibility());
    assertTrue(logged("GoogleAnalytics", "action=slide_Rating Show"));
  }

  @Test
  public void firstLaunchStoresItsTimeEncrypted()
  {
    long before = System.currentTimeMillis();
    launch();
    String stored = prefs().getString(Constants.PREFERENCES_FIRST_INSTALL_FLAG, null);
    // The bare key ALMO, as in EncryptionTest, reads back the stored time.
    long time = Long.parseLong(new Encryption().decrypt("ALMO", stored));
    assertTrue(time >= before && time <= System.currentTimeMillis());
    // The stored text must not be the plain number, so it really is encrypted.
    assertNotEquals(String.valueOf(time), stored);
    // A second launch must keep the first stored value, not overwrite it.
    launch();
    assertEquals(stored, prefs().getString(Constants.PREFERENCES_FIRST_INSTALL_FLAG, null));
  }

  @Test
  public void storedFirstLaunchDecidesAds()
  {
    MainActivity activity = launch();
    assertEquals("", activity.encrypt(""));
    // 2015-11-30: before the cutoff, so no ads.
    prefs().edit().putString(Constants.PREFERENCES_FIRST_INSTALL_FLAG, activity.encrypt("1448841600000")).commit();
    // Clears the first launch's show line so that assertFalse looks only at the next launch.
    ShadowLog.clear();
    launch();
    assertFalse(logged("InterstitialAd", "show"));
    // A value that does not decrypt is treated as no early install, so ads show; the previous
    // launch logged no show, so this match comes from this launch.
    prefs().edit().putString(Constants.PREFERENCES_FIRST_INSTALL_FLAG, "not encrypted").commit();
    launch();
    assertTrue(logged("InterstitialAd", "show"));
  }

  @Test
  public void rateNowHidesThePanelStoresTheFlagAndOpensTheStore()
  {
    MainActivity activity = launchAndWaitForRating();
    activity.findViewById(R.id.rate_icon_ok).performClick();
    assertEquals(View.GONE, activity.findViewById(R.id.layoutRating).getVisibility());
    assertTrue(prefs().getBoolean(Constants.PREFERENCES_APP_RATER_DONT_SHOW, false));
    // A show date of 0 removes the 48-hour wait, so the false below can come only from the
    // don't-show flag.
    prefs().edit().putLong(Constants.PREFERENCES_APP_RATER_SHOW_DATE, 0).commit();
    assertFalse(AppRater.show(activity));
    assertTrue(logged("GoogleAnalytics", "action=play_Rating Now"));
    // getNextStartedActivity takes the oldest intent not yet taken, here the store listing.
    assertEquals("market://details?id=valdavex.com.politicalworldmap",
        shadowOf(activity).getNextStartedActivity().getDataString());
  }

  @Test
  public void rateLaterHidesThePanelAndOpensNothing()
  {
    MainActivity activity = launchAndWaitForRating();
    activity.findViewById(R.id.rate_icon_cancel).performClick();
    assertEquals(View.GONE, activity.findViewById(R.id.layoutRating).getVisibility());
    assertTrue(logged("GoogleAnalytics", "action=play_Rating Close"));
    // Null means no intent was started at all.
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void menuOpensThePhysicalMapAndThePrivacyPolicy()
  {
    MainActivity activity = launch();
    ArrayList<View> buttons = new ArrayList<>();
    // Collects views whose text matches Menu; the first match is taken as the menu button.
    activity.getWindow().getDecorView().findViewsWithText(buttons, "Menu", View.FIND_VIEWS_WITH_TEXT);
    buttons.get(0).performClick();
    Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
    assertEquals(2, menu.size());
    assertTrue(activity.onMenuItemClick(menu.findItem(R.id.menu_physical)));
    assertEquals("https://play.google.com/store/apps/details?id=com.example.physicalmap",
        shadowOf(activity).getNextStartedActivity().getDataString());
    assertTrue(activity.onMenuItemClick(menu.findItem(R.id.menu_privacy)));
    assertEquals("https://privacy.example/policy", shadowOf(activity).getNextStartedActivity().getDataString());
    // An item without either menu id is not handled and gives false.
    assertFalse(activity.onMenuItemClick(menu.add("Other")));
  }
}
