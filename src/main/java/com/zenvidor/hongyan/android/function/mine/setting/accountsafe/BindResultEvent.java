/*
 * Plain event with public isError, type and message fields, no constructor.
 */
package com.zenvidor.hongyan.android.function.mine.setting.accountsafe;

public class BindResultEvent {
    public boolean isError;
    public int type;
    public String message;
}
