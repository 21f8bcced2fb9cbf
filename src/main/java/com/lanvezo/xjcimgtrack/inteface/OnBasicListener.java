/*
 * Single-method callback that reports a success flag together with a message.
 */
package com.lanvezo.xjcimgtrack.inteface;

public interface OnBasicListener {
    void result(boolean isSuccess,String message);
}
