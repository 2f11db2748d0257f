/*
 * Declares a public class with no fields or methods of its own.
 */
package com.jalribex.dove.utils;

public class PlayAudioUtils {

}
