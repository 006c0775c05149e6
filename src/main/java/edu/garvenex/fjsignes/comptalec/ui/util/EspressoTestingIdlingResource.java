package edu.garvenex.fjsignes.comptalec.ui.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the asynchronous Firebase calls in flight, so a test can wait until none is left.
 */
public class EspressoTestingIdlingResource {
    private static final AtomicInteger counter = new AtomicInteger();

    public static void increment() {
        counter.incrementAndGet();
    }

    public static void decrement() {
        counter.decrementAndGet();
    }
}
