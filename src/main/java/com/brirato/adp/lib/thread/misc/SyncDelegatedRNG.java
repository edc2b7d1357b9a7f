package com.brirato.adp.lib.thread.misc;

import EDU.oswego.cs.dl.util.concurrent.Sync;

/**
 * Concurrent random number generator: each step of the seed (seed * 16807 mod 2^31 - 1)
 * is taken while holding the given Sync.
 */
class SyncDelegatedRNG {
    static final long MULTIPLIER = 16807;
    static final long MODULUS = 2147483647;

    protected final Sync _lock;
    private long _seed = System.currentTimeMillis() % (MODULUS - 1) + 1;

    public SyncDelegatedRNG(Sync lock) {
        _lock = lock;
    }

    /** steps the seed and returns the new value */
    public long next() throws InterruptedException {
        _lock.acquire();
        try {
            _seed = (_seed * MULTIPLIER) % MODULUS;
            return _seed;
        } finally {
            _lock.release();
        }
    }
}
