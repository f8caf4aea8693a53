package com.fennorio.base.transport;

import com.fennorio.base.error.ValidationException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * CredentialEncoder digests a credential together with a user name, presented through HexEncoder.
 */
public class CredentialEncoder
{
	/**
	 * @param credentials the shared credentials
	 * @param user the user name digested with them
	 * @param algorithm the message digest algorithm
	 * @return the hex digest
	 * @throws ValidationException when the algorithm is unknown
	 */
	public static String encode(String credentials, String user, String algorithm) throws ValidationException
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance(algorithm);
			digest.update(String.valueOf(credentials).getBytes(StandardCharsets.UTF_8));
			return HexEncoder.encode(digest.digest(String.valueOf(user).getBytes(StandardCharsets.UTF_8)));
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new ValidationException(e.getMessage(), e);
		}
	}
}
