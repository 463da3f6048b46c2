package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad service's interstitial ad, which is not rebuilt here: loading reports loaded
 * to the listener at once, and showing writes one line to the Android log.
 */
public class InterstitialAd
{
  private String adUnitId;

  private AdListener listener;

  public InterstitialAd(Context context)
  {
  }

  public void setAdUnitId(String adUnitId)
  {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener listener)
  {
    this.listener = listener;
  }

  public void loadAd(AdRequest request)
  {
    if (listener != null)
    {
      listener.onAdLoaded();
    }
  }

  public void show()
  {
    Log.i("InterstitialAd", "show " + adUnitId);
  }
}
