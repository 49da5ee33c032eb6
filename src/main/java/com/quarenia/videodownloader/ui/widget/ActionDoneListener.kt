/*
 * Argument-free callback that SearchClearEditTextActionDoneListener fires when Done is pressed
 * with non-empty text.
 */
package com.quarenia.videodownloader.ui.widget

interface ActionDoneListener {

	fun onDone()

}
