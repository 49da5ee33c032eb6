/*
 * Builds outgoing intents: a chooser that shares a local video file through a content URI, and a
 * mail intent filled from a parsed mailto address.
 */
package com.quarenia.videodownloader.util

import android.app.Activity
import android.content.Intent
import android.net.MailTo
import android.support.v4.content.FileProvider
import java.io.File

object FileSharer {

    /**
     * Offers the file to other apps through the manifest's FileProvider.
     */
    fun shareFile(activity: Activity, path: String) {
        // The authority is the package name plus ".provider", so it must match the FileProvider
        // declared in the manifest, and the path must lie under one of that provider's configured
        // roots or getUriForFile throws.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".provider", File(path))
        val intent = Intent(Intent.ACTION_SEND)
            .setType("video/*")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The read grant on the URI goes to whichever app the user picks in the chooser; a null
        // title leaves the chooser's default heading.
        activity.startActivity(Intent.createChooser(intent, null))
    }

    fun createEmailIntent(mailTo: MailTo): Intent {
        // message/rfc822 narrows the handlers to mail apps; to and cc go in one-element arrays
        // because EXTRA_EMAIL and EXTRA_CC take string arrays.
        return Intent(Intent.ACTION_SEND)
            .setType("message/rfc822")
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(mailTo.to))
            .putExtra(Intent.EXTRA_SUBJECT, mailTo.subject)
            .putExtra(Intent.EXTRA_TEXT, mailTo.body)
            .putExtra(Intent.EXTRA_CC, arrayOf(mailTo.cc))
    }
}
