/*
 * Decides when to show the in-app rating prompt and handles the user's answer. show() keeps a
 * launch count, a first-call time, a last-shown time and a don't-show flag in the shared
 * preferences file, and commits them at the end of each call. The rate methods each log an
 * analytics event under store "play". rateNow and rateDirect open the app's store page, and only
 * rateNow sets the flag that stops later prompts.
 */
package valdavex.com.politicalworldmap;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater
{
  private final static String STORE                    = "play";

  /**
   * 172,800,000 ms is 48 hours, the minimum gap between repeated prompts.
   */
  public final static long    SHOW_APP_RATING_TIME     = 172800000;

  private static final int    DAYS_UNTIL_PROMPT        = 3;

  private static final int    LAUNCHES_UNTIL_PROMPT    = 5;

  private static final int    LAUNCHES_UNTIL_PROMPT_ACTIVE_USER    = 20;

  /**
   * Returns true when the prompt should appear now, and in that case also stores the current time
   * as the show date. Example: a connected fifth call three days after the first returns true. A
   * twentieth call returns true even on day one.
   */
  public static boolean show(Context context)
  {
    boolean show = false;

    SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCES_WORLD_MAP_REFERENCE,
        Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();

    // Before the first showing, launches and the first-call time decide the outcome. After it,
    // only the 48-hour interval matters, until rateNow stores the don't-show flag that ends the prompts.
    if (!prefs.contains(Constants.PREFERENCES_APP_RATER_SHOW_DATE))
    {
      // The count rises on every call before the first showing, even offline, because only the
      // prompt decision needs the network.
      long count = prefs.getLong(Constants.PREFERENCES_APP_RATER_COUNT, 0) + 1;
      editor.putLong(Constants.PREFERENCES_APP_RATER_COUNT, count);

      long firstGameDate = prefs.getLong(Constants.PREFERENCES_APP_RATER_FIRST_GAME_DATE, 0);
      if (firstGameDate == 0)
      {
        firstGameDate = System.currentTimeMillis();
        editor.putLong(Constants.PREFERENCES_APP_RATER_FIRST_GAME_DATE, firstGameDate);
      }

      if (NetworkUtil.isConnected(context))
      {
        if (count >= LAUNCHES_UNTIL_PROMPT)
        {
          // 3*24*60*60*1000 = 259,200,000 ms, which still fits in int, so the int product does not
          // overflow before it is added to the long.
          if (System.currentTimeMillis() >= firstGameDate + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000) || 
              count >= LAUNCHES_UNTIL_PROMPT_ACTIVE_USER)
          {
            editor.putLong(Constants.PREFERENCES_APP_RATER_SHOW_DATE, System.currentTimeMillis());
            show = true;
          }
        }
      }
    }
    else if (!prefs.getBoolean(Constants.PREFERENCES_APP_RATER_DONT_SHOW, false))
    {
      if (NetworkUtil.isConnected(context))
      {
        long showDate = prefs.getLong(Constants.PREFERENCES_APP_RATER_SHOW_DATE, System.currentTimeMillis());

        // The gap must exceed 48 hours strictly. The prompt also appears only when show() is
        // called, so it can come later than that.
        if (System.currentTimeMillis() > showDate + SHOW_APP_RATING_TIME)
        {
          editor.putLong(Constants.PREFERENCES_APP_RATER_SHOW_DATE, System.currentTimeMillis());
          show = true;
        }
      }
    }

    // commit writes synchronously and also saves the new count and first date when show is false.
    editor.commit();
    return show;
  }

  public static void rateDirect(Context context)
  {
    AnalyticsManager analyticsManager = new AnalyticsManager(context, STORE);
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
    context.startActivity(intent);
    analyticsManager.rateAppDirect();
  }

  public static void rateNow(Context context)
  {
    SharedPreferences prefs = context.getSharedPreferences(Constants.PREFERENCES_WORLD_MAP_REFERENCE,Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    AnalyticsManager analyticsManager = new AnalyticsManager(context, STORE);
    analyticsManager.rateAppNow();

    if (editor != null)
    {
      editor.putBoolean(Constants.PREFERENCES_APP_RATER_DONT_SHOW, true);
      // The flag is committed before the store opens, so later show() calls return false even if
      // the user leaves without rating.
      editor.commit();
    }

    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
    context.startActivity(intent);
  }

  public static void rateClose(Context context)
  {
    AnalyticsManager analyticsManager = new AnalyticsManager(context, STORE);
    analyticsManager.rateAppClose();
  }
}
