/*
 * Lookup table that Gson can load, mapping a name to the package and class to open.
 */
package com.obbetia.qingke.data;

import java.util.HashMap;
import java.util.Map;

/**
 * <Pre>
 *	功能说明： 运营位路由表 (assets/router.json), 方法名 -> 要打开的类
 * </Pre>
 */
public class OperationPositionRouterData {
	/**
	 * Starts as an empty HashMap, so a table with no router key still gives an empty map.
	 */
	public Map<String, RouterTarget> router = new HashMap<String, RouterTarget>();

	public static class RouterTarget {
		public String pkgName;
		public String clzName;
	}
}
