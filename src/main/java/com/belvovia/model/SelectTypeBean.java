/*
 * Lets different types expose a display name through one getName method.
 */
package com.belvovia.model;

public interface SelectTypeBean {
    String getName();
}
