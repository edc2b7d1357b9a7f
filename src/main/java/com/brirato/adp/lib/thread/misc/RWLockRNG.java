package com.brirato.adp.lib.thread.misc;

import EDU.oswego.cs.dl.util.concurrent.ReadWriteLock;

/** ReadWriteLock based concurrent random number generator: each step holds the write lock. */
class RWLockRNG extends SyncDelegatedRNG {

    public RWLockRNG(ReadWriteLock lock) {
        super(lock.writeLock());
    }
}
