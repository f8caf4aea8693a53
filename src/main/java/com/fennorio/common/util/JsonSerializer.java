/*
 * Holds one shared instance that turns objects into JSON and JSON back into objects with Gson,
 * timing each call and logging the elapsed milliseconds at debug level. Each method builds a fresh
 * Gson for that call, so settings never carry over between calls. Some methods pass the JSON
 * through wrapWithPrefix, which places it inside fixed text around a wrapper name. The name is
 * either a fixed decoded value or a request parameter. A request parameter is used only if it
 * passes a strict identifier check; otherwise the plain JSON is returned.
 */
package com.fennorio.common.util;

import com.fennorio.common.constants.AppConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapterFactory;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

import unnamed.StringDecoder;

public class JsonSerializer {

	private static final Logger logger = Logger
			.getLogger(JsonSerializer.class);

	private static JsonSerializer instance;

	/**
	 * Creates the instance on first use and returns the same object afterwards, exactly as
	 * getInstance does.
	 */
	public static JsonSerializer getInitializedInstance() {

		if (instance == null) {
			instance = new JsonSerializer();
		}

		return instance;
	}

	public static JsonSerializer getInstance() {

		if (instance == null) {
			instance = new JsonSerializer();
		}

		return instance;
	}

	/**
	 * Joins decoded opening text, the wrapper name, decoded separator text, the JSON of source and
	 * decoded closing text, in that order. For wrapperName "cb", the result is those three decoded
	 * pieces set around "cb" and the JSON.
	 */
	private String wrapWithPrefix(Object source, Gson gson,
			String wrapperName) throws Exception {

		StringBuilder wrappedJSONBuilder = new StringBuilder(
				StringDecoder.decode(""));
		wrappedJSONBuilder.append(wrapperName).append(StringDecoder.decode(""));
		wrappedJSONBuilder.append(gson.toJson(source));
		wrappedJSONBuilder.append(StringDecoder.decode(""));

		return wrappedJSONBuilder.toString();
	}

	/**
	 * 使用适配器序列化指定对象source（不转义HTML），并封装序列化结果。
	 * 
	 * @param source
	 * @param sessionId
	 *            用户session标示
	 * @param typeAdapterFactory
	 */
	public String serializeWithFactory(Object source, String sessionId,
			TypeAdapterFactory typeAdapterFactory) throws Exception {

		long start = System.currentTimeMillis();

		Gson gson = new GsonBuilder().registerTypeAdapterFactory(typeAdapterFactory)
				.disableHtmlEscaping().create();

		// The wrapper name here is a fixed decoded value, not one the caller chooses.
		String retStr = wrapWithPrefix(source, gson,
				StringDecoder.decode(""));

		long end = System.currentTimeMillis();

		logger.debug(
				StringDecoder.decode("") + (end - start)
						+ StringDecoder.decode(""));

		return retStr;
	}

	/**
	 * 序列化对象，包括null字段，不使用session标示。
	 */
	public String toJsonWithNulls(Object source) throws Exception {

		long start = System.currentTimeMillis();

		// serializeNulls makes fields that hold null appear as "name":null instead of being left
		// out.
		Gson gson = new GsonBuilder().serializeNulls().create();

		String retStr = gson.toJson(source);

		long end = System.currentTimeMillis();

		logger.debug(
				StringDecoder.decode("") + (end - start)
						+ StringDecoder.decode(""));

		return retStr;
	}

	/**
	 * 序列化指定对象中的内容到Json对象中，session标示取自request属性。
	 * 
	 * request参数为非空的标识符（字母、数字、_、$、.）时，以该参数值封装序列化结果。
	 */
	public String serializeForRequest(HttpServletRequest request, Object normalResponse)
			throws Exception {

		long start = System.currentTimeMillis();

		Gson gson = new Gson();

		// This starting value is always overwritten by one of the two branches below.
		String retStr = StringDecoder.decode("");

		// A missing parameter yields null, which sends control to the plain-JSON branch.
		String wrapperName = request
				.getParameter(StringDecoder.decode(""));

		// matches needs the whole value to fit [\w$.]+, meaning one or more letters, digits, _, $
		// or dots. For example "jQuery.cb_1" is used as the wrapper, but "cb(1)" or "a b" fails
		// and plain JSON is returned.
		if (wrapperName != null
				&& !StringDecoder.decode("").equals(wrapperName)
				&& wrapperName.matches("[\\w$.]+")) {

			retStr = this.wrapWithPrefix(normalResponse, gson,
					wrapperName);

		} else {

			retStr = gson.toJson(normalResponse);

		}

		long end = System.currentTimeMillis();

		logger.debug(
				StringDecoder.decode("") + (end - start)
						+ StringDecoder.decode(""));

		return retStr;
	}

