package com.branovex.webfee;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
