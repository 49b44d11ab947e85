// Stand-in for the Baidu location SDK (com.baidu.location.BDLocationListener), which no package
// registry serves: receives the fix that LocationClient reports.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
