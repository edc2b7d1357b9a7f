/*
 * Checks that the generators guarded by a writer-preference read-write lock and by a
 * waiter-preference semaphore lose no step when four threads draw from one generator at once.
 */
package com.brirato.adp.lib.thread.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class ConcurrentRNGTest {
    private static final int THREADS = 4;
    private static final int STEPS = 5000;

    @Test
    public void writerPreferenceLockLosesNoStep() throws Exception {
        assertNoStepLost(new WpRWlockRNG());
    }

    @Test
    public void waiterPreferenceSemaphoreLosesNoStep() throws Exception {
        assertNoStepLost(new WpSemRNG());
    }

    private static void assertNoStepLost(final SyncDelegatedRNG rng) throws Exception {
        // The first value is the start of the sequence replayed below.
        long seed = rng.next();
        final Set<Long> values = Collections.synchronizedSet(new HashSet<Long>());
        Thread[] threads = new Thread[THREADS];
        for (int i = 0; i < THREADS; i++) {
            threads[i] = new Thread() {
                public void run() {
                    try {
                        for (int j = 0; j < STEPS; j++) {
                            values.add(rng.next());
                        }
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            };
            threads[i].start();
        }
        for (int i = 0; i < THREADS; i++) {
            threads[i].join();
        }
        // 4 × 5000 = 20000 draws; all distinct means no two threads ever read the same seed.
        assertEquals(THREADS * STEPS, values.size());
        for (int i = 0; i < THREADS * STEPS; i++) {
            // Replaying seed × 16807 mod 2147483647 from the first value, each of the next 20000
            // values must have been drawn, so no step was skipped.
            seed = seed * 16807 % 2147483647;
            assertTrue(values.contains(seed));
        }
    }
}
