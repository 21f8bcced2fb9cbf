/*
 * Type of the notification-text event that EvenSDK's OnNoticTextListener receives. Nothing in the
 * app produces it yet, so it carries no data.
 */
package com.syvolin.intentsdklibrary;

public class NoticTextBean {
}
