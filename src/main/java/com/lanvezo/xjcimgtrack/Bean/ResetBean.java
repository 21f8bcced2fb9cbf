/*
 * EventBus event telling MyApp that the user's ID was reset; MyApp then asks for a restart.
 */
package com.lanvezo.xjcimgtrack.Bean;

public class ResetBean {
}
