package com.torrono.kalaok.adapter;

/**
 * Adapter of the opera recommendations; OperaActivity only declares a field of this type.
 */
public class OperaCommendAdapter {
}
