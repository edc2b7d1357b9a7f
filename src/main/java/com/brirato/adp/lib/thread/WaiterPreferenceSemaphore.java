package com.brirato.adp.lib.thread;

import EDU.oswego.cs.dl.util.concurrent.Sync;

/**
 * A semaphore in which waiting threads go before new ones; hands each call on to
 * util.concurrent's WaiterPreferenceSemaphore, which is final.
 */
public class WaiterPreferenceSemaphore implements Sync {
    private final EDU.oswego.cs.dl.util.concurrent.WaiterPreferenceSemaphore _semaphore;

    public WaiterPreferenceSemaphore(long permits) {
        _semaphore = new EDU.oswego.cs.dl.util.concurrent.WaiterPreferenceSemaphore(permits);
    }

    public void acquire() throws InterruptedException {
        _semaphore.acquire();
    }

    public boolean attempt(long msecs) throws InterruptedException {
        return _semaphore.attempt(msecs);
    }

    public void release() {
        _semaphore.release();
    }
}
