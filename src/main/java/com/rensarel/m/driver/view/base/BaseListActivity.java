package com.rensarel.m.driver.view.base;

import android.app.Activity;

/**
 * ListActivity基类
 */
public class BaseListActivity extends Activity {

}
