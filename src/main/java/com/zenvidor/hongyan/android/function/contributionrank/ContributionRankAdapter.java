/*
 * Supplies the list rows of the contribution ranking, one row per rank below the top three.
 * setItems swaps in the list and redraws, and each bound row shows the avatar, a rank number, the
 * nickname, the formatted contribution and a role-dependent level badge.
 */
package com.zenvidor.hongyan.android.function.contributionrank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.utils.BadgeResources;
import com.zenvidor.hongyan.android.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 贡献排行榜
 */
public class ContributionRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts empty so getItemCount is 0 before setItems; setItems stores the given list itself
     * rather than a copy.
     */
    private List<ContributionRankBean.ContributionRank> items;

    public ContributionRankAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * A null list would make getItemCount throw.
     */
    public void setItems(List<ContributionRankBean.ContributionRank> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_contribution, parent, false);
        return new ContributionRankViewHolder(v);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            ContributionRankViewHolder h = (ContributionRankViewHolder) holder;
            // Position 0 holds the fourth-ranked entry, so it shows 4 and position 6 shows 10.
            ContributionRankBean.ContributionRank item = items.get(position);
            ImageLoader.displayImage(ApiUrls.getSizedImageUrl(item.getAvatar(), 150, 150), h.avatarView);
            // the first three ranks are shown above the list
            h.countView.setText(Integer.toString(position + 4));
            h.nameView.setText(item.getNickname());
            h.priceView.setText(String.format(context.getResources().getString(R.string.contribution_price), item.getConsume()));
            // Unlike the podium views, the badge is always set, with no level check and no
            // visibility change.
            if (item.getRole() == 0) {
                h.badgeView.setBackgroundResource(BadgeResources.getUserLevelBadge(item.getLevel()));
            } else {
                h.badgeView.setBackgroundResource(BadgeResources.getBeautyLevelBadge(item.getLevel()));
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        context = null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row so binding needs no findViewById.
     */
    private class ContributionRankViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatarView;
        public ImageView badgeView;
        public TextView countView;
        public TextView nameView;
        public TextView priceView;

        public ContributionRankViewHolder(View itemView) {
            super(itemView);
            countView = (TextView) itemView.findViewById(R.id.tv_contribution_count);
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_contribution_icon);
            badgeView = (ImageView) itemView.findViewById(R.id.iv_contribution_badge);
            nameView = (TextView) itemView.findViewById(R.id.tv_contribution_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_contribution_price);
        }
    }
}
