// Backend stand-in: a refused request; the envelope turns it into status succeed 0 with the code and text.
package com.belvovia.stubserver;

public class Fail extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public final int code;

	public Fail(int code, String desc) {
		super(desc);
		this.code = code;
	}
}
