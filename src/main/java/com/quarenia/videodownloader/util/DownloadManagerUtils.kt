/*
 * Checks whether the system download provider package is enabled, and shows an alert built from
 * string resources whose positive button is handled by DownloadSettingsClickListener and whose
 * negative button, having a null listener, just dismisses the dialog.
 */
package com.quarenia.videodownloader.util

import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import com.quarenia.videodownloader.R

object DownloadManagerUtils {

    fun isDownloadManagerEnabled(ctx: Context): Boolean {
        val pm = ctx.packageManager
        val setting = pm.getApplicationEnabledSetting("com.android.providers.downloads")

        // Only the three disabled states count as off, so COMPONENT_ENABLED_STATE_DEFAULT and
        // COMPONENT_ENABLED_STATE_ENABLED both give true.
        return if (setting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
            setting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER ||
            setting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
        ) {
            false
        } else {
            true
        }
    }

    fun showDownloadDisabledDialog(ctx: Context) {
        AlertDialog.Builder(ctx).apply {
            setMessage(ctx.getString(R.string.videodownloader_index_sysdownload))
            setNegativeButton(
                ctx.getString(R.string.videodownloader_index_sysdownload_button2),
                null
            )
            setPositiveButton(ctx.getString(R.string.videodownloader_index_sysdownload_button1),
                DownloadSettingsClickListener(ctx))
        }.create().show()
    }
}
