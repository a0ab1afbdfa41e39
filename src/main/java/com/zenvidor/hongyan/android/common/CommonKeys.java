package com.zenvidor.hongyan.android.common;

import com.zenvidor.hongyan.android.function.account.AccountManager;

public class CommonKeys {
    public static String sayHelloKey() {
        return "say_hello_" + AccountManager.getInstance().getUser().getUid();
    }
}
