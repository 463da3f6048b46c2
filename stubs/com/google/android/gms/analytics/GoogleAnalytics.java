package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics, which is not served here: its trackers write each hit to the
 * Android log instead of sending it. Only the members that the app calls.
 */
public class GoogleAnalytics
{
  boolean dryRun;

  public static GoogleAnalytics getInstance(Context context)
  {
    return new GoogleAnalytics();
  }

  public Tracker newTracker(String trackingId)
  {
    return new Tracker(this, trackingId);
  }

  /** With dry run on, hits are built but not sent. */
  public void setDryRun(boolean dryRun)
  {
    this.dryRun = dryRun;
  }
}
