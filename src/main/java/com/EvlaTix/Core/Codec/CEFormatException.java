/*
 * Checked exception that carries a message about badly formatted codec input.
 */
package com.EvlaTix.Core.Codec;

import java.io.IOException;

public class CEFormatException extends IOException{
	private static final long serialVersionUID = 1L;
	public CEFormatException(String message){
		super(message);
	}
}
