package com.zenvidor.hongyan.android.function.buy;

public class BuyEvent {
}
