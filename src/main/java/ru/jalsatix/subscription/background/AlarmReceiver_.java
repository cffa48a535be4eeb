/*
 * Final broadcast receiver that adds nothing to the behaviour it inherits from
 * BroadcastReceiverBase.
 */
package ru.jalsatix.subscription.background;

public final class AlarmReceiver_
        extends BroadcastReceiverBase {
}
