package com.belvovia.model;

import java.io.Serializable;

/**
 * One advertisement of the reply to AdvertisingDAO.getCollectList, read by Gson. Nothing reads
 * its fields.
 */
public class AdvertisingBean implements Serializable {
}
