// Stand-in for the Punchbox (触控) SDK's ad request (com.punchbox.ads.AdRequest), which no package
// registry serves: it carries nothing.
package com.punchbox.ads;

public class AdRequest {
}
