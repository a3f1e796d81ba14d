// Stand-in for the Pgswap (天马) offer wall's amount callback, which no package registry serves: it
// is told the wall's balance each time it changes.
package com.pgswap.ads;

public interface AdsAmountListener {

	void onAdsAmountChanged(int amount);
}
