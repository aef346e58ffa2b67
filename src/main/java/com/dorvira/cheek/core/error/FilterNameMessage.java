/*
 * Checked exception that carries only a message string and adds no fields.
 */
package com.dorvira.cheek.core.error;

/**
 * A message from the camera (such as a failure) for the camera screen to show.
 */
public class FilterNameMessage extends Exception {

    public FilterNameMessage(String message) {
        super(message);
    }
}
