package com.amazon.whisperjoin.wss.wifiprovisioner;

import android.app.Application;

import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.jakewharton.threetenabp.AndroidThreeTen;

/*
 * The application entry point of the WhisperJoin WSS Wifi App. Turns off debug logging and
 * initializes the ThreeTen time library.
 */
public class WSSWifiAndroidProvisionerApplication extends Application {
    public static final String TAG = WSSWifiAndroidProvisionerApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        // Logged before super.onCreate(), so this line is written while debug logging is still in
        // its earlier state.
        WJLog.i(TAG, "onCreate");

        super.onCreate();
        // Turns off debug-level logging for the whole app.
        WJLog.setDebug(false);

        // Loads ThreeTen time-zone data; must run before any ThreeTen date or zone code executes.
        AndroidThreeTen.init(getApplicationContext());
    }
}
