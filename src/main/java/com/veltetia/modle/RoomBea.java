package com.veltetia.modle;

/**
 * The rooms of a shared house; the house screens declare a list of them that nothing fills yet.
 */
public class RoomBea {

    public static class JointBea {
    }
}
