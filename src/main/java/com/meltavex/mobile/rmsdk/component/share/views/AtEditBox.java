/*
 * EditText for mentioning friends. Each chosen friend is appended as the text "@name(uid)",
 * covered by an ImageSpan showing a rendered name chip and a ClickableSpan that removes it.
 * mSelected and mSpanList are kept parallel by index. AtTextWatcher tracks the plain text typed
 * since the last chip as a search keyword and reports it through onSearchPeople; addPeople removes
 * that keyword before appending the chip. Deleting the space after a chip removes that friend.
 */
package com.meltavex.mobile.rmsdk.component.share.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.mobile.rmsdk.component.share.views.FriendListView.FriendItemData;
import com.meltavex.mobile.rmsdk.core.utils.ResourcesUtils;

import java.util.ArrayList;

/**
 * "@"功能Edittext类
 */
public class AtEditBox extends EditText{
	//基本配置
	/* 最多@多少人*/
	protected static final int MAX_AT_COUNT = 10;
	/**
	 * Size 0 with UNSPECIFIED mode, so the chip frame measures to whatever size its content wants.
	 */
	private static final int MEASURE_SPEC = MeasureSpec.makeMeasureSpec(0,
			MeasureSpec.UNSPECIFIED);
	/**
	 * Static, so the chip background is loaded once and shared by every instance and every chip.
	 */
	protected static Drawable mNameBg;
	private Context mContext;
	public AtEditBox(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public AtEditBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	/**
	 * Clears both parallel lists together so their indexes stay paired.
	 */
	public void reInit() {
		mSelected.clear();
		mSpanList.clear();
		getEditableText().clear();
	}
	
	private int mAtCount = 0;

	/**
	 * @param count
	 *            当前@数量
	 */
	public void updateAtCount(int count) {
	}

	public void checkCount(){
	}
	
	/**
	 * 当已选择好好友后，就不让再输入
	 */
	private boolean reachMax = false;
	
	/**
	 * 将被调用Textwatcher
	 */
	private AtTextWatcher mTextWatcher;
	
	/**
	 * 保存被@好友的列表
	 */
	private ArrayList<FriendListView.FriendItemData> mSelected;
	/**
	 * Entry i is the ImageSpan drawn for friend i in mSelected; deletePeople and the watcher both
	 * look spans up by that shared index.
	 */
	private ArrayList<ImageSpan> mSpanList;
	
	private void init() {
		mSelected = new ArrayList<FriendListView.FriendItemData>();
		mSpanList = new ArrayList<ImageSpan>();
		mTextWatcher = new AtTextWatcher();
		// Needed so a tap on a chip reaches its ClickableSpan.
		this.setMovementMethod(new CustomMovementMethod());
		this.addTextChangedListener(mTextWatcher);
		// Alpha 0, so tapping a chip shows no highlight colour.
		this.setHighlightColor(0x00FFFFFF);
		setHint(getContext().getString(ResourcesUtils.getStringId(getContext(),"renren_search_friends_name")));
		setTextSize(14);
		if (mNameBg == null) {
			mNameBg = mContext.getResources().getDrawable(
					ResourcesUtils.getDrawableId(getContext(),"renren_social_plugin_share_list_name_bg"));
		}
	}

	class AtTextWatcher implements TextWatcher {
		private CharSequence mBeforeText;
		/**
		 * Index into mSpanList of a chip whose trailing space was just deleted, or -1; it is
		 * consumed in afterTextChanged.
		 */
		private int mToDeleteIndex = -1;
		private StringBuffer mToSearchString = new StringBuffer();
		/**
		 * Offset of the last keyword character in the text, or -1 when no keyword is tracked.
		 */
		private int mCursorIndex = -1;
		/**
		 * True right after a keyword restart, so the next insertion is simply appended to the new
		 * keyword.
		 */
		private boolean mDeleted = false;

		/**
		 * Removes the keyword from the text, searching from where mCursorIndex places it, so an
		 * earlier identical substring is left alone.
		 */
		public void deleteInput() {
			if (mToSearchString.length() > 0) {
				// The search starts at the keyword's first offset. For example, keyword "ab" with
				// mCursorIndex 5 searches from 4 and deletes 4..6.
				int start = getText().toString().indexOf(
						mToSearchString.toString(), mCursorIndex - mToSearchString.length() + 1);
				if (start >= 0) {
					getEditableText().delete(start,
							mToSearchString.length() + start);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Snapshot taken because onTextChanged must read the character that was removed.
			mBeforeText = s.toString();
			mToDeleteIndex = -1;
			LOG("===========beforeTextChanged======" + s + " start = " + start
					+ "count " + count);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// A single deleted space is checked for a chip ending just before it, at start - 1.
			if (before == 1 && count == 0) {
				if (mBeforeText.charAt(start) == ' ') {
					Editable editable = getEditableText();
					if (start > 1) {
						ImageSpan[] spans = editable.getSpans(start - 1,
								start - 1, ImageSpan.class);
						if (spans != null && spans.length == 1) {
							// 如果再被删除时，保存要被删除的span
							mToDeleteIndex = mSpanList.indexOf(spans[0]);
						}
					}
				}
			}
			if (before > 0 && count == 0) { // 文字被删除
				LOG("*********" + mCursorIndex + " " + mToSearchString.length()
						+ " " + mToSearchString);
				// For example, keyword "abc" ending at 7 gives searchStart 5.
				int searchStart = mCursorIndex - mToSearchString.length() + 1;//被搜索input的起始值
				int deleteEnd = start + before;//被删除文字的末尾位置
				LOG("@@@@@@@@@@@@ delete start = " + start + " end "
						+ deleteEnd + " searchstart " + searchStart);
				// 如果被删除文字都在被搜索文字之前，则只移动光标位置
				if (deleteEnd <= searchStart) {
					mCursorIndex -= before;
				} else if (mToSearchString.length() == 0) {
					mCursorIndex = -1;
					// 搜索文字为空时，停止搜索
					if (mListener != null)
						mListener.onSearchPeople(null);
				} else if (deleteEnd <= mCursorIndex + 1) {
					// 如果被删除文字在被搜索文字范围内，则更新被搜索文字
					mCursorIndex -= before;
					// Keyword "abc" at 5..7 with 'b' deleted at 6 gives deleteEnd 7 and removes
					// range 1..2, leaving "ac" with mCursorIndex 6. A deletion past mCursorIndex +
					// 1 changes nothing.
					mToSearchString.delete(deleteEnd - searchStart - before,
							deleteEnd - searchStart);
					if (mListener != null)
						mListener.onSearchPeople(mToSearchString.toString());
				}
				LOG("----delete---------" + mToSearchString);
			}

			if (before == 0 && count >= 1) {
				CharSequence added = s.subSequence(start, start + count);
				LOG("=======add keywords=====" + added + ",mCursor"
						+ mCursorIndex);
				// A typed space or '@', including an appended chip label, is never added to the
				// keyword; the early return also skips the log.
				if (added.charAt(0) == ' ' || added.charAt(0) == '@') {
					return;
				}
				if (mToSearchString.length() == 0) {
					LOG("=======CursorIndex = start=====" + start + ",");
					mCursorIndex = start;
				} else if (mDeleted) {
					mCursorIndex = start;
					mDeleted = false;
				} else if (mCursorIndex != start - 1) {
					// 输入文字不在被搜索文字的末尾，删除旧的被搜索文字并重新开始搜索
					if (mCursorIndex > start) {
						// Text inserted before the old keyword has shifted it right by count.
						mCursorIndex += count;
					}
					LOG("=======restartt=====" + start + ",mCur "
							+ mCursorIndex + " to search " + mToSearchString);
					// Text typed after the old keyword moves left by its length once it is deleted.
					int newStart = start > mCursorIndex ? start - mToSearchString.length() : start;
					getEditableText().delete(
							mCursorIndex - mToSearchString.length() + 1,
							mCursorIndex + 1);
					mToSearchString.delete(0, mToSearchString.length());
					mDeleted = true;
					mToSearchString.append(added);
					// Old keyword "ab" at 3..4 with "x" typed at 9: newStart is 7, range 3..5 is
					// deleted, and mCursorIndex becomes 7.
					mCursorIndex = newStart + count - 1;
					if (mListener != null)
						mListener.onSearchPeople(mToSearchString.toString());
					return;
				}
				mToSearchString.append(added);
				mCursorIndex = start + count - 1;
				if (mListener != null)
					mListener.onSearchPeople(mToSearchString.toString());
			}

			LOG("=======onTextChanged==========" + s + " start = " + start
					+ " before " + before + "count " + count + " mC" + mCursorIndex);
		}

		@Override
		public void afterTextChanged(Editable s) {
			LOG("==========after text changed==" + s.toString());
			// The chip is removed only here, after the edit, because the text cannot be changed
			// safely during onTextChanged.
			if (mToDeleteIndex != -1) {
				// Relies on mSelected and mSpanList sharing indexes.
				FriendItemData people = mSelected.get(mToDeleteIndex);
				deletePeople(people);
				if (mListener != null)
					mListener.onDeletePeople(people);
				mToDeleteIndex = -1;
			}
		}
	}

	/**
	 * @接口 当@编辑发生变化时输出的接口
	 * 
	 * 
	 */
	public interface AtEditBoxListener {
		public void onSelectComplete(FriendItemData[] people);

		public void onDeletePeople(FriendItemData people);

		public void onSearchPeople(String keywords);
	}

	private AtEditBoxListener mListener;

	public static class CustomMovementMethod extends ScrollingMovementMethod {
		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer,
				MotionEvent event) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_DOWN) {
				// Converts the touch point to a text offset by removing padding and adding scroll.
				int x = (int) event.getX();
				int y = (int) event.getY();
				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();
				x += widget.getScrollX();
				y += widget.getScrollY();
				Layout layout = widget.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);
				ClickableSpan[] link = buffer.getSpans(off, off,
						ClickableSpan.class);
				if (link.length != 0) {
					// The click fires only on ACTION_UP and only when x lies within the line's
					// width, so a tap past the end of a line does not hit its last chip.
					if (layout.getLineWidth(line) >= x
							&& action == MotionEvent.ACTION_UP)
						link[0].onClick(widget);
				}
			}
			// Always defers to super so scrolling still works.
			return super.onTouchEvent(widget, buffer, event);
		}
	}

	public String getAtText() {
		StringBuffer sb = new StringBuffer();
		if (mSelected != null) {
			for (FriendItemData data : mSelected) {
				// Two friends give "@Ann(7) @Bo(9) ", with a trailing space.
				sb.append("@").append(data.name).append("(").append(data.uid)
						.append(") ");
			}
		}
		// Building the text also reports the current selection to the listener.
		if (mListener != null) {
			FriendItemData[] selected = new FriendItemData[mSelected.size()];
			mSelected.toArray(selected);
			mListener.onSelectComplete(selected);
		}

		return sb.toString();
	};

	@Override
	public boolean onTextContextMenuItem(int id) {
		// Consumes every context menu action, such as paste, without running it.
		return true;
	};

	public void setListener(AtEditBoxListener listener) {
		this.mListener = listener;
	}

	/**
	 * 添加一个被@到输入框
	 * 
	 * @param people
	 */
	public boolean addPeople(final FriendItemData people) {
		LOG("==add p==" + people);
		if (reachMax) {
			Toast.makeText(
					getContext(),
					getContext().getString(
							ResourcesUtils.getStringId(getContext(),
									"renren_cannot_at_more")),
					Toast.LENGTH_LONG).show();
			return false;
		}
		// Removes the typed keyword before the chip is appended.
		mTextWatcher.deleteInput();
		final TextView item = new TextView(getContext());
		item.setText(" " + people.name + " ");
		item.setTextSize(14);
		item.setTextColor(0xFF1969aa);
		// Density is cast to int before scaling, so 1.5 gives 6 pixels and 2.0 gives 12.
		int padding = (int) getResources().getDisplayMetrics().density * 6;
		item.setBackgroundDrawable(mNameBg);
		// With padding 6 this is left 6, top 3, right 42 and bottom 6.
		item.setPadding(padding, padding >> 1, (padding * 7), padding);
		ImageSpan span = new ImageSpan(getDrawable(item));
		String label = "@" + people.name + "(" + people.uid + ")";
		SpannableString spannableString = new SpannableString(label);
		ClickableSpan clickSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				deletePeople(people);
				if (mListener != null)
					mListener.onDeletePeople(people);
			}
		};
		// EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the label out of the chip.
		spannableString.setSpan(span, 0, label.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(clickSpan, 0, label.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mSelected.add(people);
		mSpanList.add(span);
		// Appending fires the watcher, but the label starts with '@' and the separator is a space,
		// so neither becomes keyword text.
		append(spannableString);
		append(" ");
		checkCount();
		return true;
	}

	/**
	 * 删除指定@
	 */
	public void deletePeople(FriendItemData people) {
		LOG("====delete==" + people.name);
		// people must be present, because an index of -1 makes remove throw.
		int index = mSelected.indexOf(people);
		mSelected.remove(index);
		ImageSpan s = mSpanList.get(index);
		mSpanList.remove(index);
		Editable text = getText();
		int start = text.getSpanStart(s);
		int end = text.getSpanEnd(s);
		// The ClickableSpans over the label are removed first, then the ImageSpan.
		ClickableSpan[] clickableSpans = text
				.getSpans(start, end, ClickableSpan.class);
		if (clickableSpans != null) {
			for (ClickableSpan cs : clickableSpans) {
				text.removeSpan(cs);
			}
		}
		text.removeSpan(s);
		// Also deletes the separator space after the chip, when it is present.
		if (text.length() > end && text.charAt(end) == ' ') {
			end++;
		}
		getText().delete(start, end);
		checkCount();
	}

	/**
	 * Renders the view into a bitmap through the drawing cache of a wrapping frame, then bounds
	 * the drawable to the bitmap's intrinsic size.
	 */
	private BitmapDrawable getDrawable(View view) {
		FrameLayout frame = new FrameLayout(getContext());
		frame.addView(view);
		frame.setDrawingCacheEnabled(true);
		frame.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		frame.measure(MEASURE_SPEC, MEASURE_SPEC);
		frame.layout(0, 0, frame.getMeasuredWidth(),
				frame.getMeasuredHeight());
		Bitmap bitmap = frame.getDrawingCache();
		BitmapDrawable drawable = new BitmapDrawable(getContext()
				.getResources(), bitmap);
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		drawable.setBounds(0, 0, width, height);
		return drawable;
	}

	private void LOG(String content) {
	}
}
