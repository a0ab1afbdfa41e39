/*
 * Runs the screen for one voice chat room. The room detail bean comes in through the fragment
 * arguments. onViewCreated finds the views, then builds the header, chat list, panel, activity and
 * ad controllers, then registers one handler per room event type with an EventDispatcher, and only
 * then calls bindRoomDetail, which pushes the room state into those controllers. Room messages
 * arrive through onEventMainThread; each one is filtered by target, checked against the last ten
 * sent times and passed to the dispatcher. A public comment first goes through SendCommentRequest,
 * then is sent to RongIM with an encoded EntranceMessage as its extra, and is added to the chat
 * list once RongIM confirms the send.
 */
package com.zenvidor.hongyan.android.function.voicechat;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.bean.AccountInfo;
import com.zenvidor.hongyan.android.function.message.bean.RoomUpdateEvent;
import com.zenvidor.hongyan.android.function.voicechat.bean.ChatRoomDetailBean;
import com.zenvidor.hongyan.android.function.voicechat.controller.ActivityController;
import com.zenvidor.hongyan.android.function.voicechat.controller.AdController;
import com.zenvidor.hongyan.android.function.voicechat.controller.ChatListController;
import com.zenvidor.hongyan.android.function.voicechat.controller.GuideMessageController;
import com.zenvidor.hongyan.android.function.voicechat.controller.RoomHeaderController;
import com.zenvidor.hongyan.android.function.voicechat.controller.RoomPanelController;
import com.zenvidor.hongyan.android.function.voicechat.event.RoomMessageEvent;
import com.zenvidor.hongyan.android.function.voicechat.event.RoomRefreshEvent;
import com.zenvidor.hongyan.android.function.voicechat.handler.AdminChangeEventHandler;
import com.zenvidor.hongyan.android.function.voicechat.handler.EventDispatcher;
import com.zenvidor.hongyan.android.function.voicechat.handler.GiftEventHandler;
import com.zenvidor.hongyan.android.function.voicechat.handler.KickOutEventHandler;
import com.zenvidor.hongyan.android.function.voicechat.handler.MicSeatEventHandler;
import com.zenvidor.hongyan.android.function.voicechat.handler.MuteEventHandler;
import com.zenvidor.hongyan.android.function.voicechat.handler.MvpEventHandler;
import com.zenvidor.hongyan.android.function.voicechat.handler.RedPacketEventHandler;
import com.zenvidor.hongyan.android.function.voicechat.handler.RoomCloseEventHandler;
import com.zenvidor.hongyan.android.function.voicechat.handler.RoomInfoEventHandler;
import com.zenvidor.hongyan.android.function.voicechat.handler.RoomMessageEventHandler;
import com.zenvidor.hongyan.android.function.voicechat.handler.RoomNoticeEventHandler;
import com.zenvidor.hongyan.android.function.voicechat.handler.RoomStatusEventHandler;
import com.zenvidor.hongyan.android.function.voicechat.handler.ScreenStatusEventHandler;
import com.zenvidor.hongyan.android.function.voicechat.handler.SeatStateEventHandler;
import com.zenvidor.hongyan.android.function.voicechat.handler.TopBoardEventHandler;
import com.zenvidor.hongyan.android.function.voicechat.handler.UserJoinEventHandler;
import com.zenvidor.hongyan.android.function.voicechat.handler.UserLeaveEventHandler;
import com.zenvidor.hongyan.android.function.voicechat.message.EntranceMessage;
import com.zenvidor.hongyan.android.function.voicechat.room.AttendRoomRequest;
import com.zenvidor.hongyan.android.function.voicechat.room.SendCommentRequest;
import com.zenvidor.hongyan.android.function.voip.bean.VoipBean;
import com.zenvidor.hongyan.android.utils.RoomSessionHelper;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.ApiException;
import com.zenvidor.hongyan.android.utils.http.SimpleHttpCallback;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 聊天室详情
 */
