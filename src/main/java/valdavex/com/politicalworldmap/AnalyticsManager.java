/*
 * Sends Google Analytics hits for app start and for the rating prompt, all through one Tracker
 * built from the tracking id resource. Start events first send a Map screen view that opens a new
 * session, then an event. Rating events only send an event. Every event category and action is
 * prefixed with the store string given to the constructor, and each event carries label "1" and
 * value 1.
 */
package valdavex.com.politicalworldmap;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsManager
{
  private final String GA_SCREEN_MAP                    = "Map";

  private final String GA_EVENT_CATEGORY_RATING         = "Rating";

  private final String GA_EVENT_CATEGORY_START          = "Start";

  private final String GA_EVENT_ACTION_RATING_SHOW      = "Rating Show";

  private final String GA_EVENT_ACTION_RATING_NOW       = "Rating Now";

  private final String GA_EVENT_ACTION_RATING_CLOSE     = "Rating Close";

  private final String GA_EVENT_ACTION_RATING_DIRECT    = "Rating Direct";

  private final String GA_EVENT_ACTION_START_ONLINE     = "Start Online";
  
  private final String GA_EVENT_ACTION_START_OFFLINE     = "Start Offline";

  private GoogleAnalytics gaInstance         = null;

  private Tracker         gaTracker          = null;

  private Context         context            = null;

  private String          store              = null;

  public AnalyticsManager(Context context, String store)
  {
    this.context = context;

    String trackingId = context.getResources().getString(R.string.ga_trackingId);

    // GoogleAnalytics.getInstance hands back the shared library instance, but each
    // AnalyticsManager builds its own Tracker. AppRater creates a new manager on every call.
    gaInstance = GoogleAnalytics.getInstance(context);
    gaTracker = gaInstance.newTracker(trackingId);
    // In dry-run mode the library builds hits but does not dispatch them, so the bool resource
    // decides whether anything reaches the server.
    gaInstance.setDryRun(context.getResources().getBoolean(R.bool.ga_dryRun));

    this.store = store;
  }

  public void startOnline()
  {
    sendScreen(GA_SCREEN_MAP);
    // Differs from startOffline only in the event action, which MainActivity picks by checking the
    // network.
    addGAEvent(GA_EVENT_CATEGORY_START, GA_EVENT_ACTION_START_ONLINE, String.valueOf(1));
  }
  
  public void startOffline()
  {
    sendScreen(GA_SCREEN_MAP);
    addGAEvent(GA_EVENT_CATEGORY_START, GA_EVENT_ACTION_START_OFFLINE, String.valueOf(1));
  }

  public void rateAppShow()
  {
    rateApp(GA_EVENT_ACTION_RATING_SHOW);
  }

  public void rateAppNow()
  {
    rateApp(GA_EVENT_ACTION_RATING_NOW);
  }

  public void rateAppDirect()
  {
    rateApp(GA_EVENT_ACTION_RATING_DIRECT);
  }

  public void rateAppClose()
  {
    rateApp(GA_EVENT_ACTION_RATING_CLOSE);
  }

  private void rateApp(String action)
  {
    addGAEvent(GA_EVENT_CATEGORY_RATING, action, String.valueOf(1));
  }

  private void sendScreen(String screenName)
  {
    // The screen name is set on the tracker rather than on the hit, so later events from this
    // tracker carry it too.
    gaTracker.setScreenName(screenName);
    gaTracker.send(new HitBuilders.AppViewBuilder().setNewSession().build());
  }

  /**
   * Callers always pass the label "1".
   */
  private void addGAEvent(String category, String action, String label)
  {
    addGAEventWithVal(category, action, label, 1);
  }

  private void addGAEventWithVal(String category, String action, String label, long value)
  {
    // With store "play" and category "Rating", the category becomes "play_Rating" and the action
    // becomes "play_Rating Now".
    gaTracker.send(new HitBuilders.EventBuilder().setCategory(store + "_" + category).setAction(store + "_" + action)
        .setLabel(label).setValue(value).build());
  }

}
