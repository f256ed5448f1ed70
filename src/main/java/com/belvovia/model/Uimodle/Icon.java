package com.belvovia.model.Uimodle;

import java.io.Serializable;

/**
 * A shortcut of the "me" page grid: its title and the drawable shown for it. Util builds the list.
 */
public class Icon implements Serializable {
	public String name;
	public int image;
}
