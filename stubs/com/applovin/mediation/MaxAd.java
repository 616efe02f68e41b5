package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxAd; the project reads none of its members.
 */
public interface MaxAd {
}
