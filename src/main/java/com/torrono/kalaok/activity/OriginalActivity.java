/*
 * Declares an empty class with no fields or methods.
 */
package com.torrono.kalaok.activity;

public class OriginalActivity  {
}
