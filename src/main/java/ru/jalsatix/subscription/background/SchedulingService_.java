/*
 * Service subclass that sets its subscription manager and then hands over to the base onCreate.
 */
package ru.jalsatix.subscription.background;

import android.content.Context;
import ru.jalsatix.subscription.manager.SubscriptionManager_;

public final class SchedulingService_
        extends ServiceBase {
    public static AlarmScheduler create(Context context) {
        return new AlarmScheduler(context);
    }

    private void initComponents() {
        subscriptionManager = SubscriptionManager_.getInstance_(this);
    }

    @Override
    public void onCreate() {
        // Runs first, so subscriptionManager is already set when the base onCreate executes.
        initComponents();
        super.onCreate();
    }

}
