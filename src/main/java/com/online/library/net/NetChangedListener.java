/*
 * Callbacks invoked when the network becomes connected or disconnected.
 */
package com.online.library.net;

/**
 * @Description: 网络是否连接回调接口
 */
public interface NetChangedListener {
    void onNetConnected(NetUtil.NetType type);
    void onNetDisConnected();
}
