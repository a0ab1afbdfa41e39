/*
 * Static checks on user input: a regex test for mobile numbers and an additive password score.
 */
package com.zenvidor.hongyan.android.utils;

public class ValidateUtils {
    // 1 开头的 11 位数字
    public static boolean isMobileNumber(String number) {
        return number != null && number.matches("1\\d{10}");
    }

    // 6-16 位且同时含字母和数字为 100 分
    public static int checkPasswordStrength(String password) {
        // Three independent checks add up; for example "abc12" gets 0 + 25 + 25 = 50, since five
        // characters miss the length range.
        int score = 0;
        if (password.length() >= 6 && password.length() <= 16) {
            score += 50;
        }
        if (password.matches(".*[A-Za-z].*")) {
            score += 25;
        }
        if (password.matches(".*\\d.*")) {
            score += 25;
        }
        return score;
    }
}
