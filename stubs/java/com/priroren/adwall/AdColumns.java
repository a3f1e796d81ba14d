// Stand-in for the 至讯 wall SDK's AdColumns: the columns of table t_ad_content.
package com.priroren.adwall;

class AdColumns {
	static final String[] PROJECTION = {"cmsID", "ActivityID", "showtime", "state", "softwareName"};
}
