/*
 * Stand-in for the maker's view library (no registry serves it): the signing keys that
 * YYSDK.isRightSign can check a build against. Only the app's own entry is used.
 */
package com.youyi.yyviewsdklibrary;

public enum SignEnum {
    lanvezo
}
