package com.veltetia.modle;

import java.util.List;

/**
 * The tenant's leases to pay; MyContractActivity clears its list before a reload.
 */
public class RoomPayBean {

    public List<ContracInfo> data;
}
