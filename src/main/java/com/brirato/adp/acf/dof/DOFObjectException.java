package com.brirato.adp.acf.dof;

/** Raised when a data object can't be had, as when a login is refused. */
public class DOFObjectException extends Exception {

    public DOFObjectException(String message) {
        super(message);
    }
}
