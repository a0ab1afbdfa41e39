package com.zenvidor.hongyan.android.function.buy;

public class BuyConfig {
    public static int buyType;
}
