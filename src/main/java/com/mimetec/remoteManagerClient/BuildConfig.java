package com.mimetec.remoteManagerClient;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
