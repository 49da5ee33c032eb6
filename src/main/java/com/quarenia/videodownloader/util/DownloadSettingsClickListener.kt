/*
 * Dialog button listener that opens the app-details settings screen of the
 * com.android.providers.downloads package.
 */
package com.quarenia.videodownloader.util

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the system settings page of the download manager, where the user can enable it again.
 */
class DownloadSettingsClickListener(private val ctx: Context) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:com.android.providers.downloads"))
        // NEW_TASK lets ctx be a non-activity context such as the application, which cannot start
        // an activity without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }
}
