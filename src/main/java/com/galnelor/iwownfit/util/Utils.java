package com.galnelor.iwownfit.util;

/**
 * Unit, score and sport helpers of the screens.
 */
public class Utils {
}
