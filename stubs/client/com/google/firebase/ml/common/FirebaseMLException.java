package com.google.firebase.ml.common;

/**
 * Stand-in for the Firebase ML exception type, which no registry reachable here serves: a plain
 * checked exception, thrown by a VisionImageProcessor that cannot process a frame.
 */
public class FirebaseMLException extends Exception {

    public FirebaseMLException(String message) {
        super(message);
    }
}
