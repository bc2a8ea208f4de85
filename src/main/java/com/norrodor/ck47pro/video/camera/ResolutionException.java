/*
 * Checked exception that carries only a message string to its caller.
 */
package com.norrodor.ck47pro.video.camera;

public class ResolutionException extends Exception {
    public ResolutionException (String errormessage) {
        super(errormessage);
    }
}
