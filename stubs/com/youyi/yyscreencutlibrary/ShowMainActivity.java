/*
 * Stand-in for the maker's screen cut library (no registry serves it): the EventBus event by
 * which the library asks the app to bring its main screen back to the front.
 */
package com.youyi.yyscreencutlibrary;

public class ShowMainActivity {
}
