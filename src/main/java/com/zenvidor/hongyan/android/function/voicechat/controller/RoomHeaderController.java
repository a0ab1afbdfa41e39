/*
 * Binds the room header views to a ChatRoomDetailBean and keeps them in step with later changes.
 * setRoomDetail fills in the name and number, and updateRoomStatus shows the status label when
 * either blocking flag is 1. refreshFloatView reapplies both from the fragment's current detail.
 * updateState shows the unread count, showMoreMenu opens a two-item dialog, and release dismisses
 * that dialog if it is still on screen.
 */
package com.zenvidor.hongyan.android.function.voicechat.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.contributionrank.ContributionRankActivity;
import com.zenvidor.hongyan.android.function.voicechat.ChatRoomActivity;
import com.zenvidor.hongyan.android.function.voicechat.ChatRoomDetailFragment;
import com.zenvidor.hongyan.android.function.voicechat.bean.ChatRoomDetailBean;

/**
 * 房间头部：房名、房号、公屏状态、未读消息数和更多菜单
 */
public class RoomHeaderController implements ChatRoomDetailFragment.BottomBarListener {
    private final ChatRoomDetailFragment fragment;
    private final View headerLayout;
    private final TextView nameText;
    private final TextView idText;
    private final TextView statusText;
    private final TextView unreadText;
    /**
     * Kept only so release can close a menu that is still showing when the room is torn down.
     */
    private AlertDialog moreMenu;

    public RoomHeaderController(ChatRoomDetailFragment fragment, View root) {
        this.fragment = fragment;
        headerLayout = root.findViewById(R.id.ll_room_header);
        nameText = (TextView) root.findViewById(R.id.tv_room_name);
        idText = (TextView) root.findViewById(R.id.tv_room_id);
        statusText = (TextView) root.findViewById(R.id.tv_room_status);
        unreadText = (TextView) root.findViewById(R.id.tv_unread);
    }

    public void setRoomDetail(ChatRoomDetailBean detail) {
        nameText.setText(detail.getRoom_name());
        // The room number is formatted into the in_room string rather than shown raw.
        idText.setText(fragment.getString(R.string.in_room, detail.getRoom_id()));
    }

    // 没有悬浮窗，位置不在头部显示
    public void setPosition(int position) {
    }

    public void updateState(int unread) {
        // Counts above 99 are capped, e.g. 150 shows "99+", while 0 hides the badge entirely.
        unreadText.setText(unread > 99 ? "99+" : String.valueOf(unread));
        unreadText.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    // 公屏关闭或禁言时显示状态
    public void updateRoomStatus(ChatRoomDetailBean detail, boolean floatviewResume) {
        // Either flag equal to 1 shows the label; any other value, including 0, hides it.
        boolean blocked = detail.getDisablesendmsg() == 1 || detail.getScreen_status() == 1;
        statusText.setVisibility(blocked ? View.VISIBLE : View.GONE);
    }

    public void refreshFloatView() {
        // Reads the fragment's current detail, so changes that handlers made to it in place are
        // shown here.
        ChatRoomDetailBean detail = fragment.getRoomDetail();
        setRoomDetail(detail);
        updateRoomStatus(detail, true);
    }

    public void showMoreMenu() {
        final Activity activity = fragment.getActivity();
        String[] items = {activity.getString(R.string.contribution_rank_title), activity.getString(R.string.room_quit)};
        moreMenu = new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the contribution rank entry and any other index quits; the host
                // activity must be a ChatRoomActivity or the cast throws.
                if (which == 0) {
                    ContributionRankActivity.start(activity, String.valueOf(fragment.getRoomDetail().getRoom_id()));
                } else {
                    ((ChatRoomActivity) activity).quitRoom(true);
                }
            }
        }).show();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Inverted: the header is hidden while visible is true and shown when it is false.
        headerLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public void release() {
        if (moreMenu != null && moreMenu.isShowing()) {
            moreMenu.dismiss();
        }
    }
}
