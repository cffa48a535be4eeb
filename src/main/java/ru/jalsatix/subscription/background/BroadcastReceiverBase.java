/*
 * Starts SchedulingService_ through its create builder on any broadcast; the action and extras of
 * the received intent are never read.
 */
package ru.jalsatix.subscription.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Starts the scheduling service when the alarm goes off. */
public abstract class BroadcastReceiverBase extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SchedulingService_.create(context).start();
    }

}
