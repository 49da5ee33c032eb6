package com.quarenia.videodownloader

import android.app.DownloadManager
import android.database.Cursor
import android.database.MatrixCursor
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers

/**
 * The host's download manager: Robolectric's keeps the queued requests and their status, and this
 * answers queries as the system does, with a full cursor filtered by id and by status, and the
 * byte counts a test sets through [setBytes].
 */
@Implements(DownloadManager::class)
class HostDownloadManager : ShadowDownloadManager() {

    @Implementation
    override fun query(query: DownloadManager.Query): Cursor {
        val ids = Shadow.extract<ShadowQuery>(query).ids
        val statusFlags = ReflectionHelpers.getField<Int?>(query, "mStatusFlags")
        val requests = ReflectionHelpers.getStaticField<Map<Long, DownloadManager.Request>>(ShadowDownloadManager::class.java, "requestMap")
        val cursor = MatrixCursor(arrayOf(DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
            DownloadManager.COLUMN_REASON, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
            DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_URI))
        for ((id, request) in requests) {
            val status = shadowOf(request).status
            if (ids != null && id !in ids || statusFlags != null && status and statusFlags == 0) continue
            val (done, total) = bytes[id] ?: (0L to -1L)
            cursor.addRow(arrayOf<Any?>(id, status, reasons[id] ?: 0, done, total, shadowOf(request).uri.toString()))
        }
        return cursor
    }

    companion object {
        private val bytes = HashMap<Long, Pair<Long, Long>>()
        private val reasons = HashMap<Long, Int>()

        fun setBytes(id: Long, done: Long, total: Long) {
            bytes[id] = done to total
        }

        fun setReason(id: Long, reason: Int) {
            reasons[id] = reason
        }
    }
}
