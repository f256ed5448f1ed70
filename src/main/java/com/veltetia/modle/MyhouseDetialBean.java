package com.veltetia.modle;

/**
 * The landlord's house detail, read by Gson into HouseTrustDao.mycon; nothing reads its fields
 * yet.
 */
public class MyhouseDetialBean {
}
