/*
 * Gives Gson the full generic type LinkedList<ProgressInfo>, which erasure hides from a class
 * literal.
 */
package com.quarenia.videodownloader.data

import com.google.gson.reflect.TypeToken
import java.util.LinkedList

internal class ProgressInfoListType : TypeToken<LinkedList<ProgressInfo>>()
