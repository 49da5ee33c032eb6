/*
 * Turns a content, document or file Uri into a filesystem path, or null when it cannot.
 * getPathFromUri chooses a branch by the Uri's kind. External-storage documents are mapped onto
 * the primary storage directory. Media documents, downloads documents and plain content Uris are
 * looked up through queryDataColumn, which reads the MediaStore DATA column of the first matching
 * row. File Uris give their path directly.
 */
package com.quarenia.videodownloader.util

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

object UriPathResolver {

    /**
     * Returns null when the query gives no cursor or no rows, or throws; any exception is printed
     * and swallowed, and the finally block closes the cursor on every path.
     */
    @JvmStatic
    fun queryDataColumn(
        context: Context,
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        val column = arrayOf(MediaStore.Files.FileColumns.DATA)
        var cursor: Cursor? = null

        return try {
            cursor = context.contentResolver.query(uri, column, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(column[0])
                cursor.getString(columnIndex)
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            cursor?.close()
        }
    }

    /**
     * The annotation silences lint's API-level check for the DocumentsContract calls below.
     */
    @SuppressLint("NewApi")
    @JvmStatic
    fun getPathFromUri(context: Context, uri: Uri): String? {
        // DocumentProvider
        return if (DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            when {
                isExternalStorageDocument(uri) -> {
                    val docId = DocumentsContract.getDocumentId(uri)
                    // dropLastWhile removes trailing empty parts, so "primary:DCIM/a.mp4" gives
                    // two parts and the path of DCIM/a.mp4 under the external storage directory,
                    // while "primary:" leaves one part and gives null; non-primary volumes also
                    // give null.
                    val split = docId.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (split.size == 2 && "primary".equals(split[0], ignoreCase = true)) {
                        Environment.getExternalStorageDirectory().absolutePath + "/" + split[1]
                    } else {
                        null
                    }
                }
                "com.android.providers.media.documents" == uri.authority -> {
                    // MediaProvider
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()

                    // The part before the colon is not checked, so every media document id, such
                    // as "video:42", is looked up as _id=42 in the external video table.
                    if (split.size == 2) {
                        val contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        val selection = "_id=?"
                        val selectionArgs = arrayOf(split[1])
                        queryDataColumn(context, contentUri, selection, selectionArgs)
                    } else {
                        null
                    }
                }
                "com.android.providers.downloads.documents" == uri.authority -> {
                    // DownloadsProvider
                    val id = DocumentsContract.getDocumentId(uri)
                    // The downloads document id must be numeric for toLong; a non-numeric id
                    // throws NumberFormatException, and this method does not catch it.
                    queryDataColumn(
                        context,
                        ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id.toLong()),
                        null,
                        null
                    )
                }
                else -> null
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // MediaStore (and general)
            val retPath = queryDataColumn(context, uri, null, null)
            // The external-storage fallback runs only when the DATA query finds nothing; it takes
            // the Uri text after "primary:" as the path below the storage root.
            if (retPath != null) {
                retPath
            } else {
                if (isExternalStorageDocument(uri)) {
                    // Fall back to the primary storage path embedded in the URI
                    val id = DocumentsContract.getDocumentId(uri)
                    val split = id.split(":")
                    if (split.size == 2 && "primary".equals(split[0], ignoreCase = true)) {
                        val index = uri.toString().split("primary:")
                        if (index.size == 2) {
                            return Environment.getExternalStorageDirectory().absolutePath + "/" + index[1]
                        }
                    }
                }
                null
            }
        } else if ("file" == uri.scheme) {
            // File
            uri.path
        } else {
            null
        }
    }

    private fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }
}
