/*
 * An empty final class with no fields or methods, so it holds no state.
 */
package com.quarenia.videodownloader;

public final class Placeholder {
}
