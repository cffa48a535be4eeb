/*
 * Fills the two fields SubscriptionManager leaves unset: the given context and a new
 * SubscriptionService over it. Each getInstance_ call builds a new manager, and none is cached.
 */
package ru.jalsatix.subscription.manager;

import android.content.Context;

import ru.jalsatix.subscription.service.SubscriptionService;

/**
 * Subclass of SubscriptionManager that fills its context and subscription service.
 */
public final class SubscriptionManager_ extends SubscriptionManager {

    private SubscriptionManager_(Context context) {
        this.context = context;
        subscriptionService = SubscriptionService.getInstance(context);
    }

    public static SubscriptionManager_ getInstance_(Context context) {
        return new SubscriptionManager_(context);
    }

}
