/*
 * Tracks the download state of one item by its name: a file path, a ProgStatus and a progress-size
 * text, with the name the only fixed field. The private primary constructor means callers build it
 * from a name alone.
 */
package com.quarenia.videodownloader.data

data class DownloadStatus private constructor(val name: String, var path: String, var status: ProgStatus, var progressSize: String) {

    /**
     * Only public way to create one: path and progressSize start empty and status starts at
     * UNEXIST.
     */
    constructor(name: String) : this(name, "", ProgStatus.UNEXIST, "")

    override operator fun equals(obj: Any?) : Boolean {
        return when(obj) {
            is DownloadStatus -> {
                this.name == obj.name && this.path == obj.path
                        && this.status == obj.status && this.progressSize == obj.progressSize
            }
            else -> false
        }
    }

    /**
     * Mixes all four fields with multiplier 31, the same fields equals compares, so equal objects
     * get equal hashes.
     */
    override fun hashCode() : Int {
        var result: Int = name.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + progressSize.hashCode()
        return result
    }
}