public class ChatRoomDetailFragment extends BaseFragment implements RoomDetailView,
        RoomSessionHelper.KeyboardVisibilityListener {

    /**
     * Created in onViewCreated and first fed by bindRoomDetail through updateActivity; released in
     * onDestroy.
     */
    private ActivityController activityController;
    /**
     * Holds the handlers from registerEventHandlers, each given this fragment; receives only the
     * messages that pass the room filter and the duplicate check in
     * onEventMainThread(RoomMessageEvent).
     */
    private EventDispatcher eventDispatcher;

    /**
     * Returns null until onViewCreated has run.
     */
    public ChatListController getChatListController() {
        return chatListController;
    }

    /**
     * Also one of the two BottomBarListeners in listeners, so it is told when the keyboard opens
     * or the bottom bar comes back.
     */
    private ChatListController chatListController;

    public ImageView getCommentButton() {
        return commentButton;
    }

    /**
     * Its selected state doubles as the room's closed-public-screen flag: refreshRoomState sets
     * it, and both the comment click and sendPublicComment read it.
     */
    private ImageView commentButton;

    public RoomPanelController getRoomPanelController() {
        return roomPanelController;
    }

    /**
     * Built with the roomId known at onViewCreated time; a later bindRoomDetail only passes it the
     * new bean.
     */
    private RoomPanelController roomPanelController;

    public RoomHeaderController getRoomHeaderController() {
        return roomHeaderController;
    }

    /**
     * The other BottomBarListener; it also receives the unread count and the float position.
     */
    private RoomHeaderController roomHeaderController;

    private SimpleActionBar actionBar;
    private View titleBar;

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * Read once, when the fragment object is constructed, so the uid, level and nickname used in
     * sent messages are those of that moment.
     */
    private AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();

    /**
     * Gets this fragment as its KeyboardVisibilityListener; released in onDestroy.
     */
    private RoomSessionHelper roomSessionHelper;

    /**
     * Replaced by bindRoomDetail and by setRoomDetail, and both also hand it to RoomManager; the
     * click handlers and message encoding always read the current value.
     */
    private ChatRoomDetailBean roomDetail;
    /**
     * Created lazily on the first send and reused after that; only its MVP and top-board flags are
     * rewritten on each send.
     */
    private EntranceMessage entranceMessage;

    private int roomId; // 房间id
    /**
     * Starts from the argument, but bindRoomDetail replaces it with RoomManager's position
     * whenever a floating view is active.
     */
    private int position; // pos_num
    /**
     * True when the argument says so or when RoomManager is floating; passed to the header's
     * updateRoomStatus.
     */
    private boolean floatviewResume;
    private String inRoomPattern = "";
    /**
     * Null when this room's guide preference is already set, so any use must check for null, as
     * the comment click does.
     */
    private GuideMessageController guideController;

    private EditText inputEdit;
    private ImageView planeButton;
    private View bottomBar;

    /**
     * The content overlay; tapping it closes the input row and the keyboard.
     */
    private RelativeLayout overlayLayout;
    private RelativeLayout inputLayout;

    /**
     * Replaced by a new request on each send.
     */
    private SendCommentRequest sendCommentRequest;
    private AttendRoomRequest attendRequest;
    /**
     * Found in initViews and handed to AdController in onViewCreated, so initViews must run first.
     */
    private ImageView adOne, adTwo, adThird;
    private LinearLayout advertLayout;
    private RelativeLayout contentLayout;
    private AdController adController;
    private LinearLayout attendButton;
    private TextView attendText;
    /**
     * Holds chatListController and roomHeaderController, in that order; showKeyboard notifies them
     * with true and setBottomVisible(false) with false.
     */
    private List<BottomBarListener> listeners;

    // 房间消息队列，控制重复
    private List<Message> recentMessages;

    private static final String TAG = ChatRoomDetailFragment.class.getSimpleName();

    /**
     * The three bundle keys are read back in onViewCreated and again on every bindRoomDetail; the
     * bean goes in through putSerializable, so it must be Serializable.
     */
    public static ChatRoomDetailFragment newInstance(ChatRoomDetailBean detailBean, boolean isFloatingView, int pos) {
        ChatRoomDetailFragment fragment = new ChatRoomDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("room_detail_bean", detailBean);
        bundle.putBoolean("floatview_resume", isFloatingView);
        bundle.putInt("pos_num", pos);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not resolved against
        // the container; the fragment manager attaches the view.
        return inflater.inflate(R.layout.fragment_chat_room_detail, null);
    }

    /**
     * The order matters: initViews reads roomDetail for the follow label, and bindRoomDetail calls
     * into every controller, so the bean must be read first and the controllers built before the
     * bind.
     */
    @Override
    public void onViewCreated(View v, Bundle bundle) {
        super.onViewCreated(v, bundle);
        inRoomPattern = getContext().getString(R.string.in_room_pattern);
        listeners = new ArrayList<>();
        roomDetail = (ChatRoomDetailBean) getArguments().getSerializable("room_detail_bean");
        roomId = roomDetail.getRoom_id();
        position = getArguments().getInt("pos_num");
        initViews(v);

        floatviewResume = getArguments().getBoolean("floatview_resume");
        roomHeaderController = new RoomHeaderController(this, v);
        chatListController = new ChatListController(getActivity(), v);
        roomPanelController = new RoomPanelController(this, v, roomId);
        activityController = new ActivityController(this, v);
        // The capacity of 10 matches the cap on recentMessages in
        // onEventMainThread(RoomMessageEvent).
        recentMessages = new ArrayList<>(10);
        adController = new AdController(adOne, adTwo, adThird);

        listeners.add(chatListController);
        listeners.add(roomHeaderController);

        // Handlers are registered before the first bind, so they exist before any room message can
        // be dispatched.
        registerEventHandlers();
        bindRoomDetail(roomDetail);

        // The key is per room; for room 123 it is "chat_room_guide_msg_has_send123", and it
        // defaults to false, so the guide shows unless the key was stored as true.
        boolean hasSentGuideMsg = sfApplication.getInstance().preferences.getBoolean("chat_room_guide_msg_has_send" + roomId, false);

        if (!hasSentGuideMsg) {
            guideController = new GuideMessageController(this, v);
            // A guide message goes through the same public-comment path as typed text, including
            // the empty and closed-screen checks.
            guideController.setOnSendListener(new GuideMessageController.OnSendListener() {
                @Override
                public void onSend(String message) {
                    sendPublicComment(roomId, message);
                }
            });
        }
    }

    /**
     * endTime is in seconds and serverTime in milliseconds; the 1000L makes the product a long, so
     * an end time of 2,000,000,000 s becomes 2,000,000,000,000 ms and does not overflow an int.
     * The banner shows only when userActStatus is 0 and the activity has not ended; startTime is
     * not checked, so an activity that has not started yet also shows.
     */
    private void updateActivity(int startTime, int endTime, int actId, String ownerNickname, String ownerAvatar, int userActStatus, long serverTime, int roomId, String roomName) {
        if (userActStatus == 0 && endTime * 1000L >= serverTime) {
            activityController.showActivity(startTime, endTime, ownerNickname, roomName, roomId, actId, ownerAvatar);
        }
    }

    /**
     * This can be called again with a new bean. Each call resets position and floatviewResume from
     * the arguments before RoomManager's floating state can override them, then refreshes the
     * comment state and every controller.
     */
    @Override
    public void bindRoomDetail(ChatRoomDetailBean detailBean) {
        roomDetail = detailBean;
        roomId = roomDetail.getRoom_id();
        position = getArguments().getInt("pos_num");
        floatviewResume = getArguments().getBoolean("floatview_resume");
        // Example: the argument says position 2, but RoomManager is floating at position 5; the
        // header gets 5 and floatviewResume becomes true.
        if (RoomManager.getInstance().isFloating()) {
            position = RoomManager.getInstance().getPosition();
            floatviewResume = true;
        }


        RoomManager.getInstance().setRoomDetail(roomDetail);
        refreshRoomState();
        roomHeaderController.setPosition(position);
        roomPanelController.setRoomDetail(detailBean);
        roomHeaderController.setRoomDetail(detailBean);
        // Passes the global unread total; RoomUpdateEvent later supplies new values to the same
        // method.
        roomHeaderController.updateState(sfApplication.unreadTotal);
        activityController.setRoomDetail(roomDetail);
        updateActivity(roomDetail.getAct_start_time(), roomDetail.getAct_end_time(), roomDetail.getAct_id(), roomDetail.getAct_owner_nickname(), roomDetail.getAct_owner_avatar(), roomDetail.getUser_act_status(), roomDetail.getServer_time(), roomDetail.getRoom_id(), roomDetail.getRoom_name());
    }

    /**
     * Needs roomDetail to be set already, because it sets the follow label from getIs_followed.
     */
    private void initViews(View v) {
        titleBar = v.findViewById(R.id.rl_title_bar);
        actionBar = (SimpleActionBar) v.findViewById(R.id.title_bar);
        actionBar.setTitle(null);
        actionBar.addMenuItem(R.drawable.btn_im_more__selector, R.id.menu_more);
        actionBar.setOnMenuItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (roomHeaderController != null) {
                    roomHeaderController.showMoreMenu();
                }
            }
        });
        // Assumes the host is ChatRoomActivity; any other host throws ClassCastException on back.
        actionBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChatRoomActivity) getActivity()).quitRoom(true);
            }
        });
        // mutate() keeps the alpha change on this bar's own drawable instead of on the shared
        // drawable state, and alpha 0 makes the bar background transparent.
        actionBar.getBackground().mutate().setAlpha(0);

        inputEdit = (EditText) v.findViewById(R.id.et_comment);

        inputLayout = (RelativeLayout) v.findViewById(R.id.ll_input_text);
        commentButton = (ImageView) v.findViewById(R.id.btn_comment);
        overlayLayout = (RelativeLayout) v.findViewById(R.id.layout_content);

        bottomBar = v.findViewById(R.id.ly_bottombar);
        planeButton = (ImageView) bottomBar.findViewById(R.id.btn_plane);
        roomSessionHelper = new RoomSessionHelper(getActivity(), this);

        adOne = (ImageView) v.findViewById(R.id.iv_ad_one);
        adTwo = (ImageView) v.findViewById(R.id.iv_ad_two);
        adThird = (ImageView) v.findViewById(R.id.iv_ad_third);

        advertLayout = (LinearLayout) v.findViewById(R.id.ll_advert);
        contentLayout = (RelativeLayout) v.findViewById(R.id.ll_content);
        attendButton = (LinearLayout) v.findViewById(R.id.btn_attend);
        attendText = (TextView) v.findViewById(R.id.tv_attend);
        // Follow state is 1 for followed; any other value shows the plain follow label.
        updateAttendText(roomDetail.getIs_followed());

        bindClickListeners();
        bindEditorAction();
    }

    /**
     * Each handler gets this fragment; the dispatcher is released in onDestroy.
     */
    private void registerEventHandlers() {
        eventDispatcher = new EventDispatcher();
        eventDispatcher.register(new MicSeatEventHandler(this));
        eventDispatcher.register(new GiftEventHandler(this));
        eventDispatcher.register(new UserJoinEventHandler(this));
        eventDispatcher.register(new RoomMessageEventHandler(this));
        eventDispatcher.register(new SeatStateEventHandler(this));
        eventDispatcher.register(new RoomNoticeEventHandler(this));
        eventDispatcher.register(new RoomStatusEventHandler(this));
        eventDispatcher.register(new UserLeaveEventHandler(this));
        eventDispatcher.register(new RedPacketEventHandler(this));
        eventDispatcher.register(new AdminChangeEventHandler(this));
        eventDispatcher.register(new MuteEventHandler(this));
        eventDispatcher.register(new KickOutEventHandler(this));
        eventDispatcher.register(new ScreenStatusEventHandler(this));
        eventDispatcher.register(new RoomInfoEventHandler(this));
        eventDispatcher.register(new TopBoardEventHandler(this));
        eventDispatcher.register(new RoomCloseEventHandler(this));
        eventDispatcher.register(new MvpEventHandler(this));
    }

    /**
     * All four views share clickListener, which branches on the view id.
     */
    private void bindClickListeners() {
        commentButton.setOnClickListener(clickListener);
        overlayLayout.setOnClickListener(clickListener);
        planeButton.setOnClickListener(clickListener);
        attendButton.setOnClickListener(clickListener);
    }

    /**
     * Only IME_ACTION_SEND is consumed; other actions return false, so the editor keeps its
     * default handling. The text is cleared only after RongIM reports a successful send, not here.
     */
    private void bindEditorAction() {
        if (inputEdit != null) {
            inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        sendPublicComment(roomId, inputEdit.getText().toString().trim());
                        handled = true;
                    }
                    return handled;
                }
            });
        }
    }

    /**
     * 发消息, 只是发送文本.
     */
    private void sendEntranceMessage(String msg) {
        // If UTF-8 encoding fails, the message is still sent, with an empty extra.
        String encodeMessage = "";
        try {
            if (entranceMessage == null) {
                // The uid and level are parsed with Integer.valueOf; a non-numeric value throws
                // NumberFormatException, which the catch below does not handle.
                entranceMessage = new EntranceMessage(accountInfo.getRole(), Integer.valueOf(accountInfo.getUid()), accountInfo.getNickname(), 0,
                        Integer.valueOf(accountInfo.getLevel()), 0, accountInfo.getHeader());
            }
            // Flag 1 marks the sender as the room's MVP user, and 0 otherwise, so a stale flag
            // from an earlier room is overwritten.
            if (Integer.valueOf(accountInfo.getUid()) == roomDetail.getMvp_user()) {
                entranceMessage.setMVP(1);
            } else {
                entranceMessage.setMVP(0);
            }

            // The same rule applies to the top-board user.
            if (Integer.valueOf(accountInfo.getUid()) == roomDetail.getTop_user()) {
                entranceMessage.setTopboard(1);
            } else {
                entranceMessage.setTopboard(0);
            }


            // The encoded bytes become a string that rides as the TextMessage extra.
            encodeMessage = new String(entranceMessage.encode(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        sendRongMessage(msg, encodeMessage);
    }

    /**
     * Builds two objects: the TextMessage sent to the chat room whose target id is roomId as a
     * string, and a local Message that only the success callback uses to show the text in the chat
     * list.
     */
    private void sendRongMessage(String msg, String encodeMessage) {
        // 获取自己发送的信息
        Message selfMessage = new Message();
        // The sender id is the current account's uid, taken fresh from AccountManager.
        selfMessage.setSenderUserId(AccountManager.getInstance().getAccountInfo().getUid());

        // 获取融云的文本信息
        TextMessage textMessage = TextMessage.obtain(msg);
        textMessage.setExtra(encodeMessage);

        // 添加内容
        selfMessage.setContent(textMessage);

        // With no RongIM instance nothing is sent and no toast is shown.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, Integer.toString(roomId), textMessage, null, null,
                    new MessageSendCallback(selfMessage, this));
        }
    }

    /**
     * Static, with a weak reference to the fragment, so a pending send does not keep it alive. If
     * it has been collected, the success is dropped silently.
     */
    private static class MessageSendCallback extends RongIMClient.SendMessageCallback {

        /**
         * The local copy added to the chat list on success.
         */
        Message message;
        WeakReference<ChatRoomDetailFragment> fragmentRef;

        public MessageSendCallback(Message message, ChatRoomDetailFragment fragment) {
            this.message = message;
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onSuccess(Integer integer) {
            handleSendSuccess(integer);
        }

        @Override
        public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
            // The toast shows even if the fragment is gone, and the input is kept so the user can
            // retry.
            ToastUtils.showLong(R.string.send_message_failed);
        }

        /**
         * Runs on success; it adds the local message to the list and empties the edit box.
         */
        public void handleSendSuccess(Integer integer) {
            if (fragmentRef.get() == null) {
                return;
            }
            ChatRoomDetailFragment fragment = fragmentRef.get();
            fragment.chatListController.addMessage(message);
            fragment.clearInput();
        }
    }

    // android点击事件
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // 点击内容区，收起输入
                case R.id.layout_content:
                    // Closes the input row and brings back the bottom bar, but leaves the ads and
                    // the content area hidden; only setBottomVisible(false) restores those.
                    bottomBar.setVisibility(View.VISIBLE);
                    inputLayout.setVisibility(View.GONE);
                    hideKeyboard();
                    break;

                // 设置输入
                case R.id.btn_comment:
                    // When selected, meaning the public screen is closed, the tap does nothing.
                    if (!commentButton.isSelected()) {
                        if (guideController != null) {
                            guideController.hide();
                        }

                        bottomBar.setVisibility(View.GONE);
                        inputLayout.setVisibility(View.VISIBLE);
                        // The ads are hidden while typing; showKeyboard then hides the content
                        // area and notifies the listeners.
                        advertLayout.setVisibility(View.GONE);
                        showKeyboard();
                    }
                    break;

                // 复制房间号到剪贴板
                case R.id.btn_plane:
                    // Room ids of zero or below show an error instead of copying.
                    if (roomId > 0) {
                        String ticket = String.format(getString(R.string.in_room), roomId);
                        ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setPrimaryClip(ClipData.newPlainText("ticket", ticket));
                        ToastUtils.show(getString(R.string.copy_success));
                    } else {
                        ToastUtils.show(getString(R.string.room_id_error));
                    }
                    break;

                // 关注事件
                case R.id.btn_attend:
                    // Toggles the follow state: is_followed 1 sends 0, and any other value sends
                    // 1. The false argument keeps the room open after success.
                    requestAttend(roomDetail.getRoom_id(), roomDetail.getIs_followed() == 1 ? 0 : 1, false);
                    break;
            }
        }
    };

    /**
     * The button is selected when sending is disabled or the screen status is 1; for example,
     * disablesendmsg 0 with screen_status 1 still selects it, and public comments are then
     * refused.
     */
    private void refreshRoomState() {
        if (roomDetail.getDisablesendmsg() != 1 && roomDetail.getScreen_status() != 1) {
            commentButton.setSelected(false);
        } else {
            commentButton.setSelected(true);
        }
        // Also guards the first call from bindRoomDetail, although the header controller exists by
        // then.
        if (roomHeaderController != null) {
            roomHeaderController.updateRoomStatus(roomDetail, floatviewResume);
            chatListController.addMessage(null);
        }
    }

    /**
     * 房间事件变化
     */
    public void onEventMainThread(RoomRefreshEvent event) {
        // A refresh event only closes the keyboard here.
        hideKeyboard();
    }

    public void onEventMainThread(RoomMessageEvent event) {
        Message message = event.getMessage();
        // Keeps messages for this room, compared as a string id, plus any private conversation
        // message.
        if (message.getTargetId().equals(Integer.toString(roomId)) || message.getConversationType() == Conversation.ConversationType.PRIVATE) {
            if (isDuplicateMessage(message)) {
                return;
            }

            recentMessages.add(message);
            // Keeps the ten newest: adding an eleventh entry removes index 0, the oldest.
            while (recentMessages.size() > 10) {
                recentMessages.remove(0);
            }
            eventDispatcher.dispatch(message);
        }
    }

    public void onEventMainThread(RoomUpdateEvent event) {
        if (roomHeaderController != null) {
            // The event's value replaces the unread state that bindRoomDetail first set from
            // sfApplication.unreadTotal.
            roomHeaderController.updateState(event.getValue());
        }
    }

    public void onEventMainThread(VoipBean voipBean) {
        // Uses the application context, so the launch does not depend on this fragment's activity.
        VoipCallLauncher.launch(sfApplication.getAppContext(), voipBean);
    }

    // 是否存在重复消息
    private boolean isDuplicateMessage(Message other) {
        // Compares only sent times, so two different messages with the same millisecond timestamp
        // count as duplicates and the second is dropped.
        if (recentMessages.size() == 0) return false;

        for (Message message : recentMessages) {
            if (other.getSentTime() == message.getSentTime()) {
                return true;
            }
        }

        return false;
    }

    // 发送公屏聊天
    private void sendPublicComment(int targetId, final String message) {
        // Callers pass trimmed text from the editor, so a blank input shows the empty-comment tip.
        if (TextUtils.isEmpty(message)) {
            ToastUtils.show(R.string.tips_send_msg_comment);
        } else {
            // A selected comment button means the public screen is closed.
            if (commentButton.isSelected()) {
                ToastUtils.show(R.string.msg_tips_room_public_screen_off);
            } else {
                // The comment reaches RongIM only after the server request succeeds; on failure
                // the server's error message is shown and nothing is sent.
                sendCommentRequest = new SendCommentRequest(targetId, new ApiCallbacks.ResultCallback<JSONObject>() {
                    // 请求发送消息成功，然后发送到融云
                    @Override
                    public void onSuccess(JSONObject result) {
                        sendEntranceMessage(message);
                    }

                    // 发送消息失败，显示错误信息
                    @Override
                    public void onFailure(ApiException e) {
                        ToastUtils.show(e.getErrorMessage());
                    }
                });
                // Each call builds a new request, and it runs unless that instance already reports
                // running.
                if (!sendCommentRequest.isRunning()) {
                    sendCommentRequest.execute();
                }
            }
        }
    }

    // 发送用户自定义消息
    public void sendComment(final String msg) {
        // 如果entrancemessage为空，则初始化
        String encodeMessage = "";
        // Encodes the sender the same way sendEntranceMessage does, but skips the HTTP request,
        // the empty check and the closed-screen check, and trims the text itself.
        try {
            if (entranceMessage == null) {
                entranceMessage = new EntranceMessage(accountInfo.getRole(), Integer.valueOf(accountInfo.getUid()), accountInfo.getNickname(), 0,
                        Integer.valueOf(accountInfo.getLevel()), 0, accountInfo.getHeader());
            }
            if (Integer.valueOf(accountInfo.getUid()) == roomDetail.getMvp_user()) {
                entranceMessage.setMVP(1);
            } else {
                entranceMessage.setMVP(0);
            }

            if (Integer.valueOf(accountInfo.getUid()) == roomDetail.getTop_user()) {
                entranceMessage.setTopboard(1);
            } else {
                entranceMessage.setTopboard(0);
            }

            encodeMessage = new String(entranceMessage.encode(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // trim自定义content
        sendRongMessage(msg.trim(), encodeMessage);
    }

    /**
     * Does nothing before the header controller exists.
     */
    public void refreshFloatView() {
        if (roomHeaderController != null) {
            roomHeaderController.refreshFloatView();
        }
    }

    public ChatRoomDetailBean getRoomDetail() {
        return roomDetail;
    }

    /**
     * Swaps the bean and updates RoomManager without refreshing any view; bindRoomDetail is the
     * call that updates the screen.
     */
    public void setRoomDetail(ChatRoomDetailBean roomDetail) {
        this.roomDetail = roomDetail;
        RoomManager.getInstance().setRoomDetail(roomDetail);
    }

    public ActivityController getActivityController() {
        return activityController;
    }

    /**
     * Releases the controllers and the dispatcher before the base class tears down; listeners and
     * recentMessages are left as they are.
     */
    @Override
    public void onDestroy() {
        if (roomHeaderController != null) {
            roomHeaderController.release();
        }
        if (roomSessionHelper != null) {
            roomSessionHelper.release();
        }
        if (eventDispatcher != null) {
            eventDispatcher.release();
        }
        if (activityController != null) {
            activityController.release();
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registering in onAttach and unregistering in onDetach sets the window in which the
        // onEventMainThread methods can be reached.
        sfApplication.register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        sfApplication.unregister(this);
    }

    /**
     * Only false has an effect: it restores the bottom bar, the ads and the content, hides the
     * input row and notifies each listener; true is ignored.
     */
    @Override
    public void setBottomVisible(boolean show) {
        if (!show) {
            inputLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            advertLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onVisibilityChanged(false);
            }
        }
    }

    // 清除输入框
    private void clearInput() {
        inputEdit.getText().clear();
    }

    // 显示键盘，如果没有就不做处理
    private void showKeyboard() {
        // Skips all work once the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Uses the application context to look up the input method service.
        InputMethodManager imm = (InputMethodManager) sfApplication.getInstance().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            inputEdit.requestFocus();
            imm.showSoftInput(inputEdit, 0);

            // 隐藏内容区
            contentLayout.setVisibility(View.GONE);
            // The listeners hear true only when an InputMethodManager was found.
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onVisibilityChanged(true);
            }
        }
    }

    /**
     * Only hides the keyboard and drops focus; the layouts stay as they are.
     */
    public void hideKeyboard() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) sfApplication.getInstance().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            inputEdit.clearFocus();
        }
    }

    /**
     * followValue 1 follows and 0 unfollows. With finishActivity true, the room is quit with
     * quitRoom(false) after success, while the back button uses true.
     */
    public void requestAttend(int roomId, final int followValue, final boolean finishActivity) {
        attendRequest = new AttendRoomRequest(roomId, followValue, new SimpleHttpCallback(getActivity()) {
            @Override
            public void onSuccess(Object response) {
                // Casts the response to JSONObject.
                handleResult((JSONObject) response);
            }

            public void handleResult(JSONObject result) {
                if (followValue == 1) {
                    ToastUtils.show(R.string.attention_success);
                } else {
                    ToastUtils.show(R.string.msg_remove_attention);
                }
                // The bean changes only on success, so the next follow tap toggles from the
                // confirmed state.
                roomDetail.setIs_followed(followValue);
                updateAttendText(followValue);
                if (finishActivity) {
                    ((ChatRoomActivity) getActivity()).quitRoom(false);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                ToastUtils.show(e.getErrorMessage());
            }
        });
        // A new request is built on every call and then started.
        if (!attendRequest.isRunning()) {
            attendRequest.execute();
        }
    }

    /**
     * Followed shows the followed label at 40% opacity; any other value shows the follow label at
     * full opacity.
     */
    private void updateAttendText(int followValue) {
        if (followValue == 1) {
            attendText.setText(context.getString(R.string.title_attented));
            attendText.setAlpha(0.4f);
        } else {
            attendText.setText(context.getString(R.string.title_attent));
            attendText.setAlpha(1.0f);
        }
    }

    /**
     * 底部区域变化监听器
     */
    public interface BottomBarListener {
        /**
         * true when showKeyboard opens the input, false when setBottomVisible(false) restores the
         * bottom area.
         */
        void onVisibilityChanged(boolean visible);
    }
}
