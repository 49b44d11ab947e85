package com.obbetia.qingke.helper;

/**
 * 检查定位，获取定位信息
 *
 */
public interface LocationResultCallback {

	// coorType: 坐标类型, 如 bd09ll 或 wgs84
	public void onLocated(int errCode, double lng, double lat,
			String coorType);
}
