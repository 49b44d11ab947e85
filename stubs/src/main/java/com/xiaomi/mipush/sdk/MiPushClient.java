// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.MiPushClient), which no package registry
// serves. Nothing registers with Xiaomi push here, so unregistering has nothing to do.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

	public static void unregisterPush(Context context) {
	}
}
