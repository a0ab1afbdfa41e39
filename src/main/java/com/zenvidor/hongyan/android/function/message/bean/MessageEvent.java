package com.zenvidor.hongyan.android.function.message.bean;

/**
 * 切换到消息页
 */
public class MessageEvent {
}
