/*
 * Empty FragmentActivity subclass with no members beyond its support-library base.
 */
package com.galnelor.iwownfit.activity;

import android.support.v4.app.FragmentActivity;

public class MapHistoryActivity extends FragmentActivity{

}
