/*
 * TypeToken for ArrayList<String>, used to parse the stored play URL list.
 */
package com.quarenia.videodownloader.data.preferences

import com.google.gson.reflect.TypeToken
import java.util.ArrayList

internal class StringListType : TypeToken<ArrayList<String>>()
