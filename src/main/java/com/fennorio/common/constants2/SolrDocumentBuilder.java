/*
 * Turns a request map into a SolrInputDocument wrapped in a DocumentEnvelope, together with an
 * operation string and the integer operationType. Each builder except buildDocumentByType follows
 * the same path. It returns null for a null map and throws QueueException when a required decoded
 * key is absent. Then, in most builders, it adds a default id field, and copies entries according
 * to operationType: 1 copies them, 2 and 3 copy them and add a zero-valued field, and 4 wraps each
 * value in a one-entry map. The builders differ in whether they take the operation string out of
 * the map and in how a failure inside the try reaches the caller: rethrown with a decoded message,
 * passed to QueueException as the caught exception, or logged and turned into a null result.
 * buildDocumentByType picks one of five builders by comparing interfaceName with decoded names,
 * and several paths remove keys from the caller's map.
 */
package com.fennorio.common.constants2;

import com.fennorio.h.model.DocumentEnvelope;
import com.fennorio.h.model.QueueException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.solr.common.SolrInputDocument;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringDecoder;

/**
 * Holds only static builders and one static logger, with no instance state, so nothing here needs
 * to be constructed before use.
 */
public class SolrDocumentBuilder {

	/**
	 * Shared by every builder to log an unknown operationType, an unknown interfaceName and any
	 * exception caught inside a try.
	 */
	private static transient volatile Logger log = LoggerFactory
			.getLogger(SolrDocumentBuilder.class);

