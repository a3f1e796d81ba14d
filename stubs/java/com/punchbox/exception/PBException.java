// Stand-in for the Punchbox (触控) SDK's exception (com.punchbox.exception.PBException), which no
// package registry serves.
package com.punchbox.exception;

public class PBException extends Exception {

	public PBException(String message) {
		super(message);
	}
}
