/*
 * Shows friends in a list grouped under index characters, and lets the user tick friends to
 * mention in an attached AtEditBox, with the box reporting deletions and finished selections back.
 * setData supplies the array; the adapter builds rows from mFriendsData and loads missing avatars
 * on a five-thread pool, checking the cache before fetching through RMConnectCenter and posting
 * the bitmap to the UI thread. A search runs FriendFilter over the snapshot mOrgData, replaces
 * mFriendsData with the matches and recomputes which rows start a group. Tick changes go to every
 * entry with the same uid in both arrays, so a friend's copy in the recent group follows too. When
 * a selection completes, the filter is reset first, and only then does addRecentAt rebuild the '@'
 * recent group at the top and cache it.
 */
package com.meltavex.mobile.rmsdk.component.share.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.rmsdk.component.share.utils.CacheManager;
import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.core.exception.RRException;
import com.meltavex.mobile.rmsdk.core.utils.ResourcesUtils;
import com.meltavex.mobile.rmsdk.friends.GetFriendsResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *  好友列表UI
 */
public class FriendListView extends ListView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AtEditBox.AtEditBoxListener, Filterable{

	private Context mContext;
	/**好友数据*/
	private FriendItemData[] mFriendsData;
	/**过滤用的源数据*/
	private FriendItemData[] mOrgData;
	/**列表适配器*/
	private FriendListAdapter mAdapter;
	/**过滤器*/
	private FriendFilter mFilter;
	/**@的编辑框*/
	private AtEditBox mAtEditBox;
	/**SDK*/
	private RMConnectCenter mCenter;
	/**线程池*/
	private ExecutorService mPool;
	/**当前拉至顶部的条目指示器*/
	private TextView mCurrentIndicator;
	/**选择指示器*/
	private Drawable mSelectedImage;
    /**最近@*/
    private static final int MAX_RECENT_AT = 5;
	/**
	 * Both constructors keep the context and run init, which must run before any data arrives
	 * because it creates the adapter that every later refresh notifies.
	 */
	public FriendListView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public FriendListView(Context context,AttributeSet attr) {
		super(context, attr);
		mContext = context;
		init();
	}


	/**
	 * Creates the adapter, the SDK handle, a fixed pool of five threads for avatar downloads and
	 * the tick drawable, then styles the list: transparent cache hint, no scrolling cache, no
	 * fading edge, a light grey background and a one-pixel grey divider.
	 */
	private void init(){
		mAdapter = new FriendListAdapter();
		
		mCenter = RMConnectCenter.getInstance(getContext());
		mPool = Executors.newFixedThreadPool(5);
		mSelectedImage = mContext.getResources().getDrawable(ResourcesUtils.getDrawableId(getContext(), "renren_social_plugin_share_list_checkbox"));
		
		setAdapter(mAdapter);
		setCacheColorHint(Color.TRANSPARENT);
		setFadingEdgeLength(0);
		setScrollingCacheEnabled(false);
		setOnScrollListener(this);
		setOnItemClickListener(this);
		setBackgroundColor(0xfff0f0f0);
		ColorDrawable drawable = new ColorDrawable(0xffd5d6d7);
		drawable.setBounds(0, 0, 1, 1);
		setDivider(drawable);
		setDividerHeight(1);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The view is discarded with its window; queued avatar loads still finish, then the
		// threads end.
		mPool.shutdown();
	}

