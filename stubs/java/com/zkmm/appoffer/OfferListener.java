// Stand-in for the AnWo (安沃) offer wall's load callback, which no package registry serves.
package com.zkmm.appoffer;

public interface OfferListener {

	void onReceiveAd();

	void onFailedToReceiveAd();
}
