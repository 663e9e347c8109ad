/*
 * Receives connectivity-change broadcasts and checks the current state through Util.isConnect. It
 * forwards the result to a single static listener when one is set, and logs it either way.
 */
package sg.com.selvevel.paytime.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Holds only one listener at a time: assigning replaces the previous one, and null stops
     * forwarding.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        switch (action){
            // Only this action is handled; any other action leaves the switch without doing
            // anything.
            case ConnectivityManager.CONNECTIVITY_ACTION:
                Log.d("BROADCAST", "network change");
                //If connected
                boolean isConnected = Util.isConnect();
                if(isConnected)
                    Log.d("BROADCAST", "isConnected true");
                else
                    Log.d("BROADCAST", "isConnected false");
                if (connectivityReceiverListener != null) {
                    connectivityReceiverListener.onNetworkConnectionChanged(isConnected);
                }
                break;
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
