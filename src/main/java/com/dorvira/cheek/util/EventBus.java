/*
 * getInstance, get and getBus all return the same eagerly built instance. It is created with
 * ThreadEnforcer.ANY, so posting and registering are allowed from any thread, and Otto calls
 * subscribers on the posting thread.
 */
package com.dorvira.cheek.util;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The one event bus of the app: every getter hands out the same Otto bus.
 */
public class EventBus extends Bus {

    private static final EventBus instance = new EventBus();

    private EventBus() {
        super(ThreadEnforcer.ANY);
    }

    public static EventBus getInstance() {
        return instance;
    }

    public static Bus get() {
        return instance;
    }

    public static Bus getBus() {
        return instance;
    }

    /**
     * Remembers whether its owner is on the bus, so that it unregisters only what it registered.
     */
    public static class Registration {
        /**
         * Check this before unregistering, because Otto throws when asked to unregister an object
         * it does not hold.
         */
        private boolean registered;

        public boolean isRegistered() {
            return registered;
        }

        public void setRegistered(boolean registered) {
            this.registered = registered;
        }
    }
}
