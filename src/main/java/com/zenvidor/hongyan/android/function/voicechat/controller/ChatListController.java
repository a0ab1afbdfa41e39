/*
 * Turns room messages into lines of text appended to a vertical list inside a scroll view, and
 * scrolls to the bottom after each addition and whenever the bottom bar reports a visibility
 * change. Text, entrance, gift and command notification contents each have their own format; any
 * other content or a null message adds nothing.
 */
package com.zenvidor.hongyan.android.function.voicechat.controller;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.voicechat.ChatRoomDetailFragment;
import com.zenvidor.hongyan.android.function.voicechat.message.ChatRoomGiftMessage;
import com.zenvidor.hongyan.android.function.voicechat.message.EntranceMessage;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.TextMessage;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公屏聊天列表，每条消息一行
 */
public class ChatListController implements ChatRoomDetailFragment.BottomBarListener {
    private final Activity activity;
    private final ScrollView scrollView;
    private final LinearLayout listLayout;

    public ChatListController(Activity activity, View root) {
        this.activity = activity;
        scrollView = (ScrollView) root.findViewById(R.id.sv_chat_list);
        listLayout = (LinearLayout) root.findViewById(R.id.ll_chat_list);
    }

    public void addMessage(Message message) {
        // A null line, from a null message or unhandled content, stops here before any view is
        // created.
        String line = message == null ? null : lineOf(message.getContent());
        if (line == null) {
            return;
        }
        TextView textView = new TextView(activity);
        textView.setText(line);
        listLayout.addView(textView);
        scrollToEnd();
    }

    private String lineOf(MessageContent content) {
        if (content instanceof TextMessage) {
            TextMessage text = (TextMessage) content;
            // The sender's nickname travels in the extra field and is read back through
            // EntranceMessage's byte constructor; a null extra becomes empty bytes.
            String extra = text.getExtra() == null ? "" : text.getExtra();
            String name = new EntranceMessage(extra.getBytes(StandardCharsets.UTF_8)).getNickname();
            // For example nickname X and content hi give "X: hi".
            return name + ": " + text.getContent();
        }
        if (content instanceof EntranceMessage) {
            // in_room_pattern is filled through String.format with the nickname as its one
            // argument.
            return String.format(activity.getString(R.string.in_room_pattern), ((EntranceMessage) content).getNickname());
        }
        if (content instanceof ChatRoomGiftMessage) {
            ChatRoomGiftMessage gift = (ChatRoomGiftMessage) content;
            // getString formats with sender, receiver, gift name and count in that order, so the
            // pattern's placeholders must follow that order.
            return activity.getString(R.string.room_gift_pattern, gift.getSenderName(), gift.getReceiverName(),
                    gift.getGiftName(), gift.getGiftNum());
        }
        if (content instanceof CommandNotificationMessage) {
            try {
                // Only the content key of the command's JSON data is shown; a missing key gives an
                // empty line, while unparsable data skips the message.
                return new JSONObject(((CommandNotificationMessage) content).getData()).optString("content");
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    private void scrollToEnd() {
        // Posted so the scroll runs after the new row has been laid out; scrolling at once could
        // stop short of it.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Scrolls again whenever the bottom bar shows or hides.
        scrollToEnd();
    }
}
