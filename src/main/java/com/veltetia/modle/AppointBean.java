package com.veltetia.modle;

/**
 * A viewing booking of AppointmentActivity; the screen declares two that nothing fills yet.
 */
public class AppointBean {
}
