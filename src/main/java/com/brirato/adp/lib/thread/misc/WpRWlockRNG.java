package com.brirato.adp.lib.thread.misc;

import com.brirato.adp.lib.thread.WriterPreferenceReadWriteLock;

/** WriterPreferenceReadWriteLock based Concurrent random number generator */
class WpRWlockRNG extends RWLockRNG {

  public WpRWlockRNG() {
    super(new WriterPreferenceReadWriteLock());
  }

}
