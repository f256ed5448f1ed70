package com.belvovia.taxicall.utils;

/**
 * Receives the user's position from LocationTask and the address of a point from RegeocodeTask.
 */
public interface OnLocationGetListener {

    void onLocationGet(PositionEntity entity);

    void onRegecodeGet(PositionEntity entity);
}
