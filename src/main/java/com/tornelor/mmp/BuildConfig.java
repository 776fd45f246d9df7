package com.tornelor.mmp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
