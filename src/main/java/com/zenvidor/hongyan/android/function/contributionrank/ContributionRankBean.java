/*
 * Gson target for a room contribution ranking: one list of entries, each with avatar, role, level,
 * nickname and consume values, read only through getters.
 */
package com.zenvidor.hongyan.android.function.contributionrank;

import java.util.List;

public class ContributionRankBean {
    /**
     * Null, not an empty list, when the parsed JSON has no data array.
     */
    private List<ContributionRank> data;

    public List<ContributionRank> getData() {
        return data;
    }

    public static class ContributionRank {
        private String avatar;
        private int role;
        private int level;
        private String nickname;
        private int consume;

        public String getAvatar() {
            return avatar;
        }

        public int getRole() {
            return role;
        }

        public int getLevel() {
            return level;
        }

        public String getNickname() {
            return nickname;
        }

        public int getConsume() {
            return consume;
        }
    }
}
