// Stand-in for the RongCloud IM SDK's conversation model (io.rong.imlib.model.Conversation).
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

    public enum ConversationType {
        /**
         * The SDK has more types, such as GROUP.
         */
        PRIVATE, PUBLIC_SERVICE, SYSTEM, CHATROOM;

        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }
}
