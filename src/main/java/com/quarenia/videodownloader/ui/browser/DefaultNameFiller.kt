/*
 * Fills in a missing name for a VideoInfo and leaves named ones unchanged. The name is built from
 * the file name derived from the URL, prefixed with the source when there is one.
 */
package com.quarenia.videodownloader.ui.browser

import android.text.TextUtils
import com.quarenia.videodownloader.data.VideoInfo
import com.quarenia.videodownloader.util.StringUtils
import io.reactivex.functions.Function

internal object DefaultNameFiller : Function<VideoInfo, VideoInfo> {
    override fun apply(t: VideoInfo): VideoInfo {
        var n = t
        if (TextUtils.isEmpty(t.name)) {
            val source = t.from
            // Example: if from is "site" and buildFileName gives "clip", the name is "site_clip".
            // If from equals "CLIP" ignoring case, the name is just "clip". With no source it is
            // "clip".
            val name = if (source == null || source.isEmpty()) {
                StringUtils.buildFileName(t.url)
            } else if (StringUtils.buildFileName(t.url).equals(source, true)) {
                StringUtils.buildFileName(t.url)
            } else {
                source + "_" + StringUtils.buildFileName(t.url)
            }
            // A copy is returned, so the VideoInfo passed in is not changed.
            n = t.copy(name = name)
        }
        return n
    }
}