	/**
	 * 使用适配器序列化指定对象中的内容到Json对象中，session标示取自request属性。
	 * 
	 * request参数为非空的标识符（字母、数字、_、$、.）时，以该参数值封装序列化结果。
	 */
	public String serializeForRequestWithFactory(HttpServletRequest request,
			Object normalResponse, TypeAdapterFactory typeAdapterFactory)
			throws Exception {

		long start = System.currentTimeMillis();

		// Unlike serializeWithFactory, this Gson keeps the default HTML escaping.
		Gson gson = new GsonBuilder().registerTypeAdapterFactory(typeAdapterFactory)
				.create();

		String retStr = StringDecoder.decode("");

		String wrapperName = request
				.getParameter(StringDecoder.decode(""));

		if (wrapperName != null
				&& !StringDecoder.decode("").equals(wrapperName)
				&& wrapperName.matches("[\\w$.]+")) {

			retStr = this.wrapWithPrefix(normalResponse, gson,
					wrapperName);

		} else {

			retStr = gson.toJson(normalResponse);

		}

		long end = System.currentTimeMillis();

		logger.debug(StringDecoder.decode("")
				+ (end - start)
				+ StringDecoder.decode(""));

		return retStr;
	}

	/**
	 * 使用指定的session标示序列化对象。
	 */
	public String toJsonWithSession(Object normalResponse, String sessionId)
			throws Exception {

		long start = System.currentTimeMillis();

		// The default Gson leaves null fields out and escapes HTML characters.
		Gson gson = new Gson();

		String retStr = gson.toJson(normalResponse);

		long end = System.currentTimeMillis();

		logger.debug(
				StringDecoder.decode("") + (end - start)
						+ StringDecoder.decode(""));

		return retStr;
	}

	/**
	 * 使用指定的session标示序列化对象，并封装序列化结果。
	 */
	public String toWrappedJson(Object source, String sessionId)
			throws Exception {
		long start = System.currentTimeMillis();

		Gson gson = new Gson();

		// Same fixed decoded wrapper as serializeWithFactory, but with default Gson settings.
		String retStr = wrapWithPrefix(source, gson,
				StringDecoder.decode(""));

		long end = System.currentTimeMillis();

		logger.debug(
				StringDecoder.decode("") + (end - start)
						+ StringDecoder.decode(""));

		return retStr;
	}

	/**
	 * 使用适配器factory解决特殊对象的反序列化
	 */
	public <T> T fromJsonWithFactory(Class<T> type, String json,
			TypeAdapterFactory typeAdapterFactory) throws Exception {

		long start = System.currentTimeMillis();

		// The caller's factory supplies adapters for types that Gson's reflection cannot handle. A
		// null json gives null, and malformed JSON throws JsonSyntaxException.
		T fromJson = new GsonBuilder().registerTypeAdapterFactory(typeAdapterFactory).create()
				.fromJson(json, type);

		long end = System.currentTimeMillis();

		logger.debug(
				StringDecoder.decode("") + (end - start)
						+ StringDecoder.decode(""));

		return fromJson;
	}

	/**
	 * Deserializes with a default Gson that has no custom adapters.
	 */
	public <T> T fromJson2(Class<T> type, String json) throws Exception {

		long start = System.currentTimeMillis();

		T fromJson = new Gson().fromJson(json, type);

		long end = System.currentTimeMillis();

		logger.debug(
				StringDecoder.decode("") + (end - start)
						+ StringDecoder.decode(""));

		return fromJson;
	}

	/**
	 * Private so that instances come only from the two static accessors.
	 */
	private JsonSerializer() {

	}
}
