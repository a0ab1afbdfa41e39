/*
 * Holder for nested value types; FakeCallValueBean is Serializable for passing in Intents, and
 * exposes only its nickname.
 */
package com.zenvidor.hongyan.android.function.message.bean;

import java.io.Serializable;

public class ExtentionValue {

    public static class FakeCallValueBean implements Serializable {
        private String uid;
        private String nickname;
        private String avatar;

        public String getNickname() {
            return nickname;
        }
    }
}
