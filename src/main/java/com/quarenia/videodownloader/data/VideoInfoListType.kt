/*
 * Gives Gson the full generic type ArrayList<VideoInfo> for parsing stored video records.
 */
package com.quarenia.videodownloader.data

import com.google.gson.reflect.TypeToken
import java.util.ArrayList

internal class VideoInfoListType : TypeToken<ArrayList<VideoInfo>>()
