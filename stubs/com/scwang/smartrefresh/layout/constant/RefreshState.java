// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), not served by any registry.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish, Loading
}
