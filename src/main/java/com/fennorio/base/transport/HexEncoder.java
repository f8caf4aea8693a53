package com.fennorio.base.transport;

import org.apache.commons.codec.binary.Hex;

/**
 * HexEncoder presents bytes (such as a message digest) as a lower-case hexadecimal string.
 */
public class HexEncoder
{
	public static String encode(byte[] data)
	{
		return Hex.encodeHexString(data);
	}
}
