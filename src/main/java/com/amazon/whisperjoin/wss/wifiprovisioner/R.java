package com.amazon.whisperjoin.wss.wifiprovisioner;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f010000;
    }
}
