/*
 * Produces and checks short message-digest signatures for string values. Signing appends a
 * separator and a six-character digest computed from the value chained with a seed, a secret and a
 * key. Verification splits the signed text, recomputes that digest and throws SecurityException on
 * any mismatch or missing input. The request-based helpers take the seed from a request attribute
 * and the secret from a map stored in the servlet context or loaded from a properties resource.
 * The batch helpers split a delimited list, sign each token and join the results again.
 */
package com.fennorio.base.transport;

import com.fennorio.base.error.ValidationException;
import com.fennorio.base.settings.Settings;
import com.fennorio.common.util.CommonUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

import unnamed.StringDecoder;

/**
 * @desc: URL 签名工具类，实现签名的生成与验证。
 */
public class UrlSigner {
    private static final Logger log = Logger.getLogger(UrlSigner.class);

    public UrlSigner() {
    }

    /**
     * 生成签名，并以默认分隔符附加到原字符串之后
     *
     * @param value   欲签名的字符串
     * @param seed    参与摘要计算的附加值
     * @param secret  参与摘要计算的密钥值
     * @return  原字符串 + 分隔符 + 签名
     * @throws ValidationException
     */
    public static String sign(String value, String seed, String secret) throws ValidationException {
        return appendSignatureWithSeparator(value, seed, secret, Settings.settingKey, Settings.settingName);
    }

    /**
     * 检查对象签名
     *
     * @param signedValue  带签名的字符串
     * @param seed         参与摘要计算的附加值
     * @param secret       参与摘要计算的密钥值
     * @return  验证通过返回原始字符串；否则抛出SecurityException异常
     * @throws ValidationException
     */
    public static String verify(String signedValue, String seed, String secret) throws ValidationException {
        return verifyWithSeparator(signedValue, seed, secret, Settings.settingKey, Settings.settingName);
    }

    public static String getSessionValue(HttpServletRequest request, String name) {
        ServletContext context = request.getSession().getServletContext();
        // When the context attribute is absent, the map is loaded from the properties resource on
        // this call and not stored back, so every such call loads it again.
        Map values = (Map)context.getAttribute(StringDecoder.decode(""));
        if (values == null) {
            values = CommonUtils.loadProperties(StringDecoder.decode(""));
        }

        return getMapValue(values, name);
    }

    public static String signAllTokens(String values, String seed, String secret) throws ValidationException {
        String[] tokens = values.split(StringDecoder.decode(""));
        String result = StringDecoder.decode("");

        for(int i = 0; i < tokens.length; ++i) {
            // The decoded delimiter follows every token, the last one included, so two tokens give
            // two signed values each followed by it.
            result = result + sign(tokens[i], seed, secret) + StringDecoder.decode("");
        }

        return result;
    }

    public static String signWithSession(HttpServletRequest request, String value, String keyName) throws ValidationException {
        String seed = (String)request.getAttribute(StringDecoder.decode(""));
        String secret = getSessionValue(request, keyName);
        String result;
        // Both seed and secret must be present; otherwise the value passes through unsigned and,
        // unlike in signIfKeyPresent, nothing is logged.
        if (seed != null && secret != null) {
            result = sign(value, seed, secret);
        } else {
            result = value;
        }

        return result;
    }

    /**
     * 参数 key 未被使用，始终使用 Settings 中的密钥与分隔符
     */
    public static String appendSignature(String value, String seed, String secret, String key) throws ValidationException {
        String signature = digestStrings(value, seed, secret, Settings.settingKey);
        return value + Settings.settingName + signature;
    }

    public static String appendSignatureWithSeparator(String value, String seed, String secret, String key, String separator) throws ValidationException {
        String signature = digestStrings(value, seed, secret, key);
        return value + separator + signature;
    }

    public static String signAllRequestTokens(HttpServletRequest request, String values, String keyName) throws ValidationException {
        String[] tokens = values.split(StringDecoder.decode(""));
        String result = StringDecoder.decode("");

        for(int i = 0; i < tokens.length; ++i) {
            result = result + signWithSession(request, tokens[i], keyName) + StringDecoder.decode("");
        }

        return result;
    }

    public static String getMapValue(Map values, String name) {
        String value = null;
        if (values.get(name) != null) {
            // A stored value that is not a String throws ClassCastException here.
            value = (String)values.get(name);
        }

        return value;
    }

