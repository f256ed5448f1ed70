package com.telsavan.manager.model;

import java.io.Serializable;

/**
 * An overseas property of /rs/abroad/listProduct, read by Gson and kept in the DAO's cache; the
 * same keys as the agent side's AbroadLandRealty. Nothing reads its fields yet.
 */
public class ManagerAbroadLandRealty implements Serializable {
}
