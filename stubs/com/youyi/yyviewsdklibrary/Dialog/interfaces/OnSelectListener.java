/*
 * Stand-in for the maker's view library (no registry serves it): the callback of
 * YYSDK.showPopup, given the position and the text of the picked entry.
 */
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String tag);
}
