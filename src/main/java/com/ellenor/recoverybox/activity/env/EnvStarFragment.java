/*
 * Shows the user's area ranking, an image banner and a paged ranking list that loads more on pull
 * up and reloads on pull down. bindData sets up the adapter over dataList, sends one request for
 * the ranking header and banner, then calls requestData for the first page; the two requests run
 * separately and each updates only its own views. requestData always reads the shared pageIndex,
 * which the pull listeners set before calling it and the fail path may step back. The banner
 * cycles only while the fragment is resumed.
 */
package com.ellenor.recoverybox.activity.env;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotro.util.UIUtils;
import com.cyrotro.util.ViewFindUtils;
import com.cyrotro.util.async.entity.BaseEntity;
import com.cyrotro.view.banner.ImageBannerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ellenor.recoverybox.BaseFragment;
import com.ellenor.recoverybox.BrowserActivity;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.adapter.RankingAdapter;
import com.ellenor.recoverybox.entity.ImageData;
import com.ellenor.recoverybox.entity.RankingDataEntity;
import com.ellenor.recoverybox.entity.RankingListEntity;
import com.ellenor.recoverybox.entity.RankingListItemData;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;
import com.ellenor.recoverybox.util.Constants;
import com.ellenor.recoverybox.util.PopWindowUtils;
import com.ellenor.recoverybox.util.async.AsyncHelper;

import java.util.ArrayList;

/**
 * Fragment: 环保之星
 *
 */
public class EnvStarFragment extends BaseFragment {

	private PullToRefreshListView ptf_lv_ranking;
	private ListView lv_ranking;
	private ImageBannerView bannerView;
	private TextView tv_env_star_rank;
	/**
	 * Same list object the adapter holds, so rows change by clearing or appending here and then
	 * calling notifyDataSetChanged.
	 */
	private ArrayList<RankingListItemData> dataList;
	private RankingAdapter rankingAdapter;

	/**
	 * Banner image URLs, built in the same order as imgList so a banner position indexes the
	 * matching entry.
	 */
	private ArrayList<String> mHeaderImageUrl;
	protected ArrayList<ImageData> imgList;

	/**
	 * 1-based page number sent with each list request; reset to 1 on pull down and raised by one
	 * on pull up.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;

	@Override
	protected int getViewResourceId() {
		return R.layout.fragment_env_star;
	}

	@Override
	protected void initViews(View contentView) {
		bannerView = ViewFindUtils.find(contentView, R.id.iv_banner);
		ptf_lv_ranking = ViewFindUtils.find(contentView, R.id.ptf_lv_ranking);

		// BOTH enables pull down (reload page 1) and pull up (next page); the pull-up footer
		// labels are later swapped to show when a page came back empty.
		ptf_lv_ranking.setMode(PullToRefreshBase.Mode.BOTH);
		ptf_lv_ranking.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
		ptf_lv_ranking.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		ptf_lv_ranking.getLoadingLayoutProxy().setReleaseLabel("加载中...");
		ptf_lv_ranking.setPullToRefreshOverScrollEnabled(false);
		lv_ranking = ptf_lv_ranking.getRefreshableView();
		
		tv_env_star_rank = ViewFindUtils.find(contentView, R.id.tv_env_star_rank);

		bannerView.setBannerGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
	}

	@Override
	protected void bindData() {
		dataList = new ArrayList<RankingListItemData>();

		rankingAdapter = new RankingAdapter(getBaseActivity(), dataList);
		lv_ranking.setAdapter(rankingAdapter);

		AsyncHelper.getRanking(getBaseActivity().getTAG(), getBaseActivity().new CommAsyncUICallback<RankingDataEntity>(null) {
			@Override
			public void onExcuteSuccess(RankingDataEntity result) {
				super.onExcuteSuccess(result);
				
				tv_env_star_rank.setText("您所在 "+result.getData().getAreaName()+" 排名:"+result.getData().getRanking()+"名");
				
				mHeaderImageUrl = new ArrayList<String>();
				// A null imgList leaves mHeaderImageUrl empty, so the banner gets an empty list
				// rather than null.
				imgList = result.getData().getImgList();
				if (imgList != null) {
					for (ImageData imageData : imgList) {
						mHeaderImageUrl.add(imageData.getImgUrl());
					}
				}
				

				bannerView.setImageResources(mHeaderImageUrl, new ImageBannerView.ImageCycleViewListener() {
					@Override
					public void onImageClick(int position, View imageView) {
						if (null == imgList || imgList.isEmpty()) {
							return;
						}
						// Folds the banner position into the list's range, e.g. position 7 with 3
						// images picks index 1.
						position = position % imgList.size();
						Intent intent = new Intent(getBaseActivity(), BrowserActivity.class);
						intent.putExtra(Constants.KEY_EXTRA_TARGET_URL, imgList.get(position).getLinkUrl());
						startActivity(intent);
					}

					@Override
					public void displayImage(String imageURL, ImageView imageView) {
						// mHeaderImageUrl keeps the URLs as received; prepareImgUrl is applied
						// only here, at display time.
						imageURL = AsyncHelper.prepareImgUrl(imageURL);
						UIUtils.syncLoadImg(getBaseActivity(), imageView, imageURL);
					}
				});

			}
		});

		requestData();
	}

	@Override
	protected void addListeners(View contentView) {
		contentView.findViewById(R.id.iv_more).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				PopWindowUtils.showTopMenu(getBaseActivity(), v);
			}
		});

		ptf_lv_ranking.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex = 1;
				requestData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex++;
				requestData();
			}
		});
	}

	/**
	 * 请求数据
	 */
	protected void requestData() {
		AsyncHelper.getRankingList(getBaseActivity().getTAG(), String.valueOf(pageIndex), String.valueOf(pageSize), getBaseActivity().new CommAsyncUICallback<RankingListEntity>(null) {
			@Override
			public void onPostExcute() {
				super.onPostExcute();
				// Stops the pull indicator once the request ends, so the list can be pulled again.
				ptf_lv_ranking.onRefreshComplete();
			}

			@Override
			public void onExcuteFail(BaseEntity result) {
				super.onExcuteFail(result);
				// A failed page is asked for again by the next pull up; -2 re-sends this same page.
				if (pageIndex > 1 && -2 != result.getCode()) {
					pageIndex--;
				}
			}

			@Override
			public void onExcuteSuccess(RankingListEntity result) {
				super.onExcuteSuccess(result);

				// Page 1 replaces the list, whether it comes from the first load or a pull down;
				// later pages append.
				if (pageIndex == 1) {
					dataList.clear();
				}

				ArrayList<RankingListItemData> data = result.getData().getRankingList();

				// An empty page marks the end only in the footer labels; pageIndex has already
				// advanced, so another pull up asks for the following page.
				if (data.isEmpty()) {
					ptf_lv_ranking.getLoadingLayoutProxy(false, true).setReleaseLabel("数据已全部加载");
					ptf_lv_ranking.getLoadingLayoutProxy(false, true).setRefreshingLabel("数据已全部加载");
				} else {
					ptf_lv_ranking.getLoadingLayoutProxy(false, true).setReleaseLabel("加载中...");
					ptf_lv_ranking.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中...");
				}

				dataList.addAll(data);
				rankingAdapter.notifyDataSetChanged();

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Banner cycling follows the fragment's visibility: it is started in onResume and
		// pushImageCycle is called in onPause.
		bannerView.startImageCycle();
	}

	@Override
	public void onPause() {
		super.onPause();
		bannerView.pushImageCycle();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		bannerView.destroyDrawingCache();
	}
}
