/*
 * Builds one Retrofit proxy for the DSS API, with Gson bodies and RxJava 2 call types, and wraps
 * each operation around it. Each wrapper logs the call, returns the Single from the proxy and,
 * when the configuration asks for it, adds a debug log of every successful answer. Nothing goes
 * over the network until the returned Single is subscribed.
 */
package com.amazon.whisperjoin.devicesetupserviceandroidclient.internal.retrofit;

import android.content.Context;

import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.DSSClient;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.DSSOperation;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.data.CreateAPForWifiProvisioneeRequest;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.data.CreateAPForWifiProvisioneeResponse;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * DSS client on Retrofit: each operation is a JSON POST to the configured endpoint. Calls run on
 * the thread that subscribes.
 */
public final class DSSClientImpl implements DSSClient {
    public static final String TAG = DSSClientImpl.class.getSimpleName();

    /** The DSS HTTP API; each path is the operation's name. */
    interface DSSService {
        @POST("createAPForWifiProvisionee")
        Single<CreateAPForWifiProvisioneeResponse> createAPForWifiProvisionee(
                @Body CreateAPForWifiProvisioneeRequest request);
    }

    private final DSSService mService;
    private final DSSServiceConfiguration mConfiguration;

    private DSSClientImpl(DSSService service, DSSServiceConfiguration configuration) {
        mService = service;
        mConfiguration = configuration;
    }

    public static DSSClient create(Context context, DSSServiceConfiguration configuration) {
        // Retrofit requires a base URL that ends in "/", which DSSServiceConfiguration.prod
        // ensures. The relative path in DSSService is resolved against that base, so a base ending
        // in /v1/ gives .../v1/createAPForWifiProvisionee.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(configuration.mEndpoint)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return new DSSClientImpl(retrofit.create(DSSService.class), configuration);
    }

    @Override
    public Single<CreateAPForWifiProvisioneeResponse> createAPForWifiProvisionee(
            CreateAPForWifiProvisioneeRequest request) {
        // Logged when the Single is built, not when it runs, so a Single that is never subscribed
        // still leaves this line.
        WJLog.i(TAG, "DSS call: " + DSSOperation.CREATE_AP_FOR_WIFI_PROVISIONEE);
        Single<CreateAPForWifiProvisioneeResponse> call = mService.createAPForWifiProvisionee(request);
        // An answer is logged only when both this flag and WJLog's global debug switch are on;
        // errors are never logged here and go straight to the subscriber.
        if (!mConfiguration.mDebugLogging) {
            return call;
        }
        return call.doOnSuccess(new Consumer<CreateAPForWifiProvisioneeResponse>() {
            @Override
            public void accept(CreateAPForWifiProvisioneeResponse response) {
                WJLog.d(TAG, DSSOperation.CREATE_AP_FOR_WIFI_PROVISIONEE + " answered: " + response);
            }
        });
    }
}
