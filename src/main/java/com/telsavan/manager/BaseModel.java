package com.telsavan.manager;

import android.content.Context;

import com.ZalteZa.model.BeeQuery;

/**
 * Base of the manager-side request classes: the same listeners and failure handling as the agent
 * side, with paths sent to the manager server of ManagerAppConst for the current environment.
 */
public class BaseModel extends com.ZalteZa.model.BaseModel {

	public BaseModel(Context context) {
		super(context);
		aq = new BeeQuery(context) {
			@Override
			protected String server() {
				if (BeeQuery.enviroment == 2) {
					return ManagerAppConst.SERVER_DEVELOPMENT;
				}
				return ManagerAppConst.SERVER_PRODUCTION;
			}
		};
	}
}
