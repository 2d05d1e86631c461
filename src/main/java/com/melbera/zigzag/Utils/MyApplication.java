package com.melbera.zigzag.Utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import com.melbera.zigzag.Activity.NoInternetActivity;

/**
 * The application class. It keeps {@link #connected} up to date with the device's connection and
 * opens NoInternetActivity whenever the connection is lost; that screen closes itself on retry
 * once connected is true again.
 */
public class MyApplication extends Application {
    public static boolean connected = true;

    @Override
    public void onCreate() {
        super.onCreate();
        final ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        connected = isConnected(manager);
        manager.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                connected = true;
            }

            @Override
            public void onLost(Network network) {
                // Another network may still carry the connection, so the state is read again.
                connected = isConnected(manager);
                if (!connected) {
                    Intent intent = new Intent(MyApplication.this, NoInternetActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    public static boolean isConnected(ConnectivityManager manager) {
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