	/**
	 * Returns null for a null map, and throws QueueException before entering the try when the
	 * required key is missing. Any exception inside the try, such as a ClassCastException from a
	 * non-String opr value, is logged and replaced by a QueueException that carries only a decoded
	 * message. The original exception is therefore visible only in the log.
	 */
	public static DocumentEnvelope<SolrInputDocument> buildDocument(
			Map<String, Object> requestMap, int operationType)
			throws QueueException {

		// opr starts at a decoded default and reaches the envelope unchanged unless the map
		// supplies a non-null value below.
		String opr = StringDecoder.decode("");
		// Used only as the value of the default id field added when the map lacks the checked key.
		String id = StringDecoder.decode("");
		DocumentEnvelope<SolrInputDocument> documentEnvelope = null;
		if (requestMap != null) {
			// This check sits outside the try, so its QueueException reaches the caller directly
			// rather than being logged and replaced by the catch below.
			if (!requestMap.containsKey(StringDecoder
					.decode(""))) {
				throw new QueueException(StringDecoder
						.decode(""));
			} else {
				try {
					SolrInputDocument doc = new SolrInputDocument();
					// Adds the default id field only when the map lacks the checked key.
					// SolrInputDocument.addField appends to a field that already exists, so if a
					// loop below adds the same name again, the field ends up holding two values.
					if (!requestMap.containsKey(StringDecoder
							.decode(""))) {
						doc.addField(StringDecoder
								.decode(""),
								id);
					}

					// The opr value is read and its key removed before any loop runs, so it never
					// becomes a document field and the map is not changed while it is being
					// iterated. A null value leaves opr at its default and keeps the key in the
					// map, where the loop copies it as a field with a null value.
					if (requestMap.containsKey(StringDecoder
							.decode(""))) {
						if (requestMap.get(StringDecoder
								.decode("")) != null) {
							opr = (String) requestMap
									.get(StringDecoder
											.decode(""));
							requestMap.remove(StringDecoder
									.decode(""));
						}

					}
					Iterator<?> it;
					Map.Entry<?, ?> entry;
					String key1;
					// Chooses how entries become fields: 1 copies them, 2 and 3 copy them and add
					// one field set to 0, and 4 builds per-field update maps. Any other value is
					// only logged, and the envelope is still built. For example, operationType 7
					// yields a document holding at most the default id field.
					switch (operationType) {
					case 1:
						// The update clause runs after the body, so each pass reads entry and key1
						// first and then adds the field. An empty map adds nothing. Keys are cast
						// to String, values pass through unchanged, and fields follow the map's
						// iteration order.
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						break;
					case 2:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						// Cases 2 and 3 behave identically. After copying every entry, each
						// appends one decoded field with the integer 0.
						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					case 3:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					case 4:
						boolean isUpdate = false;
						if (!isUpdate) {
						} else {
							isUpdate = false;
						}
						String operation = null;
						// Removes this key from the caller's map and stores its value as a field,
						// before the loop starts, so the key is not also wrapped as an update map.
						// When the key is absent, remove returns null and the field is added with
						// a null value.
						doc.addField(StringDecoder
								.decode(""),
								requestMap.remove(StringDecoder
										.decode("")));
						// operation defaults to a decoded string and is replaced by the map's
						// value when the key exists. Removing that key keeps it out of the loop,
						// and a non-String value fails the cast and ends in the catch.
						operation = StringDecoder
								.decode("");
						if (requestMap
								.containsKey(StringDecoder
										.decode(""))) {
							operation = (String) requestMap
									.remove(StringDecoder
											.decode(""));
						}
						Map<String, Object> innerMap;
						// Each remaining entry becomes a field whose value is a new one-entry map
						// from operation to the original value, the form SolrJ accepts for atomic
						// field updates. For example, entries a=1 and b=2 with operation x give
						// fields a={x=1} and b={x=2}. A fresh HashMap per entry keeps fields from
						// sharing one map.
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc
								.addField(key1, innerMap)) {
							entry = (Map.Entry<?, ?>) it.next();
							innerMap = new HashMap<String, Object>();
							innerMap.put(operation,
									entry.getValue());
							key1 = (String) entry.getKey();
						}

						// After the update maps, one more decoded field is appended with 0, as
						// cases 2 and 3 do.
						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					default:
						// Logs the unknown value instead of throwing, which is why the envelope
						// below is still created.
						log.error(StringDecoder
								.decode("")
								+ operationType);
						break;
					}
					// Pairs the document with opr and the operationType exactly as passed in,
					// including unknown values.
					documentEnvelope = new DocumentEnvelope<SolrInputDocument>(
							doc, opr, operationType);
				} catch (Exception e) {
					log.error(StringDecoder
							.decode("")
							+ e.getMessage(), e);
					throw new QueueException(StringDecoder
							.decode(""));
				}
			}
		}
		// Null here means requestMap was null, since every other path either builds the envelope
		// or throws.
		return documentEnvelope;
	}

	/**
	 * Follows the steps of buildDocument but never reads opr from the map, so the envelope always
	 * carries the default opr. If that key is present, it is copied as an ordinary field, or in
	 * case 4 wrapped as an update map. An exception inside the try is only logged, and the method
	 * then returns null. Only the missing-key check still throws, and callers get null both for a
	 * null map and for a failed build.
	 */
	public static DocumentEnvelope<SolrInputDocument> buildDocumentQuietly(
			Map<String, Object> requestMap, int operationType)
			throws QueueException {

		String opr = StringDecoder.decode("");
		String id = StringDecoder.decode("");
		DocumentEnvelope<SolrInputDocument> documentEnvelope = null;
		if (requestMap != null) {
			if (!requestMap.containsKey(StringDecoder
					.decode(""))) {
				throw new QueueException(StringDecoder
						.decode(""));
			} else {
				try {
					SolrInputDocument doc = new SolrInputDocument();
					// As in every builder here except buildDocumentForKey, the default id field is
					// added only when the map lacks the checked key.
					if (!requestMap.containsKey(StringDecoder
							.decode(""))) {
						doc.addField(StringDecoder
								.decode(""),
								id);
					}

					Iterator<?> it;
					Map.Entry<?, ?> entry;
					String key1;
					// Without an opr extraction step, every entry still in the map, including any
					// opr entry, reaches the switch.
					switch (operationType) {
					case 1:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						break;
					case 2:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					case 3:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					case 4:
						boolean isUpdate = false;
						if (!isUpdate) {
						} else {
							isUpdate = false;
						}
						String operation = null;
						// The removal mutates the caller's map even if a later step fails and this
						// method returns null.
						doc.addField(StringDecoder
								.decode(""),
								requestMap.remove(StringDecoder
										.decode("")));
						operation = StringDecoder
								.decode("");
						if (requestMap
								.containsKey(StringDecoder
										.decode(""))) {
							operation = (String) requestMap
									.remove(StringDecoder
											.decode(""));
						}
						Map<String, Object> innerMap;
						// Builds one new map per remaining entry, keyed by operation, so for
						// operation x an entry a=1 becomes field a={x=1}.
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc
								.addField(key1, innerMap)) {
							entry = (Map.Entry<?, ?>) it.next();
							innerMap = new HashMap<String, Object>();
							innerMap.put(operation,
									entry.getValue());
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					default:
						log.error(StringDecoder
								.decode("")
								+ operationType);
						break;
					}
					documentEnvelope = new DocumentEnvelope<SolrInputDocument>(
							doc, opr, operationType);
				} catch (Exception e) {
					// No rethrow, so documentEnvelope stays null and the null is returned below.
					log.error(StringDecoder
							.decode("")
							+ e.getMessage(), e);
				}
			}
		}
		// A null result cannot tell apart a null map from a caught failure.
		return documentEnvelope;
	}

	/**
	 * Same steps as buildDocumentQuietly, with opr left at its default and the opr key copied like
	 * any other field. A failure inside the try is logged and then rethrown, with the caught
	 * exception itself passed to QueueException rather than only a decoded message.
	 */
	public static DocumentEnvelope<SolrInputDocument> buildDocumentWithIds(
			Map<String, Object> requestMap, int operationType)
			throws QueueException {

		String opr = StringDecoder.decode("");
		String id = StringDecoder.decode("");
		DocumentEnvelope<SolrInputDocument> documentEnvelope = null;
		if (requestMap != null) {
			// Checked outside the try, so this QueueException is not logged or rebuilt by the
			// catch below.
			if (!requestMap.containsKey(StringDecoder
					.decode(""))) {
				throw new QueueException(StringDecoder
						.decode(""));
			} else {
				try {
					SolrInputDocument doc = new SolrInputDocument();
					if (!requestMap.containsKey(StringDecoder
							.decode(""))) {
						doc.addField(StringDecoder
								.decode(""),
								id);
					}

					Iterator<?> it;
					Map.Entry<?, ?> entry;
					String key1;
					// Cases behave as in buildDocument, and unknown operationType values are
					// logged without stopping the build.
					switch (operationType) {
					case 1:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						break;
					case 2:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					case 3:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					case 4:
						boolean isUpdate = false;
						if (!isUpdate) {
						} else {
							isUpdate = false;
						}
						String operation = null;
						// Case 4 removes two keys from the caller's map here and below, so a retry
						// with the same map takes a different path through this case.
						doc.addField(StringDecoder
								.decode(""),
								requestMap.remove(StringDecoder
										.decode("")));
						operation = StringDecoder
								.decode("");
						if (requestMap
								.containsKey(StringDecoder
										.decode(""))) {
							operation = (String) requestMap
									.remove(StringDecoder
											.decode(""));
						}
						Map<String, Object> innerMap;
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc
								.addField(key1, innerMap)) {
							entry = (Map.Entry<?, ?>) it.next();
							innerMap = new HashMap<String, Object>();
							innerMap.put(operation,
									entry.getValue());
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					default:
						log.error(StringDecoder
								.decode("")
								+ operationType);
						break;
					}
					documentEnvelope = new DocumentEnvelope<SolrInputDocument>(
							doc, opr, operationType);
				} catch (Exception e) {
					log.error(StringDecoder
							.decode("")
							+ e.getMessage(), e);
					// Passes the caught exception itself, where buildDocument and
					// buildDocumentRethrowing pass only a decoded message.
					throw new QueueException(e);
				}
			}
		}
		return documentEnvelope;
	}

	/**
	 * buildDocumentByType reaches this builder for one of its decoded interface names. It has the
	 * same steps as buildDocumentWithIds: opr stays at its default, case 4 removes keys from the
	 * caller's map, and a failure inside the try is logged and passed to a new QueueException.
	 */
	public static DocumentEnvelope<SolrInputDocument> buildDocumentForMode(
			Map<String, Object> requestMap, int operationType)
			throws QueueException {

		String opr = StringDecoder.decode("");
		String id = StringDecoder.decode("");
		DocumentEnvelope<SolrInputDocument> documentEnvelope = null;
		if (requestMap != null) {
			if (!requestMap.containsKey(StringDecoder
					.decode(""))) {
				throw new QueueException(StringDecoder
						.decode(""));
			} else {
				try {
					SolrInputDocument doc = new SolrInputDocument();
					if (!requestMap.containsKey(StringDecoder
							.decode(""))) {
						doc.addField(StringDecoder
								.decode(""),
								id);
					}

					Iterator<?> it;
					Map.Entry<?, ?> entry;
					String key1;
					// An operationType outside 1 to 4 still yields an envelope, holding at most
					// the default id field.
					switch (operationType) {
					case 1:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						break;
					case 2:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					case 3:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					case 4:
						boolean isUpdate = false;
						if (!isUpdate) {
						} else {
							isUpdate = false;
						}
						String operation = null;
						doc.addField(StringDecoder
								.decode(""),
								requestMap.remove(StringDecoder
										.decode("")));
						operation = StringDecoder
								.decode("");
						if (requestMap
								.containsKey(StringDecoder
										.decode(""))) {
							operation = (String) requestMap
									.remove(StringDecoder
											.decode(""));
						}
						Map<String, Object> innerMap;
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc
								.addField(key1, innerMap)) {
							entry = (Map.Entry<?, ?>) it.next();
							innerMap = new HashMap<String, Object>();
							innerMap.put(operation,
									entry.getValue());
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					default:
						log.error(StringDecoder
								.decode("")
								+ operationType);
						break;
					}
					documentEnvelope = new DocumentEnvelope<SolrInputDocument>(
							doc, opr, operationType);
				} catch (Exception e) {
					log.error(StringDecoder
							.decode("")
							+ e.getMessage(), e);
					// This QueueException is itself caught and wrapped again when the call comes
					// through buildDocumentByType.
					throw new QueueException(e);
				}
			}
		}
		return documentEnvelope;
	}

	/**
	 * buildDocumentByType reaches this builder for another decoded interface name. It repeats the
	 * steps of buildDocumentWithIds: the default id field when the checked key is absent, no opr
	 * extraction, and the caught exception passed to QueueException on failure.
	 */
	public static DocumentEnvelope<SolrInputDocument> buildDocumentWithMap(
			Map<String, Object> requestMap, int operationType)
			throws QueueException {

		String opr = StringDecoder.decode("");
		String id = StringDecoder.decode("");
		DocumentEnvelope<SolrInputDocument> documentEnvelope = null;
		if (requestMap != null) {
			if (!requestMap.containsKey(StringDecoder
					.decode(""))) {
				throw new QueueException(StringDecoder
						.decode(""));
			} else {
				try {
					SolrInputDocument doc = new SolrInputDocument();
					if (!requestMap.containsKey(StringDecoder
							.decode(""))) {
						doc.addField(StringDecoder
								.decode(""),
								id);
					}

					Iterator<?> it;
					Map.Entry<?, ?> entry;
					String key1;
					// Only case 4 changes the map. Cases 1 to 3 read it without removing anything.
					switch (operationType) {
					case 1:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						break;
					case 2:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					case 3:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					case 4:
						boolean isUpdate = false;
						if (!isUpdate) {
						} else {
							isUpdate = false;
						}
						String operation = null;
						doc.addField(StringDecoder
								.decode(""),
								requestMap.remove(StringDecoder
										.decode("")));
						operation = StringDecoder
								.decode("");
						if (requestMap
								.containsKey(StringDecoder
										.decode(""))) {
							operation = (String) requestMap
									.remove(StringDecoder
											.decode(""));
						}
						Map<String, Object> innerMap;
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc
								.addField(key1, innerMap)) {
							entry = (Map.Entry<?, ?>) it.next();
							innerMap = new HashMap<String, Object>();
							innerMap.put(operation,
									entry.getValue());
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					default:
						log.error(StringDecoder
								.decode("")
								+ operationType);
						break;
					}
					documentEnvelope = new DocumentEnvelope<SolrInputDocument>(
							doc, opr, operationType);
				} catch (Exception e) {
					log.error(StringDecoder
							.decode("")
							+ e.getMessage(), e);
					// Passing the caught exception to QueueException differs from
					// buildDocumentRethrowing, which passes a decoded message.
					throw new QueueException(e);
				}
			}
		}
		return documentEnvelope;
	}

	/**
	 * Same steps as buildDocument, including reading and removing a non-null opr value so it
	 * becomes the envelope's operation string rather than a field. buildDocumentByType reaches it
	 * for the first decoded interface name it tests. A failure inside the try is logged and
	 * replaced by a QueueException with a decoded message, without the caught exception.
	 */
	public static DocumentEnvelope<SolrInputDocument> buildDocumentRethrowing(
			Map<String, Object> requestMap, int operationType)
			throws QueueException {

		String opr = StringDecoder.decode("");
		String id = StringDecoder.decode("");
		DocumentEnvelope<SolrInputDocument> documentEnvelope = null;
		if (requestMap != null) {
			if (!requestMap.containsKey(StringDecoder
					.decode(""))) {
				throw new QueueException(StringDecoder
						.decode(""));
			} else {
				try {
					SolrInputDocument doc = new SolrInputDocument();
					if (!requestMap.containsKey(StringDecoder
							.decode(""))) {
						doc.addField(StringDecoder
								.decode(""),
								id);
					}

					// The opr value leaves the map before the switch, so in case 4 it is neither
					// wrapped as an update map nor passed to the loop.
					if (requestMap.containsKey(StringDecoder
							.decode(""))) {
						if (requestMap.get(StringDecoder
								.decode("")) != null) {
							opr = (String) requestMap
									.get(StringDecoder
											.decode(""));
							requestMap.remove(StringDecoder
									.decode(""));
						}

					}
					Iterator<?> it;
					Map.Entry<?, ?> entry;
					String key1;
					switch (operationType) {
					case 1:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						break;
					case 2:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					case 3:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					case 4:
						boolean isUpdate = false;
						if (!isUpdate) {
						} else {
							isUpdate = false;
						}
						String operation = null;
						doc.addField(StringDecoder
								.decode(""),
								requestMap.remove(StringDecoder
										.decode("")));
						operation = StringDecoder
								.decode("");
						if (requestMap
								.containsKey(StringDecoder
										.decode(""))) {
							operation = (String) requestMap
									.remove(StringDecoder
											.decode(""));
						}
						Map<String, Object> innerMap;
						// At this point the map holds neither the opr key nor the two keys removed
						// above, so only the remaining entries become update maps.
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc
								.addField(key1, innerMap)) {
							entry = (Map.Entry<?, ?>) it.next();
							innerMap = new HashMap<String, Object>();
							innerMap.put(operation,
									entry.getValue());
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					default:
						log.error(StringDecoder
								.decode("")
								+ operationType);
						break;
					}
					documentEnvelope = new DocumentEnvelope<SolrInputDocument>(
							doc, opr, operationType);
				} catch (Exception e) {
					log.error(StringDecoder
							.decode("")
							+ e.getMessage(), e);
					// Only a decoded message is passed on, so a caller through buildDocumentByType
					// sees a QueueException without the original failure inside it.
					throw new QueueException(StringDecoder
							.decode(""));
				}
			}
		}
		return documentEnvelope;
	}

	/**
	 * Chooses a builder by interfaceName and returns its envelope. It checks the required key
	 * itself before dispatching, so a missing key throws QueueException directly. A null map
	 * returns null without looking at interfaceName. Any exception from the chosen builder or from
	 * the unknown-name branch is logged, then wrapped in a plain Exception, so callers catching
	 * only QueueException do not catch these failures.
	 */
	public static DocumentEnvelope<SolrInputDocument> buildDocumentByType(
			Map<String, Object> requestMap, String interfaceName,
			int operationType) throws Exception {

		DocumentEnvelope<SolrInputDocument> documentEnvelope = null;
		if (requestMap != null) {
			if (!requestMap.containsKey(StringDecoder
					.decode(""))) {
				throw new QueueException(StringDecoder
						.decode(""));
			} else {
				try {
					// Calling equals on the decoded string rather than on interfaceName means a
					// null interfaceName matches nothing and reaches the else branch instead of
					// raising a NullPointerException. The first matching branch wins.
					if (StringDecoder.decode("")
							.equals(interfaceName)) {
						documentEnvelope = buildDocumentRethrowing(requestMap,
								operationType);
					} else if (StringDecoder
							.decode("")
							.equals(interfaceName)) {
						documentEnvelope = buildDocumentQuietly(requestMap,
								operationType);
					} else if (StringDecoder.decode("")
							.equals(interfaceName)) {
						documentEnvelope = buildDocumentForMode(requestMap,
								operationType);
					} else if (StringDecoder.decode("")
							.equals(interfaceName)) {
						documentEnvelope = buildDocumentLoose(requestMap,
								operationType);
					} else if (StringDecoder.decode("")
							.equals(interfaceName)) {
						documentEnvelope = buildDocumentWithMap(requestMap,
								operationType);
					} else {
						// An unknown name is logged here and thrown, then caught by the catch
						// below, logged a second time and wrapped again.
						log.error(StringDecoder
								.decode("")
								+ interfaceName);
						throw new Exception(StringDecoder
								.decode("")
								+ interfaceName);
					}
				} catch (Exception e) {
					log.error(StringDecoder
							.decode("")
							+ e.getMessage(), e);
					// Wraps every exception, including a QueueException thrown by a builder, so
					// the type a caller sees is always Exception.
					throw new Exception(e);
				}
			}
		}
		return documentEnvelope;
	}

	/**
	 * buildDocumentByType dispatches to this builder for one of its decoded names. It has the same
	 * steps as buildDocumentWithIds: no opr extraction, the default id field when the checked key
	 * is missing, and on failure a logged exception passed to QueueException.
	 */
	public static DocumentEnvelope<SolrInputDocument> buildDocumentLoose(
			Map<String, Object> requestMap, int operationType)
			throws QueueException {

		String opr = StringDecoder.decode("");
		String id = StringDecoder.decode("");
		DocumentEnvelope<SolrInputDocument> documentEnvelope = null;
		if (requestMap != null) {
			if (!requestMap.containsKey(StringDecoder
					.decode(""))) {
				throw new QueueException(StringDecoder
						.decode(""));
			} else {
				try {
					SolrInputDocument doc = new SolrInputDocument();
					if (!requestMap.containsKey(StringDecoder
							.decode(""))) {
						doc.addField(StringDecoder
								.decode(""),
								id);
					}

					Iterator<?> it;
					Map.Entry<?, ?> entry;
					String key1;
					// Cases 2, 3 and 4 each end with an extra field set to 0, and case 1 adds no
					// such field.
					switch (operationType) {
					case 1:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						break;
					case 2:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					case 3:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					case 4:
						boolean isUpdate = false;
						if (!isUpdate) {
						} else {
							isUpdate = false;
						}
						String operation = null;
						doc.addField(StringDecoder
								.decode(""),
								requestMap.remove(StringDecoder
										.decode("")));
						operation = StringDecoder
								.decode("");
						if (requestMap
								.containsKey(StringDecoder
										.decode(""))) {
							operation = (String) requestMap
									.remove(StringDecoder
											.decode(""));
						}
						Map<String, Object> innerMap;
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc
								.addField(key1, innerMap)) {
							entry = (Map.Entry<?, ?>) it.next();
							innerMap = new HashMap<String, Object>();
							innerMap.put(operation,
									entry.getValue());
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					default:
						log.error(StringDecoder
								.decode("")
								+ operationType);
						break;
					}
					documentEnvelope = new DocumentEnvelope<SolrInputDocument>(
							doc, opr, operationType);
				} catch (Exception e) {
					log.error(StringDecoder
							.decode("")
							+ e.getMessage(), e);
					// When reached through buildDocumentByType, this QueueException is logged
					// again there and wrapped in a plain Exception.
					throw new QueueException(e);
				}
			}
		}
		return documentEnvelope;
	}

	/**
	 * Same steps as buildDocumentWithIds, including passing a failure to QueueException as the
	 * caught exception and leaving opr at its default. buildDocumentByType does not call this
	 * builder, so only direct callers use it.
	 */
	public static DocumentEnvelope<SolrInputDocument> buildDocumentStrict(
			Map<String, Object> requestMap, int operationType)
			throws QueueException {

		String opr = StringDecoder.decode("");
		String id = StringDecoder.decode("");
		DocumentEnvelope<SolrInputDocument> documentEnvelope = null;
		if (requestMap != null) {
			if (!requestMap.containsKey(StringDecoder
					.decode(""))) {
				throw new QueueException(StringDecoder
						.decode(""));
			} else {
				try {
					SolrInputDocument doc = new SolrInputDocument();
					if (!requestMap.containsKey(StringDecoder
							.decode(""))) {
						doc.addField(StringDecoder
								.decode(""),
								id);
					}

					Iterator<?> it;
					Map.Entry<?, ?> entry;
					String key1;
					// For operationType 1 with entries a=1 and b=2 and the checked key absent, the
					// document holds the default id field plus a=1 and b=2.
					switch (operationType) {
					case 1:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						break;
					case 2:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					case 3:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					case 4:
						boolean isUpdate = false;
						if (!isUpdate) {
						} else {
							isUpdate = false;
						}
						String operation = null;
						doc.addField(StringDecoder
								.decode(""),
								requestMap.remove(StringDecoder
										.decode("")));
						operation = StringDecoder
								.decode("");
						if (requestMap
								.containsKey(StringDecoder
										.decode(""))) {
							operation = (String) requestMap
									.remove(StringDecoder
											.decode(""));
						}
						Map<String, Object> innerMap;
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc
								.addField(key1, innerMap)) {
							entry = (Map.Entry<?, ?>) it.next();
							innerMap = new HashMap<String, Object>();
							innerMap.put(operation,
									entry.getValue());
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					default:
						log.error(StringDecoder
								.decode("")
								+ operationType);
						break;
					}
					documentEnvelope = new DocumentEnvelope<SolrInputDocument>(
							doc, opr, operationType);
				} catch (Exception e) {
					log.error(StringDecoder
							.decode("")
							+ e.getMessage(), e);
					// Only exceptions raised inside the try reach this catch. The missing-key
					// QueueException above bypasses it.
					throw new QueueException(e);
				}
			}
		}
		return documentEnvelope;
	}

	/**
	 * Differs from the other builders in three ways: no default id field is added, opr is not
	 * read, and the caller's idkey fills the envelope's string slot. Every map entry is therefore
	 * copied as a field unless case 4 removes it. Null map, missing key and failure handling match
	 * buildDocumentWithIds.
	 */
	public static DocumentEnvelope<SolrInputDocument> buildDocumentForKey(
			Map<String, Object> requestMap, String idkey, int operationType)
			throws QueueException {

		DocumentEnvelope<SolrInputDocument> documentEnvelope = null;
		if (requestMap != null) {
			if (!requestMap.containsKey(StringDecoder
					.decode(""))) {
				throw new QueueException(StringDecoder
						.decode(""));
			} else {
				try {
					SolrInputDocument doc = new SolrInputDocument();
					Iterator<?> it;
					Map.Entry<?, ?> entry;
					String key1;
					// No field is added before the switch, so for operationType 1 the document
					// holds exactly the map's entries.
					switch (operationType) {
					case 1:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						break;
					case 2:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					case 3:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					case 4:
						boolean isUpdate = false;
						if (!isUpdate) {
						} else {
							isUpdate = false;
						}
						String operation = null;
						doc.addField(StringDecoder
								.decode(""),
								requestMap.remove(StringDecoder
										.decode("")));
						// Case 4 still removes keys from the caller's map, even though this
						// builder does not touch the opr key.
						operation = StringDecoder
								.decode("");
						if (requestMap
								.containsKey(StringDecoder
										.decode(""))) {
							operation = (String) requestMap
									.remove(StringDecoder
											.decode(""));
						}
						Map<String, Object> innerMap;
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc
								.addField(key1, innerMap)) {
							entry = (Map.Entry<?, ?>) it.next();
							innerMap = new HashMap<String, Object>();
							innerMap.put(operation,
									entry.getValue());
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					default:
						log.error(StringDecoder
								.decode("")
								+ operationType);
						break;
					}
					// idkey takes the position that opr holds in the other builders and is passed
					// through as given, including null.
					documentEnvelope = new DocumentEnvelope<SolrInputDocument>(
							doc, idkey, operationType);
				} catch (Exception e) {
					log.error(StringDecoder
							.decode("")
							+ e.getMessage(), e);
					throw new QueueException(e);
				}
			}
		}
		return documentEnvelope;
	}

	/**
	 * Same steps as buildDocumentWithIds: the default id field when the checked key is missing,
	 * opr left at its default, and on failure the caught exception logged and passed to
	 * QueueException. buildDocumentByType does not dispatch here.
	 */
	public static DocumentEnvelope<SolrInputDocument> buildDocumentPlain(
			Map<String, Object> requestMap, int operationType)
			throws QueueException {

		String opr = StringDecoder.decode("");
		String id = StringDecoder.decode("");
		DocumentEnvelope<SolrInputDocument> documentEnvelope = null;
		if (requestMap != null) {
			if (!requestMap.containsKey(StringDecoder
					.decode(""))) {
				throw new QueueException(StringDecoder
						.decode(""));
			} else {
				try {
					SolrInputDocument doc = new SolrInputDocument();
					if (!requestMap.containsKey(StringDecoder
							.decode(""))) {
						doc.addField(StringDecoder
								.decode(""),
								id);
					}

					Iterator<?> it;
					Map.Entry<?, ?> entry;
					String key1;
					// Cases 2 and 3 give the same result, so changing one without the other makes
					// them diverge in every builder that shares this switch.
					switch (operationType) {
					case 1:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						break;
					case 2:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					case 3:
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc.addField(key1, entry.getValue())) {
							entry = (java.util.Map.Entry<?, ?>) it.next();
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					case 4:
						boolean isUpdate = false;
						if (!isUpdate) {
						} else {
							isUpdate = false;
						}
						String operation = null;
						doc.addField(StringDecoder
								.decode(""),
								requestMap.remove(StringDecoder
										.decode("")));
						operation = StringDecoder
								.decode("");
						if (requestMap
								.containsKey(StringDecoder
										.decode(""))) {
							operation = (String) requestMap
									.remove(StringDecoder
											.decode(""));
						}
						Map<String, Object> innerMap;
						for (it = requestMap.entrySet().iterator(); it
								.hasNext(); doc
								.addField(key1, innerMap)) {
							entry = (Map.Entry<?, ?>) it.next();
							innerMap = new HashMap<String, Object>();
							innerMap.put(operation,
									entry.getValue());
							key1 = (String) entry.getKey();
						}

						doc.addField(StringDecoder
								.decode(""), 0);
						break;
					default:
						log.error(StringDecoder
								.decode("")
								+ operationType);
						break;
					}
					documentEnvelope = new DocumentEnvelope<SolrInputDocument>(
							doc, opr, operationType);
				} catch (Exception e) {
					log.error(StringDecoder
							.decode("")
							+ e.getMessage(), e);
					// Like the other builders that rethrow, this leaves documentEnvelope
					// unassigned, so null is returned only for a null map.
					throw new QueueException(e);
				}
			}
		}
		return documentEnvelope;
	}
}
