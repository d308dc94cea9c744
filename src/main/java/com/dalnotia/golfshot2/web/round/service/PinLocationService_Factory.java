/*
 * Dagger factory that builds PinLocationService with its no-argument constructor. create returns
 * one shared factory instance, and get and newInstance each return a new service with no
 * dependencies injected.
 */
package com.dalnotia.golfshot2.web.round.service;

import dagger.internal.Factory;

public final class PinLocationService_Factory implements Factory<PinLocationService> {
    private static final PinLocationService_Factory INSTANCE = new PinLocationService_Factory();

    public static com.dalnotia.golfshot2.web.round.service.PinLocationService_Factory create() {
        return INSTANCE;
    }

    public static com.dalnotia.golfshot2.web.round.service.PinLocationService newInstance() {
        return new PinLocationService();
    }

    @Override
    public PinLocationService get() {
        return newInstance();
    }
}
