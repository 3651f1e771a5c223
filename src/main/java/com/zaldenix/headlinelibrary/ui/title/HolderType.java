/*
 * Integer codes for the two holder sizes, SMALL and LARGE.
 */
package com.zaldenix.headlinelibrary.ui.title;

public interface HolderType {

    int SMALL = 0;
    int LARGE = 1;
}
