/*
 * Checks CredentialEncoder.encode on a fixed SHA-256 result. It also checks that an algorithm name
 * no provider knows surfaces as a ValidationException.
 */
package com.fennorio.base.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fennorio.base.error.ValidationException;

import java.security.NoSuchAlgorithmException;

import org.junit.Test;

public class CredentialEncoderTest {

    @Test
    public void encodeDigestsTheCredentialsThenTheUser() throws Exception {
        // SHA-256 of the UTF-8 bytes of "secret:project" followed by "user"
        assertEquals("11e7c93638936b2768185246809b5ed47267215bc0d7a986c0f74b32e48776cb",
                CredentialEncoder.encode("secret:project", "user", "SHA-256"));
    }

    @Test
    public void unknownAlgorithmIsAValidationException() {
        try {
            CredentialEncoder.encode("secret:project", "user", ""); // XmlHttpTransformer's hidden algorithm name
            fail();
        } catch (ValidationException e) {
            // The cause check ties the failure to the MessageDigest lookup rather than to any
            // other ValidationException.
            assertTrue(e.getCause() instanceof NoSuchAlgorithmException);
        }
    }
}
