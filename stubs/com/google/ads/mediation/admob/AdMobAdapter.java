// Stand-in for Google Mobile Ads (the ad service is not rebuilt here): the AdMob adapter, named as the key of
// a request's network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
