package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Google Analytics' tracker: sends each hit, one line, to the Android log.
 */
public class Tracker
{
  private final GoogleAnalytics analytics;

  private final String trackingId;

  private String screenName;

  Tracker(GoogleAnalytics analytics, String trackingId)
  {
    this.analytics = analytics;
    this.trackingId = trackingId;
  }

  public void setScreenName(String screenName)
  {
    this.screenName = screenName;
  }

  public void send(Map<String, String> hit)
  {
    if (!analytics.dryRun)
    {
      Log.i("GoogleAnalytics", "tid=" + trackingId + " screen=" + screenName + " " + hit);
    }
  }
}
