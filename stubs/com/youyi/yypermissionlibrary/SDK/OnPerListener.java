/*
 * Stand-in for the maker's permission library (no registry serves it): the outcome of a
 * permission request made through YYPerUtils.
 */
package com.youyi.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean isSuccess, String message);
}
