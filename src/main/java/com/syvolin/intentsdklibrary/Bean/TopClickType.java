/*
 * What a TopClickTypeBean asks of the floating pause panel: pause or resume the run, show the
 * panel with a tip, or exit the run.
 */
package com.syvolin.intentsdklibrary.Bean;

public enum TopClickType {
    PAUSE, RESUME, SHOW, EXIT
}
