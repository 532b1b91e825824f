package com.dalsaria;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
