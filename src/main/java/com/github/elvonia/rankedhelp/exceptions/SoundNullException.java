/*
 * Unchecked exception that SoundUtil.playWrapped throws for null or empty names.
 */
package com.github.elvonia.rankedhelp.exceptions;

public class SoundNullException extends RuntimeException {

	public SoundNullException(String message) {
		super(message);
	}
}
