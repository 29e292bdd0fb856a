package com.torrono.kalaok.activity;

import android.app.Activity;

/**
 * Help screen.
 */
public class HelpActivity extends Activity {
}
