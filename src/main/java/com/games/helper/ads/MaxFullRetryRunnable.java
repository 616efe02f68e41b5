/*
 * Posted by MaxFullListener after a failed load; it retries the interstitial load through
 * callLoadFull.
 */
package com.games.helper.ads;

class MaxFullRetryRunnable implements Runnable {
    final MaxFullListener listener;

    MaxFullRetryRunnable(final MaxFullListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.mAds.callLoadFull();
    }
}
