/*
 * BaseResp plus a data list whose element type each subclass fixes.
 */
package com.obbetia.qingke.data;

import java.util.List;

public class DataBaseResp<T> extends BaseResp {

	public List<T> data;

}
