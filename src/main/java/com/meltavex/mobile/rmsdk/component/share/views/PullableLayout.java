/*
 * Implements pull-to-refresh over a list: a RefreshLayout header is added as child 0 and the
 * caller's content sits at child 1. A downward drag grows mPadding, and onLayout uses it to push
 * the content down and slide the header into view. Every touch goes first through a
 * GestureDetector whose onScroll feeds move(). On lift or fling, release() posts ReleaseRunnable,
 * which animates mPadding back to 0 or to the header height and then starts onRefresh. The owner
 * gets onRequestRefresh through PullRefreshListener, and the header stays open until
 * onRefreshComplete is called.
 */
package com.meltavex.mobile.rmsdk.component.share.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Scroller;

import com.meltavex.mobile.rmsdk.core.utils.ResourcesUtils;

public class PullableLayout extends FrameLayout implements GestureDetector.OnGestureListener {

    /**
     * States: SHOWING while a drag moves the header, CLOSING while ReleaseRunnable animates (move
     * then ignores drags), REFRESHING after the header settles open, and INVISIBLE once onLayout
     * sees a padding of 0.
     */
    private static final int STATE_CLOSING = 4;
    
    private static final int STATE_REFRESHING = 3;
    
    private static final int STATE_INVISIBLE = 2;
    
    private static final int STATE_SHOWING = 1;


    /**
     * Left edge of a 30 dp strip at the right of the screen; scrolls that begin inside it are left
     * to the children. With a width of 1080 px at density 3 this is 1080 - 90 = 990.
     */
    private int mIndicatorX;
    
    private GestureDetector mDetector;
    
    private int mState;
    
    private Handler mHandler;
    
    /**
     * A single instance is reused, and each post first removes pending callbacks, so one animation
     * runs at a time.
     */
    private ReleaseRunnable mReleaseRunnable;
    
    /**
     * Set once the pull passes the header height, so onShow flips the arrow once per pull; cleared
     * by onHiding and onHide.
     */
    private boolean mShowNotified = false;
    
    /**
     * Header height and pull threshold: 70 dp, e.g. 140 px at density 2. Field initializers run
     * after the FrameLayout constructor returns, so getResources is usable here.
     */
    final private int REFRESH_LAYOUT_HEIGHT =(int) (70* getResources().getDisplayMetrics().density);
    
    /**
     * Current pull distance in px, meaning how much of the header shows and how far the content is
     * pushed down. Written by move and ReleaseRunnable, read by onLayout.
     */
    private int mPadding;
    
    /**
     * Padding from the previous layout pass, which lets onLayout tell a shrinking pull from a
     * growing one.
     */
    private int mOldPadding;
    
    private View mContainer;
    
    private boolean mHideNotified = false;
    
    private PullRefreshListener mPullListener;
    
    private RefreshLayout mRefreshView;
    
    /**
     * These texts are static, so each new instance overwrites them for all instances with strings
     * from its own context's resources.
     */
    private  static String PULL_TO_REFRESH="";
    
    private static String RELEASE_TO_REFRESH = "";
    
    private static String REFRESHING = "";
    
    private static String LAST_UPDATE = "";
    
    public PullableLayout(Context context) {
        super(context);
        //初始化string资源
        PULL_TO_REFRESH = context.getResources().getString( ResourcesUtils.getStringId(getContext(),"renren_share_pull_begin_hint"));
        RELEASE_TO_REFRESH = context.getResources().getString( ResourcesUtils.getStringId(getContext(),"renren_share_pull_finish_hint"));
        REFRESHING = context.getResources().getString( ResourcesUtils.getStringId(getContext(),"renren_share_pulling_hint"));
        LAST_UPDATE = context.getResources().getString( ResourcesUtils.getStringId(getContext(),"renren_share_pull_last_update"));
        init();
    }

