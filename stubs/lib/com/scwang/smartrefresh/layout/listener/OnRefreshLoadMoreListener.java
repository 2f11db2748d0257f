// Stand-in for SmartRefreshLayout 1.1: only what this app calls, written from its calls.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
