package com.torrono.kalaok.activity;

import android.app.Activity;

/**
 * Songs of one concert.
 */
public class ConcertListActivity extends Activity {
}
