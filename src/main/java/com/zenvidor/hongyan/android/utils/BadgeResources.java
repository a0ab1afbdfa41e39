/*
 * Maps user and beauty levels to badge drawables, clamping out-of-range levels to the nearest end.
 */
package com.zenvidor.hongyan.android.utils;

import com.zenvidor.hongyan.android.R;

public class BadgeResources {
    private static final int[] USER_LEVELS = {R.drawable.badge_user_level_1, R.drawable.badge_user_level_2,
            R.drawable.badge_user_level_3, R.drawable.badge_user_level_4, R.drawable.badge_user_level_5};
    private static final int[] BEAUTY_LEVELS = {R.drawable.badge_beauty_level_0, R.drawable.badge_beauty_level_1,
            R.drawable.badge_beauty_level_2, R.drawable.badge_beauty_level_3, R.drawable.badge_beauty_level_4,
            R.drawable.badge_beauty_level_5};

    // 用户等级 1-5
    public static int getUserLevelBadge(int level) {
        // Levels 1 to 5 map to indices 0 to 4; e.g. 0 or -3 give level 1's badge, and 7 gives
        // level 5's.
        return USER_LEVELS[Math.max(1, Math.min(level, USER_LEVELS.length)) - 1];
    }

    // 美女等级 0-5
    public static int getBeautyLevelBadge(int level) {
        // Here the level equals the index, so -2 gives level 0's badge and 9 gives level 5's.
        return BEAUTY_LEVELS[Math.max(0, Math.min(level, BEAUTY_LEVELS.length - 1))];
    }
}
