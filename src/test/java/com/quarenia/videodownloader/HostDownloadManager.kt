/*
 * Registered as the shadow of DownloadManager; tests reach it through Shadow.extract and through
 * the static setBytes, setReason and idQueries. Byte counts and reasons are kept in companion maps
 * keyed by download id, so they outlive any one shadow instance. They are cleared for an id
 * whenever that id is enqueued again.
 */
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
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * The host's download manager: Robolectric's keeps the queued requests and their status, and this
 * answers queries as the system does, with a full cursor filtered by id and by status, and the
 * byte counts a test sets through [setBytes]. A new request is pending, as on a device. Queries may
 * come from the app's polling threads, so they read the requests under the lock that Robolectric's
 * enqueue and remove hold.
 */
@Implements(DownloadManager::class)
class HostDownloadManager : ShadowDownloadManager() {

    @Implementation
    override fun enqueue(request: DownloadManager.Request): Long {
        // Robolectric assigns the id and stores the request in its requestMap.
        val id = super.enqueue(request)
        // Ids start again from 0 in each test: forget counts a former test set for this id.
        bytes.remove(id)
        reasons.remove(id)
        return id
    }

    @Implementation
    override fun query(query: DownloadManager.Query): Cursor {
        // ids is null for a query without an id filter, and such a query then matches every
        // request.
        val ids = Shadow.extract<ShadowQuery>(query).ids
        // mStatusFlags is read from the query by reflection; null means no status filter was set.
        val statusFlags = ReflectionHelpers.getField<Int?>(query, "mStatusFlags")
        // Only id-filtered queries are counted, so idQueries measures the app's polls of single
        // downloads and not list queries.
        if (ids != null) idQueries.incrementAndGet()
        val cursor = MatrixCursor(arrayOf(DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
            DownloadManager.COLUMN_REASON, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
            DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_URI))
        synchronized(ShadowDownloadManager::class.java) {
            val requests = ReflectionHelpers.getStaticField<Map<Long, DownloadManager.Request>>(ShadowDownloadManager::class.java, "requestMap")
            for ((id, request) in requests) {
                // A status that was never set reads as 0 and is reported as STATUS_PENDING.
                val status = shadowOf(request).status.takeIf { it != 0 } ?: DownloadManager.STATUS_PENDING
                // The status flags are a bit mask. For example, flags RUNNING|PENDING are 2|1 = 3,
                // and a SUCCESSFUL row (8) gives 8 and 3 = 0, so it is skipped.
                if (ids != null && id !in ids || statusFlags != null && status and statusFlags == 0) continue
                // Without setBytes, a row reports 0 bytes done and a total of -1 because the size
                // is unknown.
                val (done, total) = bytes[id] ?: (0L to -1L)
                // A missing reason is reported as 0; the URI column holds the request's source
                // address.
                cursor.addRow(arrayOf<Any?>(id, status, reasons[id] ?: 0, done, total, shadowOf(request).uri.toString()))
            }
        }
        return cursor
    }

    companion object {
        private val bytes = ConcurrentHashMap<Long, Pair<Long, Long>>()
        private val reasons = ConcurrentHashMap<Long, Int>()

        /** How many queries asked for downloads by id, as the app's polls do. */
        val idQueries = AtomicInteger()

        /**
         * Replaces any earlier count for that id; the next query reports it.
         */
        fun setBytes(id: Long, done: Long, total: Long) {
            bytes[id] = done to total
        }

        fun setReason(id: Long, reason: Int) {
            reasons[id] = reason
        }
    }
}
