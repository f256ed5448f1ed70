package com.veltetia.modle;

/**
 * The kinds of house that can be put in trust, read by Gson; nothing reads its fields yet.
 */
public class HouseTrustTypeBean {
}
