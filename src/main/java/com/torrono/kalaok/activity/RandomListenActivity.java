/*
 * Declares a class with no fields, methods or superclass beyond Object.
 */
package com.torrono.kalaok.activity;

public class RandomListenActivity
{
}