    public PullableLayout(Context context, AttributeSet attr) {
        super(context,attr);
        //初始化string资源
        PULL_TO_REFRESH = context.getResources().getString( ResourcesUtils.getStringId(getContext(),"renren_share_pull_begin_hint"));
        RELEASE_TO_REFRESH = context.getResources().getString( ResourcesUtils.getStringId(getContext(),"renren_share_pull_finish_hint"));
        REFRESHING = context.getResources().getString( ResourcesUtils.getStringId(getContext(),"renren_share_pulling_hint"));
        LAST_UPDATE = context.getResources().getString( ResourcesUtils.getStringId(getContext(),"renren_share_pull_last_update"));
        init();
    }
    
    
    /**
     * When true, dispatchTouchEvent consumes every event without passing it to the children.
     * onLayout sets it whenever the header is open, and onDown clears it at the start of each
     * gesture.
     */
    private boolean mLock = false;

    private void init() {
        setBackgroundColor(0xfff0f0f0);
        mDetector = new GestureDetector(this);
        mHandler = new Handler();
        mReleaseRunnable = new ReleaseRunnable();
        mPadding = 0;
        mState = STATE_INVISIBLE;
        mIndicatorX = (int) ( getResources().getDisplayMetrics().widthPixels - 
                30  * getResources().getDisplayMetrics().density );
        // The header is added during construction, before any other children, so it is child 0 and
        // getContainer takes child 1.
        mRefreshView = new RefreshLayout(getContext());
        mRefreshView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,REFRESH_LAYOUT_HEIGHT));
        this.addView(mRefreshView);
    }
    
    public void setLastUpdate(String lastUpdate){
        // The bottom line is the LAST_UPDATE label followed directly by the given value.
        mRefreshView.setBottomText(LAST_UPDATE+lastUpdate);
    }
    
    public void setPullRefreshListener(PullRefreshListener listener){
        mPullListener = listener;
    }
    
    public void onRefreshComplete(){
        LOG("====on refresh complete==");
        this.mHandler.removeCallbacks(mReleaseRunnable);
        // Animates from the content's current top to 0; since end is 0, onReachPoint does not
        // start another refresh.
        mReleaseRunnable.setMovement(getContainer().getTop(), 0);
        mHandler.post(mReleaseRunnable);
    }
    
    @Override
    public boolean onDown(MotionEvent e) {
        LOG("=*************========on down===");
        mLock = false;
        // Returning false leaves ACTION_DOWN unconsumed by the detector, so it still reaches the
        // children through super.dispatchTouchEvent.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event first; its result is true when onScroll or onFling handled
        // the move.
        boolean result = mDetector.onTouchEvent(ev);
        LOG("======detector result========"+result+" lock"+mLock);
        if (!result ) {
            switch ( ev.getAction() ) {
            // On lift or cancel the pull is settled; while the header is not INVISIBLE the event
            // is consumed, so the children do not treat it as a tap.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                if (mState != STATE_INVISIBLE ) return true;
                break;
            }
        }
        // While locked, the children get no events, whether or not the detector handled them.
        if ( mLock ){
            result = true;
        }else if (!result) {
            result = super.dispatchTouchEvent(ev);
        }
        
        return result;
    }
    
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int nheight = REFRESH_LAYOUT_HEIGHT;
        // The header state follows from the padding: 0 resets it, passing the height flips the
        // arrow once, and shrinking back under the height while still open restores the arrow.
        if ( mPadding == 0) onHide();
        if ( mPadding > 0 ) mLock = true;
        if ( !mShowNotified && mPadding > nheight ) {
            onShow();
        }

            
        if ( mPadding < mOldPadding && mPadding > 0 
                && !mHideNotified && mPadding < nheight  ) {
            
            onHiding();
        }
            
        // The header spans mPadding - height to mPadding, so at padding 0 it lies fully above the
        // top edge.
        mRefreshView.layout(0, mPadding-nheight, 
                this.getMeasuredWidth(), mPadding);
        // The content moves down by mPadding; its height is always the measured height plus
        // nheight, whatever the pull.
        getContainer().layout(0, mPadding, this.getMeasuredWidth(),
                getMeasuredHeight()+nheight+mPadding );
        mOldPadding = mPadding;
    }
    
    /**
     * Runs on every layout at padding 0, returning the header to its idle arrow and text and the
     * state to INVISIBLE.
     */
    private void onHide(){
        LOG("=====on hide==");
        mShowNotified = false;
        mHideNotified = false;
        mRefreshView.reset();
        mRefreshView.setTopText(PULL_TO_REFRESH);
        mState = STATE_INVISIBLE;
    }
    
    private void onShow(){
        LOG("=====onShow==");
        mHideNotified = false;
        mShowNotified = true;
        mRefreshView.rotateArrow();
        mRefreshView.setTopText(RELEASE_TO_REFRESH);
    }
    
    private void onHiding(){
        LOG("=====onHiding==");
        mShowNotified = false;
        mHideNotified = true;
        mRefreshView.restoreArrow();
        mRefreshView.setTopText(PULL_TO_REFRESH);
    }
    
    /**
     * Swaps the arrow for the spinner and notifies the listener, but does not open the header
     * itself.
     */
    public void onRefresh(){
        mRefreshView.setRefreshing();
        mRefreshView.setTopText(REFRESHING);
        mState = STATE_REFRESHING;
        if ( mPullListener != null ) mPullListener.onRequestRefresh();
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * The content is the child at index 1, cached after the first lookup; without a second child
     * this throws.
     */
    private View getContainer(){
        if ( mContainer  == null ){
            if ( this.getChildCount() > 1 ){
                mContainer =  this.getChildAt(1);
            } else {
                throw new RuntimeException("MUST CONTAINS AT LAST ONE VIEW");
            }
        }
        return mContainer;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
       if ( e1.getX() >  mIndicatorX ) {
           return false;
       }
       // Pulling is handled when the content is a FrameLayout whose first child is a ListView; for
       // other content the scroll is consumed with no movement.
       int containerTop = getContainer().getTop();
       //get child 1'st view
       View container = getContainer();
       if ( container instanceof FrameLayout ){
           FrameLayout frame = (FrameLayout ) container;
           if ( frame.getChildCount() > 0 ){
               View child = frame.getChildAt(0);
               if ( child instanceof ListView ){
                   ListView v = (ListView) child;
                   if ( v.getCount() > 0 ) {
                       // itemY is 0 when the first row is at position 0 and its top is flush with
                       // the list; -1 marks a list scrolled past the first row.
                       int  fitem = v.getChildAt(0).getTop();
                       //first item is scrolled out of view
                       if ( v.getFirstVisiblePosition() > 0 ) fitem = -1;
                       return move(distanceY,containerTop , fitem);
                   } else if (v.getCount() == 0 ){
                       // An empty list counts as scrolled to the top, so it can be pulled.
                       return move(distanceY,containerTop , 0);
                   }
               }
           }
       } 
       
       return true;

    }
    
    /**
     * If the pull is at or below the threshold it springs back to 0. If it is past the threshold
     * it settles at the header height, which then triggers onRefresh. While a refresh runs, the
     * header stays open at the refresh height.
     */
    private void release(){
        // While refreshing, nothing happens here; onRefreshComplete closes the header in that
        // state.
        if ( mPadding == 0 || mState == STATE_REFRESHING ) return  ;
        if ( mPadding <= REFRESH_LAYOUT_HEIGHT ){
            mHandler.removeCallbacks(mReleaseRunnable);
            mReleaseRunnable.setMovement(getContainer().getTop(),0);
            mHandler.post(mReleaseRunnable);
        }else {
            mHandler.removeCallbacks(mReleaseRunnable);
            mReleaseRunnable.setMovement(getContainer().getTop(),
                    REFRESH_LAYOUT_HEIGHT);
            mHandler.post(mReleaseRunnable);
        }
        
    }
    
    /**
     * distanceY is positive when the finger moves up. The padding changes by half the finger
     * travel for resistance, for example -20 px of travel adds 10 px. Travel under 2 px still
     * moves by 1, so slow drags are not lost to truncation.
     */
    private boolean move(float distance,int containerTop,int itemY){
        boolean result = true;
        LOG("======distance== "+distance+" sx "+containerTop+" isx "+itemY);
        if ( mState != STATE_CLOSING  ){
            int step = 0;
            if ( distance > 0 ){
                // A finger moving up with the content already at the top collapses any leftover
                // padding and lets the list scroll.
                if ( containerTop <= 0 )  {
                    if ( mPadding != 0 ){
                        mPadding = 0;
                        this.requestLayout();
                    }
                    // Returning false keeps the detector's result false, so dispatchTouchEvent
                    // hands the event to the list.
                    return  false;
                }
            } else  {
                //只有列表已滚动到最顶部时才下拉
                if ( itemY != 0 ) return  false;
            } 
            
            if ( distance >0 &&  distance < 2  ) step = 1;
            else if ( distance > -2 && distance < 0 ) step = -1;
            else {
            step = (int) (0.5 * distance);
            }
            mPadding -= step; 
            this.requestLayout();
            // An accepted drag marks SHOWING, which makes dispatchTouchEvent consume the following
            // ACTION_UP.
            mState = STATE_SHOWING;
        }
        return result;
        
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }
    

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        LOG("==========onSingleTapUp===");
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        LOG("==========onFling==="+mPadding);
        boolean result = false;
        // A fling on an open header that is not refreshing settles it at once, without waiting for
        // ACTION_UP.
        if ( mPadding > 0  && mState != STATE_REFRESHING ) {
            release();
            result =  true;
        }
        
        return result;
    }

    
    /**
     * Steps the header each frame by re-posting itself. The Scroller runs x from 0 to start-end,
     * so the padding goes start-(x) and moves from start toward end. Example: start 150, end 105
     * gives padding 150 first and 105 at the finish.
     */
    class ReleaseRunnable implements Runnable {

        private Scroller scroller;
        /**
         * Padding when the animation starts, taken from the content's top.
         */
        private int start;
        
        private int end;
        
        
        public ReleaseRunnable(){
            scroller = new Scroller(getContext());
        }
        
        @Override
        public void run() {
            // While the Scroller runs, the state is CLOSING, so move ignores drags, and the
            // runnable re-posts itself for the next frame.
            if ( scroller.computeScrollOffset() ){
                mState = STATE_CLOSING;
                int distance = scroller.getCurrX();
                mPadding = start - distance;
              // Snaps to end within 3 px. Example: start 200, end 0, currX 198 gives padding 2,
              // which is within 3, so it becomes 0 and the scroller stops.
              if ( mPadding-end  <= 3 ) {
                  mPadding = end;
                  scroller.forceFinished(true);
              }

              PullableLayout.this.requestLayout();
              mHandler.post(mReleaseRunnable);
                
            } else {
              // When finished, end decides the outcome: 0 leaves the header closed, and onLayout's
              // onHide then sets INVISIBLE; any other value starts the refresh. start and end are
              // zeroed afterwards.
              onReachPoint(end);
              start = 0;
              end = 0;
              mHandler.removeCallbacks(mReleaseRunnable);
            }
            
        }
        
        public void setMovement(int start,int end){
            // With a start of 0 or below, start, end and the scroller keep their previous values.
            if ( start > 0  ) {
                this.start = start;
                this.end = end;
                // The Scroller animates x over 800 ms; y stays 0.
                scroller.startScroll(0, 0, start - end, 0, 800);
            }
        }
        
        public void onReachPoint( int position){
            if ( position != 0 ) {
                //到达刷新点
                onRefresh();
            }
            
        }

    }
    
    /**
     * Called from onRefresh after the header shows the spinner; the header stays open until
     * onRefreshComplete is called.
     */
    public interface PullRefreshListener{
        public void onRequestRefresh();
    }
    
    /**
     * The body is empty, so every LOG call has no effect.
     */
    private void LOG(String msg){
    }
    
}
