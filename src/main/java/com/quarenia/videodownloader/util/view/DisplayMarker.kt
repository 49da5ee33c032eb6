/*
 * Declares DisplayMarker, an empty class with no members or behavior.
 */
package com.quarenia.videodownloader.util.view

class DisplayMarker
