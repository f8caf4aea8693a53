package com.fennorio.base.transport;

import com.fennorio.base.error.ValidationException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.StringTokenizer;

import unnamed.StringDecoder;

/**
 *
 * DigestSigner.
 * The DigestSigner class uses a message digest to sign a payload.
 * The digest can only be checked by a system that has the shared key values.
 *
 * This requires the use of HexEncoder code.
 *
 */
public class DigestSigner
{
	/**
	 * Creates digests presented as a short hex string.
	 *
	 * @param payload Original message
	 * @param sharedEncoder Shared encoder known by other parties to guarantee content
	 * @param sharedKey Shared key to lock data round
	 * @return String containing the hex content message digest
	 */
	public static String digest(byte[] payload, byte[] sharedEncoder, byte[] sharedKey) throws ValidationException
	{
		String result = null;

		try              // hash it by ensuring all tokens are in digest
		{
			MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(""));
			digest.reset();
			digest.update(sharedEncoder);

			byte[] digestData = digest.digest(payload);
			if (sharedKey != null)
			{ // if a shared key is present then update digest with it and hash again
				digest.update(sharedKey);
				result = HexEncoder.encode(digest.digest(digestData)).substring(0, 6);
			}
			else {
				result = HexEncoder.encode(digestData).substring(0, 6);
			}
		}
		catch (NoSuchAlgorithmException e) {
			throw new ValidationException(e.getMessage(),e);
		}

		return result;
	}

	/**
	 * Creates digests presented as a short hex string.
	 *
	 * @param payload Original message
	 * @param sharedEncoder Shared encoder known by other parties to guarantee content
	 * @param sharedKey Shared key to lock data round
	 * @return String containing the hex content message digest
	 */
	public static String digestString(String payload, String sharedEncoder, String sharedKey)
	throws ValidationException
	{
		return digest( payload.getBytes(), sharedEncoder.getBytes(), sharedKey.getBytes() );
	}

	/**
	 * Verifies that the given query string contains the correct digest code for the given original path
	 * query. Removes the tokens from returned string when all conditions are met of parsing and digest
	 * match.
	 *
	 * @param queryString Query string to be evaluated for token
	 * @param sharedEncoder Shared secret of digest
	 * @param sharedKey Secret key for digest
	 * @param delimiter Delimiter for splitting query string
	 * @return Original query string without tokens
	 * @throws ValidationException Should be thrown if validation fails to evaluate token from string
	 * @throws SecurityException Thrown if token could not be verififed from the header
	 */
	public static String verifyToken(String queryString, String sharedEncoder, String sharedKey, String delimiter)
	throws ValidationException
	{
		String result = null;

		try
		{
			StringTokenizer parser = new StringTokenizer(queryString, delimiter );
			if ( parser.countTokens() >= 2 )
			{ // path and supplied digest should constitute this
				String tokenizedQueryString = parser.nextToken(); // should be original query string
				String querySuppliedDigest = parser.nextToken(); // should be supplied digest

				if (sharedEncoder != null && sharedKey != null)
				{
					String derivedDigest = DigestSigner.digestString(tokenizedQueryString, sharedEncoder, sharedKey);

					if (querySuppliedDigest.equals(derivedDigest))
					{
						result = tokenizedQueryString; // strip off useless digest token here
					}
				}
			}
		}
		catch ( ValidationException vEx ) {
			throw vEx;
		}

		if (result == null) {
			throw new SecurityException(StringDecoder.decode(""));
		}

		return result;
	}
}
