/*
 * Keeps a shared map of memcached clients keyed by bucket name, plus a server URI list and a
 * default bucket, all set up once by the static initializer when configuration enables caching.
 * Configuration names either one bucket or several joined by a decoded delimiter, and the first
 * becomes the default. Every read, write, delete and flush obtains its client through getClient,
 * which reuses a mapped client or creates and stores one on first use; methods without a bucket
 * argument use the default. Most failures are logged and swallowed, so callers see null results or
 * no-ops rather than exceptions.
 */
package com.fennorio.common.util;

import com.fennorio.common.constants.AppConfig;

import unnamed.StringDecoder;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.spy.memcached.MemcachedClient;
import net.spy.memcached.vbucket.ConfigurationException;

import org.apache.log4j.Logger;

/**
 * Helps to store objects in cache for a period of time which can be retrieved
 * back later on.
 * 
 */
public class MemcachedCache {
	private static final Logger logger = Logger.getLogger(MemcachedCache.class);
	/**
	 * Read once at class load, so a later change to the config value does not switch caching on or
	 * off; Boolean.valueOf is true only for "true" in any letter case.
	 */
	private static boolean cacheEnabled = Boolean
			.valueOf(AppConfig.cacheEnabled);
	private static String serverConfig = AppConfig.serverConfig;

	/**
	 * Written by the static initializer during class loading and afterwards only inside the
	 * synchronized getClient.
	 */
	private static Map<String, MemcachedClient> clients = new HashMap<String, MemcachedClient>();
	/**
	 * Stays null when caching is disabled or the static initializer fails before assigning it.
	 */
	private static ArrayList<URI> serverUris = null;
	/**
	 * Stays null when caching is disabled or no bucket is configured; the default-bucket methods
	 * then look up a null key, which HashMap accepts.
	 */
	private static String defaultBucketName = null;

	static {
		if (MemcachedCache.cacheEnabled) {
			try {
				serverUris = parseServerUris();
				if (serverConfig != null && !StringDecoder.decode("").equals(serverConfig)) {
					// Multi-bucket mode: for a config naming buckets a and b in that order,
					// default becomes a and clients are created for both.
					if (serverConfig.indexOf(StringDecoder.decode("")) != -1) {  // 部分多连接模式
						String[] pools = serverConfig.split(StringDecoder.decode(""));
						if (pools != null) {
							defaultBucketName = pools[0];
							for (String pool : pools) {
								// Pieces equal to the decoded constant are skipped, so they get no
								// client.
								if (pool != null && !StringDecoder.decode("").equals(pool)) {
									clients.put(pool, createClient(serverUris, pool));
								}
							}
						}
					} else {   //默认单连接模式
						defaultBucketName = serverConfig;
						clients.put(serverConfig, createClient(serverUris, serverConfig));
								
					}
					
				}
			} catch (Exception e) {
				logger.error(StringDecoder.decode("")
						+ e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the client's map of found keys, or null when no client can be had or the lookup
	 * throws.
	 */
	public static Map getBulk(final Collection keys, String bucketName) {
		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode("") + keys + StringDecoder.decode("") + bucketName
					+ StringDecoder.decode(""));
		}

		Map response = null;
		try {
			MemcachedClient client = getClient(bucketName);
			if (client != null) {
				response = client.getBulk(keys);
			}
		} catch (Exception e) {
			logger.error(StringDecoder.decode("")
					+ e.getMessage());
			e.printStackTrace();
		}

		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode(""));
		}

		return response;
	}

	
	/**
	 * Each entry is wrapped with a decoded prefix and suffix to form a URI; entries that fail to
	 * parse are logged and dropped, so the list can be shorter than the config or empty.
	 */
	public static ArrayList<URI> parseServerUris() {
		String servers = AppConfig.serverList;
		String[] serverList = servers.split(StringDecoder.decode(""));
		ArrayList<URI> uriList = new ArrayList<URI>();
		
		for (int i = 0; i < serverList.length; ++i) {
			try {
				uriList.add(new URI(StringDecoder.decode("") + serverList[i] + StringDecoder.decode("")));
			} catch (Exception e) {
				logger.error(StringDecoder.decode("") + e.getMessage());
				e.printStackTrace();
			}
		}
		return uriList;
	}

