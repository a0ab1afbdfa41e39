/*
 * Lazily created process-wide holder of an integer call state; reset puts it back to zero.
 */
package com.zenvidor.hongyan.android.function.voip.state;

public class VoipStatus {
    private static VoipStatus instance;
    private int state;

    public static synchronized VoipStatus getInstance() {
        if (instance == null) {
            instance = new VoipStatus();
        }
        return instance;
    }

    public void reset() {
        state = 0;
    }
}
