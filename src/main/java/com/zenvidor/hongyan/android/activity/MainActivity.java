package com.zenvidor.hongyan.android.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.analytics.tracking.EventTracker;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.RongHelper;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.CommonKeys;
import com.zenvidor.hongyan.android.common.ConfigLoader;
import com.zenvidor.hongyan.android.common.IBean;
import com.zenvidor.hongyan.android.common.VersionChecker;
import com.zenvidor.hongyan.android.common.bean.HangupEvent;
import com.zenvidor.hongyan.android.common.bean.TabSwitchEvent;
import com.zenvidor.hongyan.android.common.request.FansCountRequest;
import com.zenvidor.hongyan.android.component.MyFragmentTabHost;
import com.zenvidor.hongyan.android.data.ResourceRecycler;
import com.zenvidor.hongyan.android.data.SharedPrefs;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.buy.BuyConfig;
import com.zenvidor.hongyan.android.function.buy.BuyEvent;
import com.zenvidor.hongyan.android.function.buy.BuyManager;
import com.zenvidor.hongyan.android.function.buy.PurchaseActivity;
import com.zenvidor.hongyan.android.function.buy.bean.BuyHongyanbiSuccessEvent;
import com.zenvidor.hongyan.android.function.common.CommonTask;
import com.zenvidor.hongyan.android.function.common.TabItem;
import com.zenvidor.hongyan.android.function.detail.BeautyVisitedListActivity;
import com.zenvidor.hongyan.android.function.live.LiveChatFragment;
import com.zenvidor.hongyan.android.function.live.bean.LiveEvent;
import com.zenvidor.hongyan.android.function.message.MessageLoader;
import com.zenvidor.hongyan.android.function.message.SystemMessageActivity;
import com.zenvidor.hongyan.android.function.message.core.ImPreloader;
import com.zenvidor.hongyan.android.function.message.core.MessageConnection;
import com.zenvidor.hongyan.android.function.message.core.MessageInit;
import com.zenvidor.hongyan.android.function.message.bean.ExtentionValue;
import com.zenvidor.hongyan.android.function.message.bean.HongyanImUserInfo;
import com.zenvidor.hongyan.android.function.message.bean.MessageEvent;
import com.zenvidor.hongyan.android.function.message.bean.RoomUpdateEvent;
import com.zenvidor.hongyan.android.function.message.request.UserInfoRequest;
import com.zenvidor.hongyan.android.function.mine.MineFragment;
import com.zenvidor.hongyan.android.function.mine.bean.AppVersionBean;
import com.zenvidor.hongyan.android.function.mine.message.FansEvent;
import com.zenvidor.hongyan.android.function.recommend.MainRecommendFregment;
import com.zenvidor.hongyan.android.function.voicechat.ChatRoomActivity;
import com.zenvidor.hongyan.android.function.voicechat.RoomManager;
import com.zenvidor.hongyan.android.function.voicechat.VoiceChatFragment;
import com.zenvidor.hongyan.android.function.voicechat.service.ChatRoomService;
import com.zenvidor.hongyan.android.function.voip.VoipCallPanel;
import com.zenvidor.hongyan.android.function.voip.VoipManager;
import com.zenvidor.hongyan.android.function.voip.state.VoipStatus;
import com.zenvidor.hongyan.android.function.voip.bean.VoipBean;
import com.zenvidor.hongyan.android.function.voip.event.BuyVipingEvent;
import com.zenvidor.hongyan.android.function.voip.event.InviteCallEvent;
import com.zenvidor.hongyan.android.function.voip.invitecall.InviteCallController;
import com.zenvidor.hongyan.android.plantask.PlanTaskManager;
import com.zenvidor.hongyan.android.db.DbListener;
import com.zenvidor.hongyan.android.db.DbManager;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.ApiException;
import com.zenvidor.hongyan.android.utils.net.SessionManager;
import com.zenvidor.hongyan.android.utils.ImmersiveHelper;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.utils.StatusBarUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.timer.CountdownTimer;
import com.zenvidor.hongyan.android.vest.CheckStatusRecommendFragment;
import com.zenvidor.hongyan.android.vest.CheckstatusDynamicFragment;
import com.zenvidor.hongyan.android.vest.MessageFragment;
import com.zenvidor.hongyan.android.vest.MineCheckStatusFragment;
import com.zenvidor.hongyan.android.view.BadgeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends SystemBarTintActivity {

    public static String tabChatTitle;
    public static String tabLiveTitle;
    public static String tabVoiceTitle;
    public static String tabMessageTitle;
    public static String tabMineTitle;

    private List<TabItem> tabItems;
    private LayoutInflater inflater;


    private View tabHostLine;


    BadgeView imBadge;
    BadgeView fansBadge;

    private MyFragmentTabHost tabHost;
    private ExtentionValue.FakeCallValueBean fakeCallBean;
    private String currentTabTag;

    private boolean isVestMode;
    private String resumeTabTag;
    private static WeakActivityCallback weakConfigCallback;
    private RelativeLayout videoChatTips;
    private VoipBean voipBean;
    private CommonTask pendingTask;
    private int backgroundTimeout = 30* 60 * 1000;  // 30分钟
    private long pauseTimestamp = -1;
    private MessageLoader messageLoader;
    private ImageView chargeFirstView;
    private Map<Integer, String> tabIndexToTag = new HashMap<>();
    private Map<String, Integer> tabTagToIndex = new HashMap<>();
    private VersionChecker versionChecker;
    private boolean isInImMainPage;

    static CountdownTimer chatRoomTimer = new CountdownTimer(2000, 1000) {
        @Override
        protected void onFinish(Object context) {
            Activity activity = (Activity) context;
            RoomManager.getInstance().closeRoom(activity);
        }
    };
    private VoipCallPanel voipCallPanel;
    private InviteCallController inviteCallController;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static void startWithVoip(Context context, VoipBean voipBean) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.putExtra("voipBean", voipBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startWithFakeCall(Context context, ExtentionValue.FakeCallValueBean fakeCallBean){
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.putExtra("fakeCallValueBean", fakeCallBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNotifyIntent(intent);
        setIntent(intent);
        handleVoipIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabChatTitle = getResources().getString(R.string.tab_chat_friend);
        tabLiveTitle = getResources().getString(R.string.tab_live_chat);
        tabVoiceTitle = getString(R.string.tab_voice_talk);
        tabMessageTitle = getResources().getString(R.string.tab_message);
        tabMineTitle = getResources().getString(R.string.tab_mine);

        tabIndexToTag.put(0, tabChatTitle);
        tabIndexToTag.put(1, tabLiveTitle);
        tabIndexToTag.put(2, tabVoiceTitle);
        tabIndexToTag.put(3, tabMessageTitle);
        tabIndexToTag.put(4, tabMineTitle);

        tabTagToIndex.put(tabChatTitle, 0);
        tabTagToIndex.put(tabLiveTitle, 1);
        tabTagToIndex.put(tabVoiceTitle, 2);
        tabTagToIndex.put(tabMessageTitle, 3);
        tabTagToIndex.put(tabMineTitle, 4);


        AccountManager accountManager = AccountManager.getInstance();
        if (savedInstanceState != null) {
            accountManager.setHomeStyle(savedInstanceState.getInt("home_style"));
            accountManager.setNearStyle(savedInstanceState.getInt("near_style"));
            accountManager.setHasPurchasedVip(savedInstanceState.getBoolean("has_purchased_vip"));
            accountManager.setHasPurchasedYoupiao(savedInstanceState.getBoolean("has_purchased_youpiao"));
        }
        if (TextUtils.isEmpty(accountManager.getUser().getUid())) {
            AccountManager.getInstance().showLogin();
        } else {

            StatusBarUtils.setTranslucent(this);
            getWindow().setBackgroundDrawable(null);
            setContentView(R.layout.activity_main);
            isVestMode = AccountManager.getInstance().isVestMode();
            RongHelper.setUserInfoProvider(userInfoProvider);
            RongIM.setUserInfoProvider(RongHelper.getUserInfoProvider(), true);
            ImmersiveHelper.with(this).apply();
            initTabItems();
            initTabHost();
            RongHelper.setUnreadListener(unreadCountListener);
            handleNotifyIntent(getIntent());
            PlanTaskManager.start();
            SessionManager.getInstance(sfApplication.getAppState()).start();
            MessageInit.init();
            fetchNewFansCount();

            boolean showHelloDialog = accountManager.isVestMode() || AccountManager.getInstance().hasPurchasedVip()
                    || SharedPrefs.open(this, "preference_sayhello", 0).getBoolean(CommonKeys.sayHelloKey(), false);
            if (showHelloDialog) {
            }
            initMessageLoader();

            ImPreloader preloader = new ImPreloader();
            preloader.preload();

            DbManager.getInstance(sfApplication.getAppContext()).init((DbListener) null);
            MessageConnection.getInstance().connect();
            VoipManager.getInstance().prepare();
            VoipStatus.getInstance().reset(); // 重置
            handleVoipIntent();

            if (!isVestMode) {
                chatRoomTimer.start(this);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AccountManager accountManager = AccountManager.getInstance();
        outState.putInt("home_style", accountManager.getHomeStyle());
        outState.putInt("near_style", accountManager.getNearStyle());
        outState.putBoolean("has_purchased_vip", accountManager.hasPurchasedVip());
        outState.putBoolean("has_purchased_youpiao", accountManager.hasPurchasedYoupiao());
    }

    private void initMessageLoader() {
        messageLoader = new MessageLoader(this);
        messageLoader.setListener(new MessageLoader.LoadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }
        });
        messageLoader.start();
    }

    public void refreshTabs() {
        if (isVestMode) {

        }
    }

    // 处理推送过来的intent
    private void handleNotifyIntent(Intent intent) {
        if (intent.getBooleanExtra("isNotify", false)) {
            final String type = intent.getStringExtra("type");
            String targetId = intent.getStringExtra("targetId");
            if (type.equals(Conversation.ConversationType.SYSTEM.getName().toLowerCase())) {
                intent.setClass(this, SystemMessageActivity.class);
                startActivity(intent);
            } else if (intent.getBooleanExtra("isExtentionMessage", false)){
                int extentionMessageType = intent.getIntExtra("extentionMessageType", 0);
                if (extentionMessageType == 3){
                    BeautyVisitedListActivity.start(sfApplication.getAppContext());
                }else if (extentionMessageType == 4){
                    ExtentionValue.FakeCallValueBean fakeCallBean = (ExtentionValue.FakeCallValueBean) getIntent().getSerializableExtra("fakeCallBean");
                }
            } else {
                String title = intent.getStringExtra("title");
                String url = intent.getStringExtra("url");
                Uri uri = Uri.parse("rong://" + getApplicationInfo().processName).buildUpon()
                        .appendPath("conversation").appendPath(type)
                        .appendQueryParameter("targetId", targetId)
                        .appendQueryParameter("title", title)
                        .appendQueryParameter("url", url)
                        .build();
                startActivity(new Intent("android.intent.action.VIEW", uri));
            }
        }
    }

    private void handleVoipIntent() {
        voipBean = (VoipBean) getIntent().getSerializableExtra("voipBean");
        if (voipBean != null){
            if ((voipCallPanel != null && voipCallPanel.isShowing()) || RoomManager.getInstance().isInRoom()){
                // 已经通话接受视频邀请或者已经在语音聊天室
                return;
            }
            View receiptView = this.findViewById(R.id.ic_phone_receipt);
            voipCallPanel = new VoipCallPanel(this, receiptView);
            voipCallPanel.showVoipCall(voipBean);
        }

        fakeCallBean = (ExtentionValue.FakeCallValueBean)getIntent().getSerializableExtra("fakeCallValueBean");
        if (fakeCallBean != null && (voipCallPanel == null || !voipCallPanel.isShowing())){
            View receiptView = this.findViewById(R.id.ic_phone_receipt);
            voipCallPanel = new VoipCallPanel(this, receiptView);
            voipCallPanel.showFakeCall(fakeCallBean);
        }
    }

    private void fetchNewFansCount() {
        new FansCountRequest(new ApiCallbacks.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                int newFansNum = result;
                if(fansBadge!=null && !isVestMode) {
                    if(newFansNum>0) {
                        if(newFansNum>99) {
                            fansBadge.setText("99+");
                        }else {
                            fansBadge.setText(newFansNum + "");
                        }
                        fansBadge.show();
                    }else {
                        fansBadge.hide();
                    }
                }
                sfApplication.getAppState().prefs.putInt("new_fans_num", newFansNum);
                sfApplication.getAppState().prefs.commit();
            }

            @Override
            public void onFailure(ApiException error) {
                ToastUtils.show(error.getMessage());
            }
        }).execute();
    }

    private void initTabItems() {
        tabItems = new ArrayList<>();
        if (isVestMode) {
            tabItems.add(new TabItem(getString(R.string.tab_recommend), R.drawable.tab_like_selector,
                    CheckStatusRecommendFragment.class));
            tabItems.add(new TabItem(getString(R.string.tab_dynamic), R.drawable.tab_dynamic_selector,
                    CheckstatusDynamicFragment.class));
            tabItems.add(new TabItem(getString(R.string.tab_message), R.drawable.tab_message_checkstatus_selector,
                    MessageFragment.class));
            tabItems.add(new TabItem(getString(R.string.tab_mine), R.drawable.tab_mine_checkstatus_selector,
                    MineCheckStatusFragment.class));
        } else {
            tabItems.add(new TabItem(tabChatTitle, R.drawable.tab_near_selector,
                    MainRecommendFregment.class));
            if (!isVestMode) {
                tabItems.add(new TabItem(tabLiveTitle, R.drawable.tab_live_chat_selector,
                        LiveChatFragment.class));
                tabItems.add(new TabItem(tabVoiceTitle, R.drawable.tab_voice_chat_selector,
                        VoiceChatFragment.class));
            }
            tabItems.add(new TabItem(tabMessageTitle, R.drawable.tab_message_selector,
                    com.zenvidor.hongyan.android.function.message.MessageFragment.class));
            tabItems.add(new TabItem(tabMineTitle, R.drawable.tab_mine_selector,
                    MineFragment.class));
        }
    }

    private void initTabHost() {
        tabHostLine = findViewById(R.id.tabhost_line);
        inflater = LayoutInflater.from(this);
        tabHost = (MyFragmentTabHost) findViewById(R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        tabHost.setOnTabChangedListener( new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                onTabSelected(tabId);
            }
        });
        currentTabTag = tabChatTitle;
        tabHost.getTabWidget().setDividerDrawable(null);
        if(currentTabTag.equals(tabLiveTitle) && !isVestMode) {
            tabHost.setBackgroundColor(ResourceUtils.getColor(R.color.live_tabhost_bg));
            tabHostLine.setVisibility(View.GONE);
        }else {
            tabHost.setBackgroundColor(ResourceUtils.getColor(R.color.white));
            tabHostLine.setVisibility(View.VISIBLE);
        }
        updateVideoChatTips();

        View inviteView = this.findViewById(R.id.voip_invitecall);
        inviteCallController = new InviteCallController(this);
        inviteCallController.bind(inviteView);

        chargeFirstView = (ImageView) findViewById(R.id.btn_charge_first);
        if(!AccountManager.getInstance().isFirstChargeAvailable()) {
            chargeFirstView.setVisibility(View.GONE);
        }
        chargeFirstView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaseActivity.start(getBaseContext(), 1, 0);
            }
        });

        if (isVestMode) {
            chargeFirstView.setVisibility(View.GONE);
            inviteCallController.hide();
            int count = tabItems.size();
            for (int i = 0; i < count; ++i) {
                TabItem item = tabItems.get(i);
                TabHost.TabSpec spec = tabHost.newTabSpec(item.getTag())
                        .setIndicator(createTabView(i));
                tabHost.addTab(spec, item.getFragmentClass(), null);
                bindTabClick(item.getTag());
            }
        }

        weakConfigCallback = new WeakActivityCallback(this, new ConfigLoader.ConfigCallback() {
            @Override
            public void onConfigLoaded(JSONObject jsonObject) {
                if (!isVestMode) {
                    if (jsonObject.has("tabs")) {
                        List<TabData> tabList = new Gson().fromJson(jsonObject.optString("tabs"),
                                new TypeToken<List<TabData>>() { }.getType());
                        if (tabItems != null) {
                            String defaultTag = null;
                            int count = tabList.size();
                            for (int i = 0; i < count && i < tabItems.size(); ++i) {
                                TabData tabData = tabList.get(i);
                                TabItem item = tabItems.get(i);
                                if (tabData.is_show == 1) {
                                    TabHost.TabSpec spec = tabHost.newTabSpec(item.getTag())
                                            .setIndicator(createTabView(i));
                                    tabHost.addTab(spec, item.getFragmentClass(), null);
                                    bindTabClick(item.getTag());
                                    if (tabData.is_default == 1) {
                                        defaultTag = item.getTag();
                                    }
                                }
                            }
                            final String tag = defaultTag;
                            tabHost.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (tag != null) {
                                        switchToTab(tag);
                                    }
                                }
                            });
                        }
                    } else {
                        initDefaultTabs();
                    }
                }
            }

            @Override
            public void onConfigFailed() {
                if (!isVestMode) {
                    initDefaultTabs();
                }
            }
        });
        weakConfigCallback.register();
    }

    private void initDefaultTabs() {
        String[] defaultTabTags = {tabChatTitle, tabVoiceTitle, tabMessageTitle, tabMineTitle};
        for (int i = 0; i < defaultTabTags.length; ++i) {
            String tag = defaultTabTags[i];
            TabItem item = tabItems.get(tabTagToIndex.get(tag));
            TabHost.TabSpec spec = tabHost.newTabSpec(tag)
                    .setIndicator(createTabViewByTag(tag));
            tabHost.addTab(spec, item.getFragmentClass(), null);
            bindTabClick(item.getTag());
        }
    }

    public void updateVideoChatTips() {
        videoChatTips = (RelativeLayout) findViewById(R.id.rl_video_chat_tips);
        final SharedPrefs videoChatTipsPrefs = SharedPrefs.open(this, "video_chat_tips", Context.MODE_PRIVATE);
        final boolean hasShown = videoChatTipsPrefs.getBoolean("key_video_chat_tips"
                + AccountManager.getInstance().getUser().getUid(), false);
        if(hasShown || isVestMode || !currentTabTag.equals(tabLiveTitle)) {
            videoChatTips.setVisibility(View.GONE);
        }else {
            videoChatTips.setVisibility(View.VISIBLE);
            videoChatTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoChatTips.setVisibility(View.GONE);
                    videoChatTipsPrefs.putBoolean("key_video_chat_tips"
                            + AccountManager.getInstance().getUser().getUid(), true);
                    videoChatTipsPrefs.commit();
                }
            });
        }
    }

    private void onTabSelected(String tabId){
        for (int i = 0; i < tabItems.size(); ++i) {
            TabItem item = tabItems.get(i);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(item.getTag());
            if (fragment != null) {
                if (!item.getTag().equals(tabId)){
                    ((BaseFragment) fragment).onTabLeave();
                }
                if(!tabId.equals(tabChatTitle) && !tabId.equals(tabMessageTitle)
                        && !tabId.equals(tabLiveTitle) && !tabId.equals(tabVoiceTitle)) {
                    chargeFirstView.setVisibility(View.GONE);
                }
                if (!tabId.equals(currentTabTag)) {

                    if(currentTabTag.equals(tabLiveTitle) && !isVestMode){
                        tabHost.setBackgroundColor(ResourceUtils.getColor(R.color.white));
                        tabHostLine.setVisibility(View.VISIBLE);
                    } else if(tabId.equals(tabLiveTitle) && !isVestMode){
                        tabHost.setBackgroundColor(ResourceUtils.getColor(R.color.live_tabhost_bg));
                        tabHostLine.setVisibility(View.GONE);
                    }

                    currentTabTag = tabId;

                    // 统计
                    if(tabId.equals(tabChatTitle)) {
                        EventTracker.onEvent(this, "tuijian_btn");
                    } else if(tabId.equals(tabVoiceTitle)) {
                        EventTracker.onEvent(this, "tuijian_xingnvlang_btn");
                    }else if(tabId.equals(tabMessageTitle)) {
                        EventTracker.onEvent(this, "im_btn");
                    }else if(tabId.equals(tabMineTitle)) {
                        EventTracker.onEvent(this, "my_btn");
                    }

                    // 如果是消息界面，需要清零
                    if(tabId.equals(tabMessageTitle)) {
                        isInImMainPage=false;
                        clearUnreadNotify();
                    }else {
                        isInImMainPage=true;
                    }
                }
            }
        }
    }

    private void clearUnreadNotify() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    private View createTabView(int position) {
        final View view = inflater.inflate(R.layout.tab_item_view, null);
        ImageView icon = (ImageView) view.findViewById(R.id.imageview);
        icon.setImageResource(tabItems.get(position).getIcon());
        TextView tv = (TextView) view.findViewById(R.id.textview);
        tv.setText(tabItems.get(position).getTag());
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.lineartlayout);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setTag(tabItems.get(position).getTag());
        Integer index = tabTagToIndex.get(view.getTag());
        switch (index == null ? -1 : index) {
            case 0:
                view.setTag(tabChatTitle);
                break;
            case 1:
                view.setTag(tabLiveTitle);
                break;
            case 2:
                view.setTag(tabVoiceTitle);
                break;
            case 3:
                view.setTag(tabMessageTitle);
                imBadge = new BadgeView(MainActivity.this,
                        linearLayout);
                imBadge.setLayoutParams(lp);
                imBadge.setTextSize(10.0f);
                imBadge.setGravity(Gravity.CENTER);
                imBadge.setBackgroundResource(R.drawable.rc_unread_count_bg);
                imBadge.setBadgePosition(2);
                imBadge.setMargin(0, 3);
                break;
            case 4:
                view.setTag(tabMineTitle);
                fansBadge = new BadgeView(MainActivity.this,
                        linearLayout);
                fansBadge.setLayoutParams(lp);
                fansBadge.setTextSize(10.0f);
                fansBadge.setGravity(Gravity.CENTER);
                fansBadge.setBackgroundResource(R.drawable.rc_unread_count_bg);
                fansBadge.setBadgePosition(2);
                fansBadge.setMargin(0, 3);
                break;
            default:
                break;
        }

        return view;
    }

    private View createTabViewByTag(String tag) {
        return createTabView(tabTagToIndex.get(tag));
    }

    private void switchToTab(String tabId) {
        if (tabId != null) {
            if(tabHost.getCurrentTabTag()!=null && tabHost.getCurrentTabTag().equals(tabLiveTitle) && !isVestMode){
                tabHost.setBackgroundColor(ResourceUtils.getColor(R.color.white));
                tabHostLine.setVisibility(View.VISIBLE);
            }else if(tabId.equals(tabLiveTitle) && !isVestMode){
                tabHost.setBackgroundColor(ResourceUtils.getColor(R.color.live_tabhost_bg));
                tabHostLine.setVisibility(View.GONE);
            }
            tabHost.setCurrentTabByTag(tabId);
        }
    }

    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        long time = System.currentTimeMillis();
        if (time - lastBackPressTime > 1000) {
            ToastUtils.show(R.string.double_tap_to_exit);
            lastBackPressTime = time;
        } else {
            finish();
            super.onBackPressed();
        }
    }

    private void bindTabClick(final String tag) {
        int count = tabHost.getTabWidget().getChildCount();
        for (int i = 0; i < count; ++i) {
            final View view = tabHost.getTabWidget().getChildAt(i);
            if (view.getTag().toString().equals(tag)) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tabHost.setCurrentTabByTag(tag);
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                        if (fragment != null && fragment instanceof BaseFragment) {
                            if (resumeTabTag != null && tag.equals(resumeTabTag)) {
                                ((BaseFragment) fragment).onTabReselect();
                            }
                            ((BaseFragment) fragment).onTabEnter();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sfApplication.getAppState().setForeground(false);
        pauseTimestamp = System.currentTimeMillis();
        if (RongIM.getInstance() != null){

            RongIM.getInstance().setOnReceiveUnreadCountChangedListener(RongHelper.getUnreadListener());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        long resumeTimestamp = System.currentTimeMillis();
        if (pauseTimestamp > 0 && resumeTimestamp - pauseTimestamp > backgroundTimeout) {
            resumeTabTag = currentTabTag;
        }
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            Conversation.ConversationType[] conversationTypes = {
                    Conversation.ConversationType.PRIVATE,
                    Conversation.ConversationType.PUBLIC_SERVICE,
                    Conversation.ConversationType.SYSTEM
            };
            RongIM.getInstance().setOnReceiveUnreadCountChangedListener(RongHelper.getUnreadListener(), conversationTypes);
        }

        if(versionChecker == null){
            versionChecker = new VersionChecker(this);
        }else {
            AppVersionBean versionBean = versionChecker.getVersion();
            if(versionBean!=null && versionBean.getForce() == 1)
            {
                versionChecker.forceUpdate();
            }
        }

        if (voipCallPanel != null){
            voipCallPanel.refresh();
        }

        refreshTabs();
    }


    public void onEventMainThread(LiveEvent event) {
        switchToTab(tabChatTitle);
        TabItem item = tabItems.get(0);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(item.getTag());
        if(fragment!=null) {
        }
    }

    public void onEventMainThread(MessageEvent messageEvent){
        switchToTab(tabMessageTitle);
    }

    public void onEventMainThread(FansEvent fansEvent) {
        if(fansEvent.type==2) {
            // 将红点清空
            if (fansBadge != null) {
                fansBadge.hide();
            }
        }else {
            int newFansNum = sfApplication.getAppState().prefs.getInt("new_fans_num", 0);
            if(fansBadge!=null && !isVestMode) {
                if(newFansNum>0) {
                    if(newFansNum>99) {
                        fansBadge.setText("99+");
                    }else {
                        fansBadge.setText(newFansNum + "");
                    }
                    fansBadge.show();
                }else {
                    fansBadge.hide();
                }
            }
        }
    }

    public void onEventMainThread(ExtentionValue.FakeCallValueBean fakeCallValueBean){
        if (voipCallPanel != null && voipCallPanel.isShowing()){
            return;
        }
        fakeCallBean = fakeCallValueBean;
        View receiptView = this.findViewById(R.id.ic_phone_receipt);
        voipCallPanel = new VoipCallPanel(this, receiptView);
        voipCallPanel.showFakeCall(fakeCallBean);
        if (inviteCallController != null){
            inviteCallController.setCallShowing(true);
        }
    }

    public void onEventMainThread(VoipBean voipBean) {
        if ((voipCallPanel != null && voipCallPanel.isShowing()) || (ActivityStack.getInstance().getTopActivity() instanceof ChatRoomActivity)){
            // 弹出过窗口或者已在语音聊天室
            return;
        }
        fakeCallBean = null;
        View receiptView = this.findViewById(R.id.ic_phone_receipt);
        voipCallPanel = new VoipCallPanel(this, receiptView);
        voipCallPanel.showVoipCall(voipBean);
        if (inviteCallController != null){
            inviteCallController.setCallShowing(true);
        }
    }

    public void onEventMainThread(TabSwitchEvent switchEvent) {
        if (tabHost != null){
            if (switchEvent.getTag() == null){
                switchToTab(tabIndexToTag.get(switchEvent.getIndex()));
            } else {
                switchToTab(switchEvent.getTag());
            }
        }
    }

    public void onEventMainThread(BuyEvent buy) {
        if(voipCallPanel != null && voipCallPanel.isShowing() && fakeCallBean != null) {
            voipCallPanel.dismiss();
        }

        boolean isChatFriendTab = currentTabTag.equals(tabChatTitle) && BuyConfig.buyType == 37;
        boolean isLiveTab = currentTabTag.equals(tabLiveTitle);
        if (isChatFriendTab || isLiveTab) {
            BuyManager.getInstance().showDialog(this, 1);
        }
    }

    public void onEventMainThread(HangupEvent hangupEvent){
        if (voipCallPanel != null && voipCallPanel.isShowing()){
            voipCallPanel.setCalling(false);
            voipCallPanel.dismiss();
        }
    }

    public void onEventMainThread(BuyVipingEvent vipingEvent) {
        if (voipCallPanel != null){
            voipCallPanel.onBuyingVip();
        }
    }

    public void onEventMainThread(InviteCallEvent inviteCallEvent){
        if (inviteCallController != null){
            inviteCallController.onInviteCall();
        }
    }

    public void onEventMainThread(BuyHongyanbiSuccessEvent buyHongyanbiSuccessEvent) {
        if (buyHongyanbiSuccessEvent.isSuccess()) {
            if(AccountManager.getInstance().isFirstChargeAvailable()) {
                AccountManager.getInstance().setFirstChargeAvailable(false);
                chargeFirstView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        ChatRoomService.setRunning(false);
        ChatRoomService.setRunning(this, false);
        super.onDestroy();

        weakConfigCallback = null;
        tabItems = null;
        imBadge = null;
        fansBadge = null;
        unreadCountListener = null;
        userInfoProvider = null;
        RongIM.setUserInfoProvider(null, false);
        RongHelper.setUnreadListener(null);
        RongHelper.setUserInfoProvider(null);
        sfApplication.unregister(this);

        PlanTaskManager.stop();
        SessionManager.getInstance(sfApplication.getAppState()).stop();

        //清空还未处理的新粉丝信息
        sfApplication.getAppState().prefs.putInt("new_fans_num", 0);
        sfApplication.getAppState().prefs.commit();
        if (pendingTask != null) {
            pendingTask = null;
        }
        if (messageLoader != null) {
            messageLoader.stop();
        }
        MessageConnection.getInstance().disconnect();
        ResourceRecycler.getInstance().release();
        if (voipCallPanel != null) {
            voipCallPanel.dismiss();
        }
        if (inviteCallController != null){
            inviteCallController.release();
        }

        AccountManager.getInstance().setVipPopupShown(false);
        AccountManager.getInstance().setBuyPopupShown(false);
    }

    private RongIM.UserInfoProvider userInfoProvider = new RongIM.UserInfoProvider() {
        @Override
        public UserInfo getUserInfo(String userId) {
            if (!TextUtils.isEmpty(userId)) {
                List<String> users = new ArrayList<>();
                users.add(userId);
                new UserInfoRequest(users, new ApiCallbacks.ResultCallback<Map<String, HongyanImUserInfo>>() {
                    @Override
                    public void onSuccess(Map<String, HongyanImUserInfo> result) {
                        if (result != null) {
                            for (Map.Entry<String, HongyanImUserInfo> entry : result.entrySet()) {
                                HongyanImUserInfo value = entry.getValue();
                                if (value != null) {
                                    Uri headerUri = value.getHeader() == null ? null : Uri.parse(value.getHeader());
                                    UserInfo userInfo = new UserInfo(value.getUserId(), value.getNickname(), headerUri);
                                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(ApiException error) {

                    }
                }).execute();
            }
            return null;
        }
    };

    private RongIM.OnReceiveUnreadCountChangedListener unreadCountListener = new RongIM.OnReceiveUnreadCountChangedListener() {
        @Override
        public void onMessageIncreased(int count) {
            if(AccountManager.getInstance().isVestMode()) {
                return;
            }

            if (imBadge != null) {
                SharedPrefs sharedPrefs = SharedPrefs.open(MainActivity.this, "preference_im", Activity.MODE_PRIVATE);
                int whoSeeMeUnreadCount = sharedPrefs.getInt("who_see_me_unread_count"+AccountManager.getInstance().getUser().getUid(), 0);
                count += whoSeeMeUnreadCount;
                if(count <= 0) {
                    // 红点清零
                    imBadge.hide();
                } else  {
                    // 显示红点
                    if(count>99) {
                        imBadge.setText("99+");
                    }else {
                        imBadge.setText(count + "");
                    }
                    imBadge.show();
                }
            }
            // 发送消息更新消息列表
            RoomUpdateEvent updateEvent = new RoomUpdateEvent();
            updateEvent.setUnreadCount(count);

            sfApplication.unreadTotal = count;
            sfApplication.postEvent(updateEvent);
        }
    };

    private class TabData implements IBean {
        private int is_show;
        private int is_default;

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }
    }

    private class WeakActivityCallback implements ConfigLoader.ConfigCallback {
        private WeakReference<MainActivity> activityRef;
        private ConfigLoader.ConfigCallback callback;

        public WeakActivityCallback(MainActivity activity, ConfigLoader.ConfigCallback callback) {
            this.activityRef = new WeakReference<>(activity);
            this.callback = callback;
        }

        public void register() {
            ConfigLoader.getInstance().register(this);
        }

        @Override
        public void onConfigLoaded(JSONObject jsonObject) {
            if (activityRef.get() != null) {
                this.callback.onConfigLoaded(jsonObject);
            }
        }

        @Override
        public void onConfigFailed() {
            if (activityRef.get() != null) {
                this.callback.onConfigFailed();
            }
        }
    }
}
