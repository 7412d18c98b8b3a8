package com.library.common.util;

public final class Preconditions
{    
    /**
     * Returns the argument unchanged so the check can be used inline in an assignment.
     */
    public static <T> T checkNotNull(T reference)
    {
        if(reference == null)
            throw new NullPointerException();
        return reference;
    }
}
