/*
 * Shows the contribution ranking of one room: the top three entries fill fixed podium views and
 * the rest go to a list. start passes the room id as an intent extra, and onCreate reads it, binds
 * the views and starts a ContributionRankLoader with this activity, which implements the result
 * callback. onSuccess splits the returned ranks between the podium and the adapter, and onFailure
 * shows the error as a toast; both do nothing once the activity is finishing.
 */
package com.zenvidor.hongyan.android.function.contributionrank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.utils.BadgeResources;
import com.zenvidor.hongyan.android.utils.ImageLoader;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks.ResultCallback;
import com.zenvidor.hongyan.android.utils.http.ApiException;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 贡献排行榜
 */
public class ContributionRankActivity extends SystemBarTintActivity implements ResultCallback<ContributionRankBean> {

    private SimpleActionBar actionBar;
    private RecyclerView recyclerView;
    private CircleImageView topAvatar, secondAvatar, thirdAvatar;
    private ImageView secondBadge, topBadge, thirdBadge;
    private TextView topName, secondName, thirdName;
    private TextView topContribution, secondContribution, thirdContribution;
    private ContributionRankAdapter adapter;
    private String roomId;
    private ContributionRankLoader loader;

    /**
     * The "roomId" key must match the one onCreate reads.
     */
    public static void start(Context context, String roomId) {
        Intent intent = new Intent(context, ContributionRankActivity.class);
        intent.putExtra("roomId", roomId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the activity is started without the extra.
        roomId = getIntent().getStringExtra("roomId");
        setContentView(R.layout.activity_contribution_rank);
        // Must follow setContentView, since it looks up the title bar in the inflated layout.
        initActionBar();
        recyclerView = (RecyclerView) findViewById(R.id.rv_contribution_rank);
        topAvatar = (CircleImageView) findViewById(R.id.iv_top);
        secondAvatar = (CircleImageView) findViewById(R.id.iv_second);
        thirdAvatar = (CircleImageView) findViewById(R.id.iv_third);
        secondBadge = (ImageView) findViewById(R.id.iv_sec_badge);
        topBadge = (ImageView) findViewById(R.id.iv_top_badge);
        thirdBadge = (ImageView) findViewById(R.id.iv_third_badge);
        secondContribution = (TextView) findViewById(R.id.tv_sec_contribution);
        topContribution = (TextView) findViewById(R.id.tv_top_contribution);
        thirdContribution = (TextView) findViewById(R.id.tv_third_contribution);
        topName = (TextView) findViewById(R.id.tv_top_name);
        secondName = (TextView) findViewById(R.id.tv_sec_name);
        thirdName = (TextView) findViewById(R.id.tv_third_name);

        adapter = new ContributionRankAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Runs after all views and the adapter are set, since onSuccess writes to them.
        loadRank();
    }

    private void initActionBar() {
        actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setTitle(getString(R.string.contribution_rank_title));
        actionBar.setMenuItemPaddingLeft(0);
        // The action bar's menu item closes the screen.
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContributionRankActivity.this.finish();
            }
        };
        // The action bar and, from KitKat on, the status bar tint both take the transparent colour
        // resource.
        actionBar.setBackgroundColor(getResources().getColor(R.color.transparent_all_percent));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            tintManager.setStatusBarTintResource(R.color.transparent_all_percent);
        }
        actionBar.setOnMenuItemClickListener(listener);
    }

    private void loadRank() {
        loader = new ContributionRankLoader(this, roomId);
        loader.execute();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onSuccess(ContributionRankBean result) {
        // Skips all view updates when the result arrives after finish has been called.
        if (!isFinishing()) {
            // Ranks are used in the order returned: indexes 0 to 2 fill the top, second and third
            // views and index 3 onward goes to the list, so with five ranks the list holds two
            // rows.
            List<ContributionRankBean.ContributionRank> ranks = result.getData();
            List<ContributionRankBean.ContributionRank> rankList = new ArrayList<>();
            // With fewer than three ranks the unused podium views keep their layout state and the
            // list is set empty.
            for (int i = 0; i < ranks.size(); i++) {
                ContributionRankBean.ContributionRank r = ranks.get(i);
                switch (i) {
                    case 0:
                        ImageLoader.displayImage(ApiUrls.getSizedImageUrl(r.getAvatar(), 150, 150), topAvatar);
                        setBadge(r.getRole(), topBadge, r.getLevel());
                        topName.setText(r.getNickname());
                        // The contribution_price string is formatted with the consume value.
                        topContribution.setText(String.format(getString(R.string.contribution_price), r.getConsume()));
                        break;
                    case 1:
                        ImageLoader.displayImage(ApiUrls.getSizedImageUrl(r.getAvatar(), 150, 150), secondAvatar);
                        setBadge(r.getRole(), secondBadge, r.getLevel());
                        secondName.setText(r.getNickname());
                        secondContribution.setText(String.format(getString(R.string.contribution_price), r.getConsume()));
                        break;
                    case 2:
                        ImageLoader.displayImage(ApiUrls.getSizedImageUrl(r.getAvatar(), 150, 150), thirdAvatar);
                        setBadge(r.getRole(), thirdBadge, r.getLevel());
                        thirdName.setText(r.getNickname());
                        thirdContribution.setText(String.format(getString(R.string.contribution_price), r.getConsume()));
                        break;
                    default:
                        rankList.add(r);
                }
            }
            adapter.setItems(rankList);
        }
    }

    /**
     * Role 0 gets a user level badge only for a level above 0, any other role gets a beauty level
     * badge for a level of 0 or more; otherwise the badge's visibility is left as it was.
     */
    private void setBadge(int role, ImageView badge, int level) {
        if (role == 0) {
            if (level > 0) {
                badge.setVisibility(View.VISIBLE);
                badge.setBackgroundResource(BadgeResources.getUserLevelBadge(level));
            }
        } else {
            if (level >= 0) {
                badge.setVisibility(View.VISIBLE);
                badge.setBackgroundResource(BadgeResources.getBeautyLevelBadge(level));
            }
        }
    }

    @Override
    public void onFailure(ApiException exception) {
        if (!isFinishing()) {
            // The toast shows the exception's toString text.
            ToastUtils.show(exception.toString());
        }
    }
}
