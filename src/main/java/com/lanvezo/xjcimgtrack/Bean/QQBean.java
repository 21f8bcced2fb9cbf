/*
 * Element type of SysFragment's contact list field.
 */
package com.lanvezo.xjcimgtrack.Bean;

public class QQBean {
}
