/*
 * Builds eight seat labels in a grid and renders each one from three parallel arrays: occupant
 * name, blocked flag and forbidden flag, all indexed by seat number minus one. Each setter updates
 * one array entry and re-renders that seat. Long-pressing a seat sends a clear request for it to
 * the server, and on success the seat's name is emptied.
 */
package com.zenvidor.hongyan.android.function.voicechat.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.voicechat.ChatRoomDetailFragment;
import com.zenvidor.hongyan.android.function.voicechat.bean.ChatRoomDetailBean;
import com.zenvidor.hongyan.android.function.voicechat.room.ClearMicrophoneRequest;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.ApiException;

import org.json.JSONObject;

/**
 * 8 个麦位，编号 1-8；长按清空麦位
 */
public class RoomPanelController {
    private static final int SEAT_COUNT = 8;

    private final ChatRoomDetailFragment fragment;
    /**
     * Updated by setRoomDetail so that clear requests target the room currently shown.
     */
    private int roomId;
    private final TextView[] seats = new TextView[SEAT_COUNT];
    private final String[] names = new String[SEAT_COUNT];
    private final boolean[] blocked = new boolean[SEAT_COUNT];
    private final boolean[] forbidden = new boolean[SEAT_COUNT];

    public RoomPanelController(ChatRoomDetailFragment fragment, View root, int roomId) {
        this.fragment = fragment;
        this.roomId = roomId;
        GridLayout grid = (GridLayout) root.findViewById(R.id.gl_seats);
        for (int i = 0; i < SEAT_COUNT; i++) {
            // Captured per iteration so each long-press listener clears its own seat, 1 to 8.
            final int num = i + 1;
            seats[i] = new TextView(root.getContext());
            seats[i].setEms(5);
            seats[i].setPadding(8, 24, 8, 24);
            seats[i].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    clearSeat(num);
                    return true;
                }
            });
            grid.addView(seats[i]);
            // Must follow the seats[i] assignment; with names still null, this shows the numbered
            // placeholder.
            render(num);
        }
    }

    public void setRoomDetail(ChatRoomDetailBean detail) {
        roomId = detail.getRoom_id();
    }

    public void setSeatBlocked(int microID, boolean block) {
        // Seat numbers are 1-based; a value outside 1 to 8 makes the array access throw.
        blocked[microID - 1] = block;
        render(microID);
    }

    public void setSeatForbidden(int microID, boolean forbid) {
        forbidden[microID - 1] = forbid;
        render(microID);
    }

    public void setSeatUser(int num, String nickname) {
        names[num - 1] = nickname;
        render(num);
    }

    private void render(int num) {
        int i = num - 1;
        // A null or empty name falls back to the numbered pattern, e.g. for an empty seat 3. The
        // blocked suffix is appended before the forbidden suffix.
        String text = TextUtils.isEmpty(names[i]) ? fragment.getString(R.string.room_seat_pattern, num) : names[i];
        if (blocked[i]) {
            text += fragment.getString(R.string.room_seat_blocked);
        }
        if (forbidden[i]) {
            text += fragment.getString(R.string.room_seat_forbidden);
        }
        seats[i].setText(text);
    }

    private void clearSeat(final int num) {
        new ClearMicrophoneRequest(roomId, num, new ApiCallbacks.ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Only the name is cleared; the blocked and forbidden flags stay as they were.
                setSeatUser(num, null);
                ToastUtils.show(R.string.room_seat_cleared);
            }

            @Override
            public void onFailure(ApiException e) {
                ToastUtils.show(e.getErrorMessage());
            }
        }).execute();
    }
}
