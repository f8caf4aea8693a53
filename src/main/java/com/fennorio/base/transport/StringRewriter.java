/*
 * Rewrites strings by swapping configured token pairs, using two independent tables parsed once
 * from AppConfig when the class initializes. The static block splits each spec into entries, then
 * splits each entry into a from part and a to part stored at the same index of parallel arrays.
 * replaceRawTokens walks the raw table and replacePlainTokens walks the plain one. Each applies
 * its pairs in array order, each pair working on the result of the previous ones.
 */
package com.fennorio.base.transport;

import com.fennorio.common.constants.AppConfig;

import org.apache.log4j.Logger;

import unnamed.StringDecoder;

/**
 * @desc: 字符串重写工具类，按配置中的映射替换字符串中的标记，分别读取两组映射配置
 *
 */
public class StringRewriter {
    protected static Logger log = Logger.getLogger(StringRewriter.class);
    /**
     * The from/to arrays stay null when their spec is null, and the matching replace method then
     * returns its input untouched.
     */
    private static String plainSpec;
    private static String[] pairs;
    private static String[] plainFrom;
    private static String[] plainTo;
    private static String rawSpec;
    private static String[] rawEntries;
    private static String[] rawFrom;
    private static String[] rawTo;

    public StringRewriter() {
    }

    /**
     * 按 rawRewriteSpec 中的映射替换字符串中的标记，并记录调试日志。未被替换时返回原字符串
     */
    public static String replaceRawTokens(String html) {
        boolean replaced = false;
        String status = StringDecoder.decode("");

        try {
            if (html != null && !html.equals(StringDecoder.decode("")) && html.indexOf(StringDecoder.decode("")) == -1 && html.indexOf(StringDecoder.decode("")) == -1 && rawFrom != null && rawTo != null) {
                for(int i = 0; i < rawFrom.length; ++i) {
                    // A pair is skipped when its to text is already present, so input that already
                    // carries the replacement is not rewritten again.
                    if (html.indexOf(rawFrom[i]) != -1 && html.indexOf(rawTo[i]) == -1) {
                        replaced = true;
                        log.debug(StringDecoder.decode("") + rawFrom[i] + StringDecoder.decode("") + rawTo[i]);
                        // replaceAll reads rawFrom[i] as a regular expression and rawTo[i] as a
                        // replacement pattern, so dots, brackets or dollar signs in the config
                        // keep their regex meaning.
                        html = html.replaceAll(rawFrom[i], rawTo[i]);
                    }
                }
            }

            if (replaced) {
                status = StringDecoder.decode("");
            }
        } catch (Exception e) {
            // On any exception, the pairs applied before the failure are kept in the returned
            // string.
            log.error(StringDecoder.decode("") + e.getMessage());
        }

        return html;
    }

    /**
     * 按 plainRewriteSpec 中的映射替换字符串中的标记。未被替换时返回原字符串
     */
    public static String replacePlainTokens(String html) {
        boolean replaced = false;
        String status = StringDecoder.decode("");

        try {
            if (html != null && !html.equals(StringDecoder.decode("")) && html.indexOf(StringDecoder.decode("")) == -1 && html.indexOf(StringDecoder.decode("")) == -1 && plainFrom != null && plainTo != null) {
                for(int i = 0; i < plainFrom.length; ++i) {
                    if (html.indexOf(plainFrom[i]) != -1 && html.indexOf(plainTo[i]) == -1) {
                        replaced = true;
                        html = html.replaceAll(plainFrom[i], plainTo[i]);
                    }
                }
            }

            if (replaced) {
                status = StringDecoder.decode("");
            }
        } catch (Exception e) {
            log.error(StringDecoder.decode("") + e.getMessage());
        }

        return html;
    }

    static {
        plainSpec = AppConfig.plainRewriteSpec;
        pairs = new String[0];
        plainFrom = null;
        plainTo = null;
        rawSpec = AppConfig.rawRewriteSpec;
        rawEntries = new String[0];
        rawFrom = null;
        rawTo = null;
        int i;
        if (plainSpec != null) {
            pairs = plainSpec.split(StringDecoder.decode(""));
            plainFrom = new String[pairs.length];
            plainTo = new String[pairs.length];

            for(i = 0; i < pairs.length; ++i) {
                // An entry without the inner delimiter yields a one-element parts array, so
                // parts[1] throws and class initialization fails; any text after a second
                // delimiter is dropped.
                String[] parts = pairs[i].split(StringDecoder.decode(""));
                plainFrom[i] = parts[0];
                plainTo[i] = parts[1];
            }
        }

        if (rawSpec != null) {
            rawEntries = rawSpec.split(StringDecoder.decode(""));
            rawFrom = new String[rawEntries.length];
            rawTo = new String[rawEntries.length];

            for(i = 0; i < rawEntries.length; ++i) {
                String[] parts = rawEntries[i].split(StringDecoder.decode(""));
                rawFrom[i] = parts[0];
                rawTo[i] = parts[1];
            }
        }

    }
}
