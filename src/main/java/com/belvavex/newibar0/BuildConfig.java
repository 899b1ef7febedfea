package com.belvavex.newibar0;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
