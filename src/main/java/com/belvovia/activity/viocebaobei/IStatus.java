package com.belvovia.activity.viocebaobei;

/**
 * States of one recognition, as the listener reports them in Message.what and the voice screen
 * keeps them in its status.
 */
public interface IStatus {

    /** Idle: the next press starts recording. */
    int STATUS_NONE = 2;
    /** The recognizer is ready for speech. */
    int STATUS_READY = 3;
    /** Speech has begun. */
    int STATUS_SPEAKING = 4;
    /** Speech has ended and is being recognized. */
    int STATUS_RECOGNITION = 5;
    /** A result (arg2 = 1, obj = the text) has come. */
    int STATUS_FINISHED = 6;
    /** Started, waiting for the recognizer to be ready. */
    int STATUS_WAITING_READY = 8001;
    /** Recording was stopped by the user; the result is still to come. */
    int STATUS_STOPPED = 10;
}
