/*
 * An empty class whose private constructor blocks creation from outside.
 */
package com.quarenia.videodownloader.ui.browser

class WebClientHolder private constructor()
