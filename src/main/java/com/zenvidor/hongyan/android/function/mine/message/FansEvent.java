/*
 * Event carrying one public, mutable int type given at construction.
 */
package com.zenvidor.hongyan.android.function.mine.message;

public class FansEvent {
    public int type;

    public FansEvent(int type) {
        this.type = type;
    }
}
