/*
 * A ViewPager whose swipe paging can be switched off, and which catches IllegalArgumentException
 * from the base touch handling and reports the event as not handled.
 */
package com.cr.framework.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CatchableViewPager extends ViewPager{

	private boolean isScroll = true;
	
	public CatchableViewPager(Context context) {
		super(context);
	}

	public CatchableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 是否支持滚动手势操作
	 * @param isScroll
	 */
	public void setScroll(boolean isScroll){
		this.isScroll = isScroll;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With scrolling disabled the pager never intercepts, so touches reach child views, while
		// onTouchEvent still handles events sent to the pager itself.
		if(isScroll){
			try {
				return super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException ex) {
				return false;
			}
		}	
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException ex) {
			return false;
		}
	}

}
