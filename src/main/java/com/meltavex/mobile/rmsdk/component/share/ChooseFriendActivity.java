/*
 * Screen for picking friends to mention. It loads friend rows into a FriendListView through
 * GetFriendListTask, lets the user jump by initial with a side index or reload by pulling down,
 * and returns the text from the AtEditBox to the calling activity. init wires all views and
 * listeners first, handing the list view the indicator and edit box before any data arrives;
 * onCreate then creates the cache manager and starts the first load.
 */
package com.meltavex.mobile.rmsdk.component.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.rmsdk.component.share.utils.CacheManager;
import com.meltavex.mobile.rmsdk.component.share.views.AtEditBox;
import com.meltavex.mobile.rmsdk.component.share.views.FriendListView;
import com.meltavex.mobile.rmsdk.component.share.views.FriendListView.FriendItemData;
import com.meltavex.mobile.rmsdk.component.share.views.PullableLayout;
import com.meltavex.mobile.rmsdk.component.share.views.PullableLayout.PullRefreshListener;
import com.meltavex.mobile.rmsdk.core.utils.ResourcesUtils;

/**
 * 选择好友的界面
 * 
 */
public class ChooseFriendActivity extends Activity {
	/**
	 * 返回按钮
	 */
	private Button mBtnBack;
	/**
	 * 完成按钮
	 */
	private Button mBtnDone;
	/**
	 * 当前的index
	 */
	private TextView mIndicator;
	/**
	 * 下拉刷新的布局
	 */
	private PullableLayout mPullLayout;
	/**
	 * 右侧速查index
	 */
	private LinearLayout mSpeedIndex;
	/**
	 * 好友的列表view
	 */
	private FriendListView mFriendListView;
	/**
	 * @好友的输入框
	 */
	private AtEditBox mEtAt;

	private CacheManager mCacheManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourcesUtils.getLayoutId(this, "renren_choosefriend"));
		init();
		// Assigning this after init works because the refresh listener reads it only when a
		// pull-refresh fires, which happens after onCreate has returned.
		mCacheManager = CacheManager.getInstance(this);
		getFriendList();
	}

	private void init() {
		mBtnBack = (Button) findViewById(ResourcesUtils.getIdId(this,
				"renren_share_choose_btnback"));
		mBtnDone = (Button) findViewById(ResourcesUtils.getIdId(this,
				"renren_share_choose_btndone"));
		mIndicator = (TextView) findViewById(ResourcesUtils.getIdId(this,
				"renren_share_choose_indicator"));
		mPullLayout = (PullableLayout) findViewById(ResourcesUtils.getIdId(this,
				"renren_share_pullalbelayout"));
		mEtAt = (AtEditBox) findViewById(ResourcesUtils.getIdId(this,
				"renren_share_choose_atedit"));
		mSpeedIndex = (LinearLayout) findViewById(ResourcesUtils
				.getIdId(this, "renren_share_choose_speedindex"));
		mFriendListView = (FriendListView) findViewById(ResourcesUtils.getIdId(
				this, "renren_share_choose_friendlistview"));
		mFriendListView.setCurrentIndicator(mIndicator);
		mFriendListView.setAtEditBox(mEtAt);
		mFriendListView.setScrollContainer(false);
		mBtnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishes without setting a result, so the caller gets Android's default
				// RESULT_CANCELED and no atString.
				finish();
			}
		});
		mBtnDone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String atString = mEtAt.getAtText();
				Intent data = new Intent();
				// The caller reads the chosen mentions from the atString extra of the result
				// Intent.
				data.putExtra("atString", atString);
				ChooseFriendActivity.this.setResult(RESULT_OK, data);
				finish();
			}
		});

		// Removing the cached friend list before starting the task forces GetFriendListTask to
		// fetch from the network instead of reusing the stored copy.
		mPullLayout.setPullRefreshListener(new PullRefreshListener() {

			@Override
			public void onRequestRefresh() {
				// 响应刷新事件
				mCacheManager.removeCache(ShareActivity.SERIAL_KEY_FRIEND_LIST);
				GetFriendListTask task = new GetFriendListTask(
						ChooseFriendActivity.this, new GetFriendsListener() {

							@Override
							public void onFinishGetFriends(
									FriendItemData[] datas) {
								// 结束刷新
								mPullLayout.onRefreshComplete();
								// The list is replaced and rebuilt even when datas is null, which
								// is what the task delivers when the request fails.
								mFriendListView.setData(datas);
								mFriendListView.reInit();
							}
						});
				task.execute();
			}
		});
		initSpeedIndex();
	}

	private void initSpeedIndex() {
		// Builds 28 equal-weight labels in the order @, A to Z, #, so each label takes the same
		// share of the index height; the touch math below depends on that order and count.
		float textSize = 12;
		// 生成一个@
		TextView textAt = new TextView(this);
		textAt.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
		textAt.setText("@");
		textAt.setTextSize(textSize);
		textAt.setGravity(Gravity.CENTER_HORIZONTAL);
		mSpeedIndex.addView(textAt);
		// A-Z
		for (int i = 'A'; i <= 'Z'; i++) {
			TextView text = new TextView(this);
			text.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
			text.setText(String.valueOf((char) i));

			text.setTextSize(textSize);
			text.setGravity(Gravity.CENTER_HORIZONTAL);
			mSpeedIndex.addView(text);
		}
		// #
		TextView text = new TextView(this);
		text.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
		text.setText("#");
		text.setTextSize(textSize);
		text.setGravity(Gravity.CENTER_HORIZONTAL);
		mSpeedIndex.addView(text);

		mSpeedIndex.setEnabled(true);
		mSpeedIndex.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				// Touches outside the view's height are ignored but still consumed, and returning
				// true keeps the gesture's move events coming, so dragging keeps updating the
				// position.
				int y = (int) ev.getY();
				int height = v.getHeight();
				if (y >= 0 && y < height) {
					// 28个索引项：@、A-Z、#
					int delta = (int) (y * 28 * 1.0f / height);
					// Slot 0 gives 'A'-1, which is '@' in ASCII, and slot 27 gives 'A'+26, which
					// is '['. With a height of 280, y=5 gives delta 0 and '@', y=20 gives delta 2
					// and 'B', and y=275 gives delta 27 and '['.
					char c = (char) ('A' + delta - 1);
					mFriendListView.setPosition(c);
				}

				return true;
			}
		});

	}

	/**
	 * Runs the same load as the refresh path but without clearing the cache first, so a stored
	 * friend list is reused when one is present.
	 */
	private void getFriendList() {
		GetFriendListTask task = new GetFriendListTask(ChooseFriendActivity.this,
				new GetFriendsListener() {

					@Override
					public void onFinishGetFriends(FriendItemData[] datas) {
						mFriendListView.setData(datas);
						mFriendListView.reInit();
					}
				});
		task.execute();
	}
}
