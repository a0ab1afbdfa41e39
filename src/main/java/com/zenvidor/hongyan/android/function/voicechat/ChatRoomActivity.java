/*
 * Hosts a chat room: start passes the room detail in the intent, and onCreate records it in
 * RoomManager, shows a ChatRoomDetailFragment and marks ChatRoomService running. Leaving goes
 * through quitRoom, which may first offer to follow an unfollowed room, and otherwise ends in
 * RoomManager.closeRoom, which turns the service flag off, clears the room and finishes this
 * activity.
 */
package com.zenvidor.hongyan.android.function.voicechat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.function.voicechat.bean.ChatRoomDetailBean;
import com.zenvidor.hongyan.android.function.voicechat.service.ChatRoomService;

public class ChatRoomActivity extends SystemBarTintActivity {

    private ChatRoomDetailFragment fragment;

    public static void start(Context context, ChatRoomDetailBean detailBean) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("room_detail_bean", detailBean);
        // NEW_TASK is added only when starting from a non-Activity context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);
        ChatRoomDetailBean detailBean = (ChatRoomDetailBean) getIntent().getSerializableExtra("room_detail_bean");
        RoomManager roomManager = RoomManager.getInstance();
        // Stored before the fragment is built; AdController reads the room id back from
        // RoomManager, so it needs this set.
        roomManager.setRoomDetail(detailBean);
        fragment = ChatRoomDetailFragment.newInstance(detailBean, roomManager.isFloating(), roomManager.getPosition());
        // replace keeps a single fragment in the container even when onCreate runs again after
        // recreation.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        ChatRoomService.setRunning(this, true);
    }

    public void quitRoom(boolean askFollow) {
        final ChatRoomDetailBean detailBean = fragment.getRoomDetail();
        // The prompt appears only when asked for and the room is not followed; any is_followed
        // other than 1, including 0, counts as not followed.
        if (askFollow && detailBean.getIs_followed() != 1) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.room_quit_ask_follow)
                    .setPositiveButton(R.string.room_follow_and_quit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closing is left to requestAttend here; this branch does not call
                            // closeRoom itself.
                            fragment.requestAttend(detailBean.getRoom_id(), 1, true);
                        }
                    })
                    .setNegativeButton(R.string.room_quit_direct, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Quits without following; the dialog's activity is passed so
                            // closeRoom finishes it.
                            RoomManager.getInstance().closeRoom(ChatRoomActivity.this);
                        }
                    })
                    .show();
        } else {
            RoomManager.getInstance().closeRoom(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes through the follow prompt instead of finishing directly.
        quitRoom(true);
    }
}
