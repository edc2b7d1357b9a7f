package com.brirato.adp.lib.thread.misc;

import com.brirato.adp.lib.thread.WaiterPreferenceSemaphore;

/** WaiterPreferenceSemaphore-based concurrent random number generator - aka mutex. */
class WpSemRNG extends SyncDelegatedRNG {

  public WpSemRNG() {
    super(new WaiterPreferenceSemaphore(1));
  }

}
