/*
 * Has a single stateless call, preload, which needs an account already loaded in AccountManager.
 */
package com.zenvidor.hongyan.android.function.message.core;

import android.net.Uri;

import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.bean.AccountInfo;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * 把自己的用户信息放进融云缓存
 */
public class ImPreloader {

    public void preload() {
        AccountInfo account = AccountManager.getInstance().getAccountInfo();
        // A null header string gives a null portrait Uri instead of being passed to Uri.parse.
        Uri header = account.getHeader() == null ? null : Uri.parse(account.getHeader());
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(account.getUid(), account.getNickname(), header));
    }
}
