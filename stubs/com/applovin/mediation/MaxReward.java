package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxReward; the project reads none of its members.
 */
public interface MaxReward {
}
