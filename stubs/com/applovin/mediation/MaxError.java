package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxError; the project reads none of its members.
 */
public interface MaxError {
}
