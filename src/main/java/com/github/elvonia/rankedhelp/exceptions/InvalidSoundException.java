/*
 * Unchecked exception that SoundUtil.playWrapped throws for unrecognised sound names.
 */
package com.github.elvonia.rankedhelp.exceptions;

public class InvalidSoundException extends RuntimeException {

	public InvalidSoundException(String message) {
		super(message);
	}
}
