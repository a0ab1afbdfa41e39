package com.zenvidor.hongyan.android.common.bean;

public class HangupEvent {
}