	/**
	 * 清除数据
	 */
	public void reInit() {
		
		// Only entries of the shown array are unticked and redrawn; the AtEditBox contents are not
		// touched here.
		if(mFriendsData != null){
			//取消选择
			for (FriendItemData data : mFriendsData) {
				data.selected = false;
			}
			
			//更新UI
			mAdapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * 是否需要重新加载数据
	 */
	public boolean needLoadFriends() {
		// True both before any data is set and when an empty array was set.
		return mFriendsData == null || mFriendsData.length == 0;
	}
	
	/**
	 * 更新好友数据
	 * @param data
	 */
	public void setData(FriendItemData[] data)
	{
		// Replaces the shown array directly; mOrgData is left alone, so a later search snapshots
		// this array only if no earlier snapshot is still held.
		mFriendsData = data;
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 设置@的编辑框
	 * @param box
	 */
	public void setAtEditBox(AtEditBox box)
	{
		mAtEditBox = box;
		// Registering here routes the box's callbacks to onDeletePeople and onSelectComplete of
		// this view.
		mAtEditBox.setListener(this);
	}
	
	/**
	 * 定位好友列表至某一字母所属好友的开始位置
	 * @param ch
	 */
	public void setPosition(char ch)
	{
		int position = 0;
		if(mFriendsData != null)
		{
			for (FriendItemData data : mFriendsData) {
				
				// Assumes the array is ordered by index. '#' is compared as '[', the character
				// right after 'Z', so the catch-all group sorts after the letters, and '@' sits
				// just before 'A', so the recent group comes first. Example: for ch 'C' with
				// groups @, A, D the list jumps to the first D entry; if no entry qualifies it
				// does not move.
				char cur = data.index == '#'? '['  :data.index;
				//最近@排序最前面
				cur = (data.index == '@')?'@':cur;
				
				if(cur >= ch)
				{
					setSelection(position);
					break;
				}
				
				position++;
			}
				
		}
	}
	
	/**
	 * 设置悬浮indicator
	 * @param indicator
	 */
	public void setCurrentIndicator(TextView indicator)
	{
		// Starts hidden; onScroll makes it visible once a group header pushes against it.
		mCurrentIndicator = indicator;
		mCurrentIndicator.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 最近@
	 * @param recentAt 新的最近@数据
	 */
	public void addRecentAt(FriendItemData[] recentAt)
	{
		
		// Needs both arrays, so the recent group can only be built after friend data has been set.
		if(recentAt == null || mFriendsData == null)
		{
			return;
		}
		
		//查询status以前原有的最近at数据
		ArrayList<FriendItemData> oldDatas = new ArrayList<FriendItemData>();
		//用于存入cache
		ArrayList<FriendItemData> oldForSave = new ArrayList<FriendItemData>();
		// Collects the current '@' entries once per uid (equals compares uid only) and clears
		// their header flag, since the rebuilt group gets a single header at its front.
		for (FriendItemData data : mFriendsData) {
			
			if(data.index == '@')
			{
				data.isFirst = false;
				if(!oldDatas.contains(data))
				{
					oldDatas.add(data);
				}
			}
		}
		
		LOG("====add recent===="+Arrays.toString(recentAt));
		
		//最近@数
		int remain = MAX_RECENT_AT;
		LOG("====remain=="+remain);
		if(remain > 0 && recentAt != null)
		{
			//保存于常数数据无关的实时数据
			ArrayList<FriendItemData> clear = new ArrayList<FriendItemData>();
			// clear starts as every non-'@' entry in order; the recent group is then inserted in
			// front of it.
			for (FriendItemData data : mFriendsData) {
				
				if(data.index != '@')
				{
					clear.add(data);
				}
			}
			
			//累计新添加的最近@的数量
			int count = 0;
			//从最近里面取出几个放进最近
			int i = (recentAt.length > remain )? recentAt.length - remain : 0;
			// Only the last MAX_RECENT_AT items of recentAt are used: with 8 items, i starts at 3.
			// Each is copied into a new '@' entry and inserted at index 0, which reverses them, so
			// the last item of recentAt ends up first. A previous recent entry with the same uid
			// is dropped from oldDatas so it is not repeated.
			for(; i < recentAt.length; i ++){
				
				//最近@的数据
				FriendItemData data = new FriendItemData();
				data.headUrl = recentAt[i].headUrl;
				data.name = recentAt[i].name;
				data.uid = recentAt[i].uid;
				data.initials = recentAt[i].initials;
				data.index = '@';
				data.isFirst = false;
				
				//移除ALL friend里面若有存在
				if(oldDatas.contains(data))
				{
					oldDatas.remove(data);
				}
				
				clear.add(0, data);
				oldForSave.add(0, data);
				count++;
				
			}
			
			//补全最近@
			if(count < MAX_RECENT_AT)
			{
				//j过大需要做条件判断
				int j = MAX_RECENT_AT - count - 1 >= oldDatas.size() - 1 ? oldDatas.size() - 1: MAX_RECENT_AT - count - 1;
				
				// Fills the free slots with earlier recent entries: j starts at the smaller of the
				// free slots minus one and the last old index, and each pick goes in at position
				// count while j walks down, which keeps their earlier order. Example: count 2 and
				// old A, B, C, D give j = 2, so C, then B, then A go in at 2, giving new, new, A,
				// B, C.
				for(; j >=0 && j < oldDatas.size(); j --){
					clear.add(count,oldDatas.get(j));
					oldForSave.add(count,oldDatas.get(j));
				}
			}

			//加入AT
			mFriendsData = new FriendItemData[clear.size()];
			clear.toArray(mFriendsData);
			clear.clear();
		}
		
		//标记第一项为最近@
		if(mFriendsData.length > 0)
		{
			// Only the front entry gets a header flag; the other groups keep the flags they
			// already had.
			mFriendsData[0].isFirst = true;
		}
		
		//刷新源数据
		mOrgData = mFriendsData.clone();
		
		LOG("===all friends=="+Arrays.toString(mFriendsData));
		
		//缓存最近AT
		GetFriendsResponse.FriendItem[] toCache = new GetFriendsResponse.FriendItem[oldForSave.size()];
		// The group is saved in display order as friend items, with uid cast to int for the
		// FriendItem constructor.
		for (int i = 0 ; i < toCache.length; i ++) {
			FriendItemData data = oldForSave.get(i);
			toCache[i] = new GetFriendsResponse.FriendItem((int)data.uid, data.name, data.headUrl, 1, 1, null, null, null);
		}
		
		CacheManager cacheManager =CacheManager.getInstance(getContext());
		String toSave = cacheManager.serializeFriends(toCache);
		// The serialized string is stored as bytes in the platform default charset under the key
		// "recentAt".
		cacheManager.saveCache("recentAt", toSave.getBytes());
		oldForSave.clear();
		
		LOG("to save"+toSave);
		
		//更新UI
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 更新某一项的选择，显示或隐藏选择指示器
	 * @param data
	 * @param selected
	 */
	private void setSelection(FriendItemData data,boolean selected)
	{
		// The name overloads ListView.setSelection(int) but only changes the tick. It updates the
		// row directly when the entry still holds its tick view, and otherwise redraws the whole
		// list so that getView reads the flag.
		data.selected = selected;
		
		if(data.selectedView != null)
		{
			data.selectedView.setVisibility(selected?VISIBLE:GONE);
			
			//可能没有再次设置图片
			if(selected)
			{
				((ImageView)data.selectedView).setImageDrawable(mSelectedImage);
			}
		}
		else
		{
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Called from getView for each entry without a bitmap, so a row shown again before its load
	 * finishes queues another load. The cache key is the hash code of headUrl as a decimal string,
	 * and a cache miss falls back to a GET request through the SDK. Only bytes that decode to a
	 * bitmap are cached. An RRException from the fetch is printed and leaves the row without a
	 * photo.
	 */
	private void loadHeadPhoto(final FriendItemData data)
	{
		//必须放线程池里面
		mPool.execute(new Runnable() {
			
			@Override
			public void run() {
				try
				{
					byte[] bmp = null;
					boolean fromCache = true;
					
					//先从缓存中取
					bmp = CacheManager.getInstance(getContext()).getCache(String.valueOf(data.headUrl.hashCode()));
					
					//缓存中没有
					if(bmp == null)
					{
						fromCache = false;//缓存中没有，从网络获取取的数据不是来自缓存
						bmp = mCenter.getResource(byte[].class, data.headUrl, "GET", null);
					}
					
					// A fetch that returns nothing ends the task with no change to the row.
					if(bmp != null)
					{
						final Bitmap decodedImage = BitmapFactory.decodeByteArray(bmp, 0, bmp.length);
						
						if(decodedImage != null)
						{
							//写入缓存
							if(!fromCache)
							{
								//缓存图片
								CacheManager.getInstance(getContext()).saveCache(String.valueOf(data.headUrl.hashCode()), bmp);
							}
							
							//必须放到主线程里面
							post(new Runnable() {
								public void run() {
									data.headPhoto = decodedImage;
									
									// headView was recorded by getView; if there is none, the list
									// is redrawn so that getView shows the stored bitmap.
									if(data.headView != null)
									{
										data.headView.setBackgroundDrawable(new BitmapDrawable(decodedImage));
									}
									else
									{
										mAdapter.notifyDataSetChanged();
									}
								};
							});
						}
						
					}
				}
				catch (RRException e) {
					e.printStackTrace();
				}
			}
		});
		
		
	}
	
	/**
	 * ListView适配器
	 */
	class FriendListAdapter extends BaseAdapter
	{

		/**
		 * Zero until data is set, so the list draws no rows before setData.
		 */
		@Override
		public int getCount() {
			return mFriendsData == null ? 0 : mFriendsData.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the entry; callers index mFriendsData instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row is inflated on every call and convertView is not reused. The entry is rebound
		 * to the fresh views: headView only while the photo is missing, and selectedView always,
		 * so that loadHeadPhoto and setSelection can update the row directly later.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			//显示view
			convertView = View.inflate(getContext(), ResourcesUtils.getLayoutId(getContext(), "renren_frienditem"), null);
			LinearLayout indicator = (LinearLayout)convertView.findViewById(ResourcesUtils.getIdId(getContext(), "renren_frienditem_indicator"));
			TextView indexView = (TextView)convertView.findViewById(ResourcesUtils.getIdId(getContext(), "renren_frienditem_indexview"));
			TextView nameView = (TextView)convertView.findViewById(ResourcesUtils.getIdId(getContext(), "renren_frienditem_name"));
			ImageView headView = (ImageView)convertView.findViewById(ResourcesUtils.getIdId(getContext(), "renren_frienditem_head"));
			ImageView selectedView = (ImageView)convertView.findViewById(ResourcesUtils.getIdId(getContext(), "renren_frienditem_selectedview"));
			
			//获取数据
			FriendItemData data = mFriendsData[position];
			
			//根据第一项标识显示标头
			if(data.isFirst)
			{
				// Only group-first rows show the header; the recent group shows a label string,
				// and other groups show their index character.
				indicator.setVisibility(View.VISIBLE);
				char ch = data.index;
				
				indexView.setText(ch == '@'? getResources().getString(ResourcesUtils.getStringId(getContext(), "renren_share_at_recent")):String.valueOf(ch));
			}
			
			//设置名字别着色
			if(data.highLightEnd == 0)
			{
				nameView.setText(data.name);
			}
			else
			{
				SpannableString str = new SpannableString(data.name);
				// A highLightEnd of 0 means no match to mark; otherwise the span from
				// highLightStart up to highLightEnd, set by the filter, is coloured. Example: a
				// match at 2 with a two-character key colours characters 2 and 3.
				str.setSpan(new ForegroundColorSpan(0xffbd9542), data.highLightStart, data.highLightEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				nameView.setText(str);
			}
			
			//组织数据中有Bitmap则直接显示，若无则启线程加载
			if(data.headPhoto != null)
			{
				headView.setImageBitmap(data.headPhoto);
			}
			else
			{
				loadHeadPhoto(data);
				mFriendsData[position].headView = headView;
			}
			
			if(data.selected)
			{
				selectedView.setVisibility(View.VISIBLE);
				selectedView.setImageDrawable(mSelectedImage);
			}
			else
			{
				selectedView.setVisibility(View.GONE);
			}
			
			mFriendsData[position].selectedView = selectedView;
			
			return convertView;
		}

	}
	
	/**
	 * 好友项数据
	 */
	public static class FriendItemData {
		/**用户ID*/
		public long uid;
		/**用户名*/
		public String name;
		/**用户缩略头像*/
		public String headUrl;
		/**用户的头像*/
		public Bitmap headPhoto;
		/**头像view,保存下来，加载完图片后直接显示*/
		public View headView;
		/**姓名的首字母*/
		public String initials;
		/**名字首字母*/
		public char index = '0';
		/**是否该字母下的第一项*/
		public boolean isFirst = false;
		/**是否被选择*/
		public boolean selected = false;
		/**选择指示器的view，需要六向改变改变其状态*/
		public View selectedView;
		/**高亮显示开始*/
		public int highLightStart;
		/**高亮显示结束*/
		public int highLightEnd;
		/**
		 * Entries are equal when their uid matches, whatever else differs; addRecentAt relies on
		 * this so that contains and remove find a friend's earlier recent copy.
		 */
		@Override
		public boolean equals(Object o)
		{
			if(o == null || !(o instanceof FriendItemData))
			{
				return false;
			}
			
			FriendItemData data = (FriendItemData) o;
			
			return data.uid == this.uid;
		}
		
		public String toString()
		{
			return "name = "+name+"uid"+uid+"index = "+index+"isFirst = "+isFirst+"\r\n";
		}
	}
	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	

	/**
	 * Keeps the floating indicator naming the group of the first visible row. When the row after
	 * it starts a new group and its top is within the indicator's height, the indicator is placed
	 * just above that top so it is pushed upward; otherwise it is pinned at the top. Example:
	 * height 40 and next top 25 lay it out from -15 to 25.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		/**
		 * 更新当前indicator显示的字母，已银藏和显示
		 */
		if (view == null) {
			return;
		}
		
		//为开头预留出空间，不然会导致移动
        int firstVisibleItemView = firstVisibleItem - getFirstVisiblePosition() + 1;

        View tempForNext = view.getChildAt(firstVisibleItemView);

        // No second visible child means nothing to place, and returning here also keeps
        // firstVisibleItem + 1 inside the array below.
        if (tempForNext == null) {
            return;
        }

        final int top = tempForNext.getTop();

        final int indicatorHeight = mCurrentIndicator.getHeight();
        //标头所有更新
        char index = mFriendsData[firstVisibleItem].index;
        
        String text = index == '@'?getContext().getString(ResourcesUtils.getStringId(getContext(), "renren_persons_at_recently")):(String.valueOf(index));

        mCurrentIndicator.setText(text);
        
        int left = mCurrentIndicator.getLeft();
        int right = mCurrentIndicator.getRight();

        //如果下一个View还没有滚入，则控制自己的跟着滚，否则固定在顶部
        if (mFriendsData[firstVisibleItem + 1].isFirst && top <= indicatorHeight) {
            mCurrentIndicator.setVisibility(View.VISIBLE);
            if (top <= indicatorHeight) {

                mCurrentIndicator.layout(left, top - indicatorHeight, right, top);
            }

        } else { //第一尊敬占满

            // Pinned at the top with its full height while no new header is close.
            mCurrentIndicator.layout(0, 0, right, indicatorHeight);

        }
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Clicking toggles the friend: an unticked one is offered to the edit box, and a ticked
		// one is removed.
		FriendItemData data = mFriendsData[position];

		//添加@
		if(!data.selected)
		{
			addAtFriend(data);
		}
		//删除@
		else
		{
			deleteAtFriend(data);
		}
	}

	private void addAtFriend(FriendItemData data)
	{
		//添加@
		boolean add = mAtEditBox.addPeople(data);
		
		// The tick is set only when the edit box accepts the person, and then on every entry with
		// this uid in the shown list and in the search snapshot.
		if(add)
		{
			//更新当前显示状态
			setSelection(data,true);
			
			//更新源数据集合
			for (FriendItemData sourceData : mFriendsData) {
				
				if(sourceData.uid == data.uid)
				{
					setSelection(sourceData,true);
				}
			}
			
			//更新源数据集合
			if(mOrgData != null)
			{
				for (FriendItemData sourceData : mOrgData) {
					
					if(sourceData.uid == data.uid)
					{
						setSelection(sourceData,true);
					}
				}
			}
			
		}
	}
	
	/**
	 * Unticks first, then removes the person from the box; unlike adding, this does not depend on
	 * an answer from the box.
	 */
	private void deleteAtFriend(FriendItemData data)
	{
		//首先改变UI状态
		setSelection(data,false);
		
		//更新源数据集合
		for (FriendItemData sourceData : mFriendsData) {
			
			if(sourceData.uid == data.uid)
			{
				setSelection(sourceData,false);
			}
		}
		
		//更新源数据集合
		if(mOrgData != null)
		{
			for (FriendItemData sourceData : mOrgData) {
				
				if(sourceData.uid == data.uid)
				{
					setSelection(sourceData,false);
				}
			}
		}
		
		//从编辑框中删除
		mAtEditBox.deletePeople(data);
	}
	
	/**
	 * 指定人物删除的回调
	 */
	@Override
	public void onDeletePeople(FriendItemData data) {
		
		// Clears the mark in the shown list and in mOrgData, as deleteAtFriend does.
		for (FriendItemData sourceData : mFriendsData) {
			
			if(sourceData.uid == data.uid)
			{
				setSelection(sourceData,false);
			}
		}
		
		//更新源数据集合
		if(mOrgData != null)
		{
			for (FriendItemData sourceData : mOrgData) {
				
				if(sourceData.uid == data.uid)
				{
					setSelection(sourceData,false);
				}
			}
		}
	}
	
	/**
	 * 查询好友
	 * @param key
	 */
	public synchronized void onSearchPeople(String key){
		// The Filter runs performFiltering on its own worker thread and publishResults on the UI
		// thread; synchronized here only serializes the requests.
		LOG("#############key word"+key);
		Filter filter = getFilter();
		filter.filter(key);
	}
	
	@Override
	public Filter getFilter() {
		// Created once and reused, so successive searches go through the same Filter.
		if (mFilter == null) {
            mFilter = new FriendFilter();
        }
		return mFilter;
	}

	public class FriendFilter extends Filter{

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			// Returns null while no data is set; publishResults then skips, since mFriendsData is
			// still null.
			FilterResults result = null;
			
			if(mFriendsData != null)
			{
				result = new FilterResults();
				
				//缓存原来数据
				if (mOrgData == null) {
					// The first search snapshots the full list into mOrgData; later searches
					// filter that snapshot, not the already narrowed shown array.
					synchronized (mAdapter) {
						mOrgData = mFriendsData.clone();
					}
				}
				
				//不需要过滤
				if(constraint == null || constraint.length() == 0)
				{
					// An empty key clears all highlights, returns a copy of the snapshot and drops
					// it, so the next search snapshots whatever is shown at that time.
					FriendItemData[] data = null;
					
					synchronized (mAdapter) 
					{
						for (FriendItemData friendData : mOrgData) {
							friendData.highLightEnd = 0;
							friendData.highLightStart = 0;
						}
						data = mOrgData.clone();
						result.values = data;
						result.count = data.length;
						mOrgData = null;
					}
				}
				//需要过滤
				else
				{
					// The key is upper-cased and compared case-sensitively. Initials are tried
					// first and the name only if the initials miss, so entries with null initials
					// never match. Example: key "ZH" in initials "WZH" highlights 1 to 3.
					String key = constraint.toString().toUpperCase();
					
					ArrayList<FriendItemData> data = new ArrayList<FriendItemData>();
					
					int start = -1;
					//遍历取出符合条件的数据
					for (FriendItemData fd : mOrgData) {
						//每轮起始位置从零开始
						start = -1;
						//首先比较姓名首字母，若不满足比较姓名，若不满足，舍弃
						if(fd.initials != null)
						{
							//需要加高亮显示
							if(fd.initials.contains(key))
							{
								start = fd.initials.indexOf(key);
							}
							else if(fd.name.contains(key))
							{
								start = fd.name.indexOf(key);
							}
						}
						
						if(start != -1)
						{
							fd.highLightStart = start;
							fd.highLightEnd = start+key.length();
							data.add(fd);
						}
					}
					
					//过滤后的数据
					FriendItemData[] arr =  new FriendItemData[data.size()];
					data.toArray(arr);
					result.values = arr;
					result.count = arr.length;
				}
				
			
			}
			
			return result;
		}

		@Override
		protected void publishResults(CharSequence constraint,FilterResults results) {
			// Replaces the shown array and flags the first entry of each run of equal index as a
			// header. Example: indexes @, @, A, C, C flag positions 0, 2 and 3.
			if(mFriendsData != null)
			{
				mFriendsData = (FriendItemData[]) results.values;
				
				//标记第一项标头 
				char index = '0';
				for (int i = 0 ; i < mFriendsData.length; i ++) {
					char cur = mFriendsData[i].index;
					mFriendsData[i].isFirst = false;
					if(cur != index)
					{
						index = cur;
						mFriendsData[i].isFirst = true;
					}
				}
				
				if (results.count > 0) {
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter.notifyDataSetInvalidated();
				}
				
				if(mFriendsData.length > 0)
				{
					// The top indicator takes the first result's group, using the recent label for
					// '@'.
					char ch = mFriendsData[0].index;
					String text = ch == '@'?getResources().getString(ResourcesUtils.getStringId(getContext(), "renren_share_at_recent")):String.valueOf(ch);
					//更新顶部indicator的标识
					mCurrentIndicator.setText(text);
				}
			}
		}
	}

	@Override
	public void onSelectComplete(final FriendItemData[] datas) {
		//清除查找
		// The recent-@ rebuild waits for the reset, so it starts from the full list and the
		// filter's result does not overwrite it.
		getFilter().filter(null, new Filter.FilterListener() {
			// datas reaches addRecentAt unchanged, and addRecentAt keeps only its last
			// MAX_RECENT_AT entries.
			public void onFilterComplete(int count) {
				//添加至最近
				addRecentAt(datas);
			}
		});
	}
	
	/**
	 * Logging sink with an empty body, so the LOG calls produce no output.
	 */
	private void LOG(String log)
    {
    }
}
