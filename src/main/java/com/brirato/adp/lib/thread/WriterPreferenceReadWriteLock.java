package com.brirato.adp.lib.thread;

/** A read-write lock in which waiting writers go before new readers (util.concurrent's). */
public class WriterPreferenceReadWriteLock extends EDU.oswego.cs.dl.util.concurrent.WriterPreferenceReadWriteLock {
}
