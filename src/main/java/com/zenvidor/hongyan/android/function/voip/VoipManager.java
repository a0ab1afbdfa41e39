/*
 * Lazily created process-wide instance; getInstance is synchronized so concurrent first calls
 * share one object.
 */
package com.zenvidor.hongyan.android.function.voip;

public class VoipManager {
    private static VoipManager instance;

    public static synchronized VoipManager getInstance() {
        if (instance == null) {
            instance = new VoipManager();
        }
        return instance;
    }

    public void prepare() {
    }
}
