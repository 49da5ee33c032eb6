/*
 * ViewPager that ignores touch, so the user cannot swipe between pages.
 */
package com.quarenia.videodownloader.ui.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * Intercept ViewPager Slide
 */
class InterceptViewPager : ViewPager {

	constructor(context: Context) : super(context)
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

	/**
	 * Returning false leaves every touch with the child views instead of the pager.
	 */
	override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
		return false
	}

	/**
	 * Returning false also refuses touches that reach the pager itself, so a swipe never starts a
	 * drag.
	 */
	override fun onTouchEvent(event: MotionEvent?): Boolean {
		return false
	}
}
