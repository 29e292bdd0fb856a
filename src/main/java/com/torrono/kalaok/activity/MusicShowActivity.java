/*
 * Declares an empty activity class with no members or behaviour.
 */
package com.torrono.kalaok.activity;

public class MusicShowActivity {
}
