package com.obbetia.qingke.view.pull;

/**
 * Marker interface.
 */
public interface PullRefreshMarker {

}
