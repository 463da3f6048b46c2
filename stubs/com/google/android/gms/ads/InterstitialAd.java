package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's interstitial ad, which is not rebuilt here.
 */
public class InterstitialAd
{
}
