/* Stand-in for AndEngine's (GLES1) HorizontalAlign. See README. */
package org.anddev.andengine.util;

public enum HorizontalAlign { LEFT, CENTER, RIGHT }
