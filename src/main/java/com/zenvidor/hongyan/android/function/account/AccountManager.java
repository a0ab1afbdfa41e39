package com.zenvidor.hongyan.android.function.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.data.SharedPrefs;
import com.zenvidor.hongyan.android.function.account.bean.AccountInfo;
import com.google.gson.Gson;

public class AccountManager {
    private static AccountManager instance;
    private AccountInfo accountInfo;
    private boolean firstChargeUsed;
    private int homeStyle;
    private int nearStyle;
    private boolean purchasedVip;
    private boolean purchasedYoupiao;
    private boolean vipPopupShown;
    private boolean buyPopupShown;

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public AccountInfo getUser() {
        return getAccountInfo();
    }

    public synchronized AccountInfo getAccountInfo() {
        if (accountInfo == null) {
            String json = sfApplication.getInstance().preferences.getString("account_info", "");
            accountInfo = TextUtils.isEmpty(json) ? new AccountInfo() : new Gson().fromJson(json, AccountInfo.class);
        }
        return accountInfo;
    }

    public synchronized void setAccountInfo(AccountInfo info) {
        accountInfo = info;
        firstChargeUsed = false;
        save(new Gson().toJson(info));
    }

    public synchronized void clearAccount() {
        accountInfo = null;
        save("");
    }

    private void save(String json) {
        SharedPrefs prefs = sfApplication.getInstance().preferences;
        prefs.putString("account_info", json);
        prefs.commit();
    }

    public void showLogin() {
        Context context = sfApplication.getAppContext();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public boolean isVestMode() {
        return getAccountInfo().getVest() == 1;
    }

    public boolean isFirstChargeAvailable() {
        return !firstChargeUsed && getAccountInfo().getFirst_charge() == 1;
    }

    public void setFirstChargeAvailable(boolean available) {
        firstChargeUsed = !available;
    }

    public int getHomeStyle() {
        return homeStyle;
    }

    public void setHomeStyle(int homeStyle) {
        this.homeStyle = homeStyle;
    }

    public int getNearStyle() {
        return nearStyle;
    }

    public void setNearStyle(int nearStyle) {
        this.nearStyle = nearStyle;
    }

    public boolean hasPurchasedVip() {
        return purchasedVip;
    }

    public void setHasPurchasedVip(boolean purchased) {
        purchasedVip = purchased;
    }

    public boolean hasPurchasedYoupiao() {
        return purchasedYoupiao;
    }

    public void setHasPurchasedYoupiao(boolean purchased) {
        purchasedYoupiao = purchased;
    }

    public void setVipPopupShown(boolean shown) {
        vipPopupShown = shown;
    }

    public void setBuyPopupShown(boolean shown) {
        buyPopupShown = shown;
    }
}