	/**
	 * Removes every item in the named bucket; a bucket with no obtainable client is left
	 * untouched.
	 */
	public static void flushPool(String bucketName) {
		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode("") + bucketName + StringDecoder.decode(""));
		}
		try {
			MemcachedClient client = getClient(bucketName);
			if (client != null) {
				client.flush();
			}
		} catch (Exception e) {
			logger.error(StringDecoder.decode("")
					+ e.getMessage());
			e.printStackTrace();
		}

		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode(""));
		}

	}

	/**
	 * Returns at once and does the store on a new thread per call, so the try here only covers
	 * starting the thread; anything thrown inside run surfaces on that thread.
	 */
	public static void setAsync(final String key, final int duration,
			final Object value, String bucketName) {
		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode("") + key + StringDecoder.decode("") + duration
					+ StringDecoder.decode("") + value + StringDecoder.decode("") + bucketName
					+ StringDecoder.decode(""));
		}

		try {
			new Thread() {
				@Override
				public void run() {
					MemcachedClient client = getClient(bucketName);
					if (client != null) {
						client.set(key, duration, value);
					}
				}
			}.start();
		} catch (Exception e) {
			logger.error(StringDecoder.decode("")
					+ e.getMessage());
			e.printStackTrace();
		}

		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode(""));
		}

	}

	/**
	 * Synchronized so concurrent first uses of a bucket create one client, not two; a failed
	 * creation is not stored, so the next call for that bucket tries again.
	 */
	private static synchronized MemcachedClient getClient(String bucketName) {
		MemcachedClient client = null;
		
		try {
			client = clients.get(bucketName);
			if (client == null) {
				client = createClient(serverUris, bucketName);
				if (client != null) {
					clients.put(bucketName, client);
				}
			}
		} catch (ConfigurationException e) {
			logger.error(StringDecoder.decode("")
					+ e.getMessage());
		} catch (Exception e) {
			logger.error(StringDecoder.decode("")
					+ e.getMessage());
		}
		
		
		return client;
	}

	/**
	 * Returns null on any construction failure after logging it, which callers treat as "no
	 * client".
	 */
	private static MemcachedClient createClient(ArrayList<URI> serverUris, String bucketName) {
		MemcachedClient client = null;
		try {
			client = new MemcachedClient(serverUris, bucketName,
					StringDecoder.decode(""));
			System.out.println(StringDecoder.decode("") + client + StringDecoder.decode(""));
			
		} catch (ConfigurationException e) {
			logger.error(StringDecoder.decode("")
					+ e.getMessage());
		} catch (IOException e) {
			logger.error(StringDecoder.decode("") + e.getMessage());
		} catch (Exception e) {
			logger.error(StringDecoder.decode("") + e.getMessage());
		}
		return client;
	}

	/**
	 * Reads from the default bucket through fetch, optionally deleting the entry afterwards.
	 */
	public static Object getCached(String key, boolean deleteAfterGet) {
		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode("") + key + StringDecoder.decode("")
					+ deleteAfterGet + StringDecoder.decode(""));
		}

		Object value = null;

		try {
			value = fetch(key, deleteAfterGet, defaultBucketName);

		} catch (Exception e) {
			logger.error(StringDecoder.decode("")
					+ e.getMessage());
			e.printStackTrace();
		}

		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode(""));
		}

		return value;
	}

	/**
	 * Plain concatenation with no separator, so "k", "p", "u" gives "kpu"; a null part is appended
	 * as the text "null".
	 */
	public static String concatKey(String securityKey, String keyPrefix,
			String wsUrl) {
		StringBuilder key = new StringBuilder();
		key.append(securityKey);
		key.append(keyPrefix);
		key.append(wsUrl);
		return key.toString();
	}

	/**
	 * Stores asynchronously in the default bucket, so the value may not be readable immediately
	 * after this returns.
	 */
	public static void setDefault(String key, final int duration,
			final Object value) {
		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode("") + key + StringDecoder.decode("") + duration
					+ StringDecoder.decode("") + value + StringDecoder.decode(""));
		}
		try {
			setAsync(key, duration, value, defaultBucketName);
		} catch (Exception e) {
			logger.error(StringDecoder.decode("")
					+ e.getMessage());
			e.printStackTrace();
		}
		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode(""));
		}
	}

	public static void deleteFrom(String key, String bucketName) {
		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode("") + key + StringDecoder.decode("") + bucketName
					+ StringDecoder.decode(""));
		}

		try {
			MemcachedClient client = getClient(bucketName);
			if (client != null)
				client.delete(key);
		} catch (Exception e) {
			logger.error(StringDecoder.decode("")
					+ e.getMessage());
			e.printStackTrace();
		}

		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode(""));
		}
	}

	/**
	 * Same as deleteFrom with the default bucket.
	 */
	public static void delete(String key) {
		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode("") + key + StringDecoder.decode(""));
		}

		try {
			MemcachedClient client = getClient(defaultBucketName);
			if (client != null)
				client.delete(key);
		} catch (Exception e) {
			logger.error(StringDecoder.decode("")
					+ e.getMessage());
			e.printStackTrace();
		}

		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode(""));
		}
	}

	public static Object fetch(String key, boolean deleteAfterGet,
			String bucketName) {
		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode("") + key + StringDecoder.decode("")
					+ deleteAfterGet + StringDecoder.decode("") + bucketName
					+ StringDecoder.decode(""));
		}

		Object value = null;
		try {
			MemcachedClient client = getClient(bucketName);
			if (client != null) {
				value = client.get(key);
			}
			// The delete runs even on a miss or when no client exists; deleteFrom fetches the
			// client again through getClient.
			if (deleteAfterGet) {
				deleteFrom(key, bucketName);
			}
		} catch (Exception e) {
			logger.error(StringDecoder.decode("")
					+ e.getMessage());
			e.printStackTrace();
		}

		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode(""));
		}
		return value;
	}

}
