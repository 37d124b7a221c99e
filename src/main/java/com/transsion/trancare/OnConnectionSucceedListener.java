/*
 * Callback that CloudEngine invokes each time its bound service connects.
 */
package com.transsion.trancare;

public interface OnConnectionSucceedListener {
    /**
     * 绑定服务成功监听器
     */
    void onConnectionSucceed();
}
