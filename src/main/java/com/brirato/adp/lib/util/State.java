package com.brirato.adp.lib.util;

/*
 * This is a typesafe enum class.
 * 
 */
public class State { 
    // Instance begin
    private String _state;

    // Instance end

    /**
     * protected constructor. Subclass is supposed to provide a public method
     * that returns specific instances for the enumerated values. 
     */
    protected State(String state) {
        _state = state;
    } // <Constructor>

    public String toString() {
        return (_state);
    }
}
