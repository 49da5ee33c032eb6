/*
 * Captures the generic list type so Gson can deserialize saved entrance lists.
 */
package com.quarenia.videodownloader.ui.browser

import com.google.gson.reflect.TypeToken
import com.quarenia.videodownloader.ui.browser.adapter.EntranceData

class EntranceListTypeToken : TypeToken<ArrayList<EntranceData>>()
