/*
 * Wraps one String value, closeNotic, given to the constructor and exposed through a plain getter
 * and setter.
 */
package com.lanvezo.xjcimgtrack.Bean;

public class CloseNotic {
    private String closeNotic;

    public CloseNotic(String closeNotic) {
        this.closeNotic = closeNotic;
    }

    public String getCloseNotic() {
        return closeNotic;
    }

    public void setCloseNotic(String closeNotic) {
        this.closeNotic = closeNotic;
    }
}
