/*
 * Pull states that refresh tasks set on PullToRefreshBase's header and footer layouts.
 */
package com.obbetia.qingke.view.pull;

public enum PullState {
    NONE,

    RESET,

    PULL_TO_REFRESH,

    RELEASE_TO_REFRESH,

    REFRESHING,

    @Deprecated LOADING,
    
    NO_MORE_DATA;

}
