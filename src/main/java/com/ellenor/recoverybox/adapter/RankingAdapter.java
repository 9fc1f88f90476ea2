/*
 * Supplies ranking rows to a list widget from a list of RankingListItemData passed in by the
 * caller. getCount and getItem read that list directly, so changes the caller makes to it show
 * once the list is told to refresh. getView reuses recycled rows through a ViewHolder kept in each
 * view's tag. It then fills in the nickname with a gender label, the level and points text, and a
 * rank image for the first three rows, and hands the avatar URL to AsyncHelper.
 */
package com.ellenor.recoverybox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotro.util.ViewFindUtils;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.entity.RankingListItemData;
import com.ellenor.recoverybox.util.async.AsyncHelper;

import java.util.ArrayList;

public class RankingAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list, kept by reference rather than copied; it must be non-null before the list
     * first asks for getCount.
     */
    private ArrayList<RankingListItemData> dataList;

    public RankingAdapter(Context context, ArrayList<RankingListItemData> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its child views are looked up once; a recycled row takes the
        // holder from its tag and skips those lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ranking, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_star_name = ViewFindUtils.find(convertView, R.id.tv_star_name);
            viewHolder.tv_star_level = ViewFindUtils.find(convertView, R.id.tv_star_level);
            viewHolder.tv_star_jifen = ViewFindUtils.find(convertView, R.id.tv_star_jifen);
            viewHolder.iv_rank_index = ViewFindUtils.find(convertView, R.id.iv_rank_index);
            viewHolder.iv_star_header = ViewFindUtils.find(convertView, R.id.iv_star_header);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RankingListItemData item = dataList.get(position);

        String gender = item.getSex();
        // Sex "1" gives the male label, "2" the female label, and anything else, including null,
        // the unknown label; calling equals on the literal keeps a null sex from throwing.
        viewHolder.tv_star_name.setText(item.getNickName() + " " + ("1".equals(gender) ? "男" : "2".equals(gender)? "女" : "未知"));
        viewHolder.tv_star_level.setText("环保达人" + item.getLevelName() + "级");
        viewHolder.tv_star_jifen.setText(item.getTotalJifen());
        // Positions 0, 1 and 2 get their own rank image. Every other position has to set GONE
        // explicitly, because a recycled view may still show the badge from an earlier top-three
        // row.
        if (position == 0) {
            viewHolder.iv_rank_index.setVisibility(View.VISIBLE);
            viewHolder.iv_rank_index.setImageResource(R.drawable.ic_rank_no_1);
        } else if (position == 1) {
            viewHolder.iv_rank_index.setVisibility(View.VISIBLE);
            viewHolder.iv_rank_index.setImageResource(R.drawable.ic_rank_no_2);
        } else if (position == 2) {
            viewHolder.iv_rank_index.setVisibility(View.VISIBLE);
            viewHolder.iv_rank_index.setImageResource(R.drawable.ic_rank_no_3);
        } else {
            viewHolder.iv_rank_index.setVisibility(View.GONE);
        }
        // Runs on every bind, recycled rows included, so the reused image view is pointed at this
        // row's URL each time.
        AsyncHelper.syncLoadImg(this.context, viewHolder.iv_star_header, item.getHeadImgUrl());

        return convertView;
    }

    /**
     * Caches the child views of one inflated row so rebinding skips findViewById.
     */
    private static final class ViewHolder {
        TextView tv_star_name;
        TextView tv_star_jifen;
        TextView tv_star_level;
        ImageView iv_star_header;
        ImageView iv_rank_index;
    }
}