    public static String verifyWithSeparator(String signedValue, String seed, String secret, String key, String separator) throws ValidationException {
        log.debug(StringDecoder.decode("") + signedValue + StringDecoder.decode("") + seed + StringDecoder.decode("") + mask(secret) + StringDecoder.decode("") + mask(key) + StringDecoder.decode(""));
        String value = null;

        try {
            // StringTokenizer treats each character of separator as a delimiter and collapses runs
            // of them, so sign output verifies only when the value contains none of those
            // characters; tokens after the second are ignored.
            StringTokenizer tokenizer = new StringTokenizer(signedValue, separator);
            if (tokenizer.countTokens() >= 2) {
                value = tokenizer.nextToken();
                String signature = tokenizer.nextToken();
                if (seed != null && secret != null) {
                    String expected = digestStrings(value, seed, secret, key);
                    // The signature is compared as an exact string against the recomputed
                    // six-character digest; a missing seed or secret also counts as a failure
                    // rather than skipping the check.
                    if (!signature.equals(expected)) {
                        value = null;
                    }
                } else {
                    value = null;
                }
            } else {
                value = null;
            }
        } catch (ValidationException e) {
            value = null;
            throw e;
        }

        if (value == null) {
            log.error(StringDecoder.decode("") + signedValue + StringDecoder.decode("") + seed + StringDecoder.decode("") + mask(secret) + StringDecoder.decode("") + mask(key) + StringDecoder.decode(""));
            // Every failure other than a ValidationException from the digest ends in this
            // unchecked SecurityException, so callers never receive a null return.
            throw new SecurityException(StringDecoder.decode(""));
        } else {
            return value;
        }
    }

    public static String digestStrings(String value, String seed, String secret, String key) throws ValidationException {
        // getBytes uses the platform default charset and is called on all four arguments, so
        // through this path seed, secret and key must be non-null even though digestBytes
        // tolerates a null secret or key.
        return digestBytes(value.getBytes(), seed.getBytes(), secret.getBytes(), key.getBytes());
    }

    public static String digestWithKey(String value, String seed, String secret) throws ValidationException {
        return digestStrings(value, seed, secret, Settings.settingKey);
    }

    public static String signEachRequestToken(HttpServletRequest request, String values, String keyName) throws ValidationException {
        String[] tokens = values.split(StringDecoder.decode(""));
        String result = StringDecoder.decode("");

        for(int i = 0; i < tokens.length; ++i) {
            result = result + signIfKeyPresent(request, tokens[i], keyName) + StringDecoder.decode("");
        }

        return result;
    }

    public static String signIfKeyPresent(HttpServletRequest request, String value, String keyName) throws ValidationException {
        String seed = (String)request.getAttribute(StringDecoder.decode(""));
        String secret = getSessionValue(request, keyName);
        if (seed != null && secret != null) {
            return sign(value, seed, secret);
        }

        // Unlike signWithSession, a missing seed or secret is logged, with the secret masked,
        // before the value is returned unsigned.
        log.warn(StringDecoder.decode("") + seed + StringDecoder.decode("") + keyName + StringDecoder.decode("") + mask(secret));
        return value;
    }

    public static String digestBytes(byte[] value, byte[] seed, byte[] secret, byte[] key) throws ValidationException {
        MessageDigest digest = null;
        String result = null;

        try {
            digest = MessageDigest.getInstance(StringDecoder.decode(""));
            digest.reset();
            // digest(value) hashes the seed and then the value and resets the MessageDigest, so
            // each later round hashes only its own input: h1 = H(seed, value), h2 = H(secret, h1),
            // h3 = H(key, h2), with a null secret or key skipping its round.
            digest.update(seed);
            byte[] hash = digest.digest(value);
            if (secret != null) {
                digest.update(secret);
                hash = digest.digest(hash);
            }

            if (key != null) {
                digest.update(key);
                hash = digest.digest(hash);
            }

            // 签名取十六进制摘要的前 6 位
            result = HexEncoder.encode(hash).substring(0, 6);
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm becomes a ValidationException, which verifyWithSeparator
            // rethrows unchanged.
            throw new ValidationException(e.getMessage(), e);
        }

        return result;
    }

    /**
     * 日志中不输出密钥明文
     */
    private static String mask(String secret) {
        return secret == null ? null : "****";
    }
}
