/*
 * Checked exception with no message that marks an exhausted codec stream.
 */
package com.EvlaTix.Core.Codec;

import java.io.IOException;

public class CEStreamExhausted extends IOException{
	private static final long serialVersionUID = 1L;
}
