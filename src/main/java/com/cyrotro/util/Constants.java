/*
 * Holds the shared sentinel string that marks a value as not yet read.
 */
package com.cyrotro.util;

public class Constants {
    public static final String TAG_UNKONWN = "unkonwn";
}
