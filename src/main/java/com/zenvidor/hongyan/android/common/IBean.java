package com.zenvidor.hongyan.android.common;

public interface IBean {
}
