/*
 * Builds the header row that PullableLayout slides in above its content: an arrow or spinner on
 * the left, two lines of text in the middle and an empty spacer on the right. Every view is
 * created in code in init, with sizes scaled by screen density. PullableLayout drives the row
 * through setTopText and setBottomText and the arrow methods. It calls rotateArrow when the pull
 * passes the threshold, restoreArrow when the pull falls back, setRefreshing while loading and
 * reset when the header hides.
 */
package com.meltavex.mobile.rmsdk.component.share.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.mobile.rmsdk.core.utils.ResourcesUtils;

public class RefreshLayout extends LinearLayout {
    
    /**
     * Screen density, used to turn dp sizes into px.
     */
    private  final float mDensity;
    
    /**
     * Kept so reset can reapply the image that setRefreshing clears.
     */
    private Drawable mArrowDrawable;
    
    private ImageView mArrowView;
    
    private ProgressBar mProgressBar;
    
    private TextView mTopText;
    
    private TextView mBottomText;
    
    private Context mContext;
    
    public RefreshLayout(Context context) {
        super(context);
        mDensity =  getResources().getDisplayMetrics().density;
        this.mContext = context;
        init();
    }
    
    
    public RefreshLayout(Context context, AttributeSet attr) {
        super(context,attr);
        mDensity =  getResources().getDisplayMetrics().density;
        this.mContext = context;
        init();
    }
    
    
    private void init(){
        this.setBackgroundColor(0xfff0f0f0);
        this.setOrientation(LinearLayout.HORIZONTAL);
        // The left and right columns are both 70 dp wide, so the weighted middle column stays
        // centered. The arrow and spinner are 44 dp squares, e.g. 88 px at density 2.
        final int layoutWidth = (int)(70 * mDensity);
        final int layoutHeight = (int) (44 * mDensity);
        final int padding = (int) (20 * mDensity);
        final int progressPadding = (int) (10 * mDensity);
        final int txtColor = 0xffaaaaaa;
        // setTextSize(float) reads this value as 14 sp.
        final int txtSize = 14;
        
        LayoutParams paramLeft = new LayoutParams( layoutWidth,
                LayoutParams.WRAP_CONTENT);
        paramLeft.gravity = Gravity.CENTER;
        LinearLayout leftLayout = new LinearLayout(getContext());
        leftLayout.setLayoutParams(paramLeft);
        leftLayout.setGravity(Gravity.RIGHT);
        
        LinearLayout.LayoutParams paramLeftImg = new LinearLayout.LayoutParams( layoutHeight,
                layoutHeight);
        mArrowView = new ImageView(getContext());
        
        paramLeftImg.leftMargin = padding;
        mArrowView.setLayoutParams(paramLeftImg);
        // The drawable is found by resource name through ResourcesUtils.
        mArrowDrawable = mContext.getResources().getDrawable( 
                ResourcesUtils.getDrawableId(mContext, "renren_social_plugin_share_arrow"));

        mArrowView.setImageDrawable(mArrowDrawable);
        mArrowView.setVisibility(VISIBLE);
        
        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall );
        // The spinner shares the arrow's params, so it takes the arrow's place when shown.
        mProgressBar.setLayoutParams(paramLeftImg);
        mProgressBar.setVisibility(View.GONE);
        mProgressBar.setPadding(progressPadding, progressPadding, progressPadding, progressPadding);
        
        leftLayout.addView(mArrowView);
        leftLayout.addView(mProgressBar);
        
        LayoutParams paramCenter = new LayoutParams( LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        // A weight of 1 gives the middle column all the width left over by the two 70 dp columns.
        paramCenter.weight = 1.0f;
        paramCenter.gravity = Gravity.CENTER_VERTICAL;
        LinearLayout midLayout = new LinearLayout(getContext());
        midLayout.setLayoutParams(paramCenter);
        midLayout.setOrientation(LinearLayout.VERTICAL);
        
        LayoutParams txtParams = new LayoutParams( LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        txtParams.gravity = Gravity.CENTER;
        mTopText = new TextView(getContext());

        // This initial text stays until PullableLayout sets the top text.
        mTopText.setText( getContext().getString(  ResourcesUtils.getStringId(  getContext() , 
                "renren_refresh_after_pull" )  ) );
        mTopText.setTextSize(txtSize);
        mTopText.setTextColor( txtColor );
        mTopText.setLayoutParams(txtParams);
        
        mBottomText = new TextView(getContext());
        mBottomText.setTextSize(txtSize);
        mBottomText.setTextColor( txtColor );
        mBottomText.setLayoutParams(txtParams);
        
        midLayout.addView(mTopText);
        midLayout.addView(mBottomText);
        
        // The right column is left empty; it balances the left column.
        LinearLayout rightLayout = new LinearLayout(getContext());
        rightLayout.setLayoutParams(new LayoutParams(layoutWidth,
                LayoutParams.WRAP_CONTENT));
        
        this.addView(leftLayout);
        this.addView(midLayout);
        this.addView(rightLayout);
    }
    
    public void setTopText(String text){
        mTopText.setText(text);
    }
    
    public void setBottomText(String text){
        mBottomText.setText(text);
    }
    
    /**
     * Undoes both rotateArrow and setRefreshing. Clearing the animation drops the held rotation,
     * so the arrow faces the way it is drawn again.
     */
    public void reset(){
        mArrowView.clearAnimation();
        mProgressBar.setVisibility(View.GONE);
        mArrowView.setImageDrawable(mArrowDrawable);
        mArrowView.setVisibility(View.VISIBLE);
    }
    
    /**
     * The arrow is hidden and its image cleared; reset restores the image from mArrowDrawable.
     */
    public void setRefreshing(){
        mArrowView.clearAnimation();
        mProgressBar.setVisibility(View.VISIBLE);
        mArrowView.setVisibility(View.GONE);
        mArrowView.setImageBitmap(null);
    }
    
    public void restoreArrow(){
        // Turns from -180 back to 0 about the view's center over 200 ms, mirroring rotateArrow;
        // fill-after keeps the final angle.
        RotateAnimation roRotateAnimation = new RotateAnimation(-180, 0.0f,  Animation.RELATIVE_TO_SELF, 0.5f, 
                Animation.RELATIVE_TO_SELF, 0.5f);
        roRotateAnimation.setInterpolator(new LinearInterpolator());
        roRotateAnimation.setDuration(200);
        roRotateAnimation.setFillAfter(true);
        mArrowView.startAnimation(roRotateAnimation);
       
    }
    
    public void rotateArrow(){
       
        // A half turn from 0 to -180 about the center, held by setFillAfter, so the arrow stays
        // flipped until restoreArrow or reset.
        RotateAnimation reRotateAnimation = new RotateAnimation( 0.0f,-180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        reRotateAnimation.setInterpolator(new LinearInterpolator());
        reRotateAnimation.setDuration(200);
        reRotateAnimation.setFillAfter(true);
        mArrowView.startAnimation(reRotateAnimation);
    }

}
