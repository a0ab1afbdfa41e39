package com.zenvidor.hongyan.android.function.common;

public class CommonTask {
}
