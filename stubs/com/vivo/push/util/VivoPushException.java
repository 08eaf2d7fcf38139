// Stand-in for vivo's push SDK VivoPushException (push SDK, not rebuilt).
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
