/*
 * A marker interface with no members, used only as the upper bound for a presenter's view type.
 */
package com.quarenia.videodownloader.ui.base.callback2

interface MvpView
