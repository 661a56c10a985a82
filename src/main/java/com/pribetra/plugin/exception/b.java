package com.pribetra.plugin.exception;

/**
 * Thrown by a device identifier source that cannot be read, and by d.a.a once no source gave a value.
 */
public class b extends Exception {
}
