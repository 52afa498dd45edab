/*
 * Broadcast receiver whose onReceive returns without reading the intent or using the context.
 */
package com.bririrel.jsx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OpenZalrifenFileReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

    }

}
