/*
 * Shared single-instance click listener whose onClick ignores every click.
 */
package com.quarenia.videodownloader.ui.browser

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}
}
