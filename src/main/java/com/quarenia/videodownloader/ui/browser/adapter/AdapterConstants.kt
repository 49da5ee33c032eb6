/*
 * Declares an empty object with no constants or other members.
 */
package com.quarenia.videodownloader.ui.browser.adapter

object AdapterConstants
