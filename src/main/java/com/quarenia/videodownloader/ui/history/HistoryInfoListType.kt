/*
 * Captures the generic list type Gson needs to deserialize HistoryInfo lists.
 */
package com.quarenia.videodownloader.ui.history

import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class HistoryInfoListType : TypeToken<ArrayList<HistoryInfo>>()
