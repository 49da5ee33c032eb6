/*
 * It has no members, and its private constructor leaves no way to create one.
 */
package com.quarenia.videodownloader.ui.browser

class NoInstanceHolder private constructor()
