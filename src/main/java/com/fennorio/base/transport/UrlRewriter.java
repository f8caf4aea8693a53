/*
 * Maps a page URL to a level- or channel-specific variant that exists in the web application, then
 * optionally makes it absolute. resolveFull drives the flow: it takes the level from getLevel when
 * none is given and tries the buildLevelPath variant through resourceExists. If that fails, it
 * falls back to resolveWithLevel's ordered channel candidates. toAbsoluteUrl then adds the scheme,
 * the context path and a page parameter. The three config values read in the constructor are
 * shared by every call, and the wrapper methods differ only in the flags they pass.
 */
package com.fennorio.base.transport;

import com.fennorio.base.config.ConfigProperties;
import com.fennorio.common.exception.ServiceException;

import java.net.MalformedURLException;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

import unnamed.StringDecoder;

/**
 * @desc: URL重写工具类，负责根据级别和资源存在性构建目标URL
 */
public class UrlRewriter {
    private String defaultValue;
    private String tokenPrefix;
    private static final Logger logger;
    private String scheme;

    public UrlRewriter() {
        tokenPrefix = ConfigProperties.getProperty(StringDecoder.decode(""));
        this.defaultValue = ConfigProperties.getProperty(StringDecoder.decode(""));
        this.scheme = ConfigProperties.getProperty(StringDecoder.decode(""));
    }

    public String resolveUrlWithFlag(int level, String theURL, HttpServletRequest request, boolean addPrefix) throws ServiceException {
        return this.resolveFull(level, theURL, request, addPrefix, true);
    }

    public String toAbsoluteUrl(String theURL, HttpServletRequest request) {
        StringBuffer buffer = new StringBuffer();
        String pageVal = request.getParameter(StringDecoder.decode(""));
        if (pageVal == null) {
            pageVal = this.defaultValue;
        }

        buffer.append(this.scheme);
        buffer.append(request.getContextPath());
        buffer.append(theURL);
        // indexOf <= 0 treats a marker at position 0 the same as a missing one, so the suffix is
        // skipped only when either marker appears after the first character.
        if (theURL.toLowerCase().indexOf(StringDecoder.decode("")) <= 0 && theURL.toLowerCase().indexOf(StringDecoder.decode("")) <= 0) {
            buffer.append(StringDecoder.decode(""));
            buffer.append(this.tokenPrefix);
            buffer.append(StringDecoder.decode(""));
            buffer.append(StringDecoder.decode(""));
            buffer.append(pageVal);
        }

        return buffer.toString();
    }

    public String resolvePath(int level, String theURL, HttpServletRequest request) throws ServiceException {
        return this.resolveFull(level, theURL, request, true, true);
    }

    public String buildLevelPath(int level, String theURL) throws ServiceException {
        return StringDecoder.decode("") + level + StringDecoder.decode("") + theURL;
    }

    public String resolveFull(int level, String theURL, HttpServletRequest request, boolean addPrefix, boolean absolute) throws ServiceException {
        logger.debug(StringDecoder.decode("") + level + StringDecoder.decode("") + theURL);
        String file = theURL;
        // A level of 0 or below is replaced by getLevel, which may still return -1; the level-path
        // probe then runs only for a positive level.
        if (level <= 0) {
            level = this.getLevel(request);
        }

        boolean existsResource = false;
        if (level > 0) {
            file = this.buildLevelPath(level, theURL);
            existsResource = this.resourceExists(file, request);
        }

        // resolveWithLevel receives the possibly non-positive level and the caller's addPrefix;
        // when the level path exists, file is returned as built, with no prefix added.
        if (!existsResource) {
            file = this.resolveWithLevel(request, theURL, level, addPrefix);
            logger.info(StringDecoder.decode("") + file);
        }

        return absolute ? this.toAbsoluteUrl(file, request) : file;
    }

    public String resolveWithLevel(HttpServletRequest request, String theURL, int level, boolean addPrefix) throws ServiceException {
        String file = theURL;
        boolean existsResource = false;
        // This is the same marker test as in toAbsoluteUrl: a URL carrying either marker after
        // position 0 comes back unchanged and without a prefix.
        if (theURL.toLowerCase().indexOf(StringDecoder.decode("")) <= 0 && theURL.toLowerCase().indexOf(StringDecoder.decode("")) <= 0) {
            if (level < 0) {
                level = this.getLevel(request);
            }

            if (request.getAttribute(StringDecoder.decode("")) != null) {
                int pageChannel = (Integer)request.getAttribute(StringDecoder.decode(""));
                String str;
                String resourcePath;
                // Candidates are tried in a fixed order and the first existing one wins. The order
                // is: the level path for channels 2, 4 and 5; then a channel-4 or channel-5
                // specific path; then the level with the channel digit swapped to 2; then a
                // generic path for all three channels. Each probe checks a prefixed resourcePath
                // but keeps the unprefixed str as the result.
                if (pageChannel == 2 || pageChannel == 4 || pageChannel == 5) {
                    str = StringDecoder.decode("") + level + StringDecoder.decode("") + theURL;
                    resourcePath = StringDecoder.decode("") + str;
                    if (this.resourceExists(resourcePath, request)) {
                        file = str;
                        existsResource = true;
                    }
                }

                if (!existsResource && pageChannel == 4) {
                    str = StringDecoder.decode("") + theURL;
                    resourcePath = StringDecoder.decode("") + str;
                    if (this.resourceExists(resourcePath, request)) {
                        file = str;
                        existsResource = true;
                    }
                }

                if (!existsResource && pageChannel == 5) {
                    str = StringDecoder.decode("") + theURL;
                    resourcePath = StringDecoder.decode("") + str;
                    if (this.resourceExists(resourcePath, request)) {
                        file = str;
                        existsResource = true;
                    }
                }

                if (!existsResource && (pageChannel == 4 || pageChannel == 5)) {
                    // 将级别中的渠道号替换为 2 后再查找资源
                    String levelstr = String.valueOf(level);
                    // replaceFirst swaps only the first occurrence of the channel digit: with
                    // channel 4, level 40 gives 20 and level 44 gives 24, while a level without
                    // that digit, such as -1, is unchanged.
                    levelstr = levelstr.replaceFirst(String.valueOf(pageChannel), String.valueOf(2));
                    int levelTmp = Integer.parseInt(levelstr);
                    logger.debug(StringDecoder.decode("") + levelTmp);
                    String pathTmp = StringDecoder.decode("") + levelTmp + StringDecoder.decode("") + theURL;
                    resourcePath = StringDecoder.decode("") + pathTmp;
                    if (this.resourceExists(resourcePath, request)) {
                        file = pathTmp;
                        existsResource = true;
                    }
                }

                if (!existsResource && (pageChannel == 2 || pageChannel == 4 || pageChannel == 5)) {
                    resourcePath = StringDecoder.decode("") + theURL;
                    String filePath = StringDecoder.decode("") + resourcePath;
                    if (this.resourceExists(filePath, request)) {
                        file = resourcePath;
                        existsResource = true;
                    }
                }
            }

            // Any other channel, or no channel attribute, leaves file as theURL, which still
            // receives the prefix when addPrefix is set.
            if (addPrefix) {
                file = StringDecoder.decode("") + file;
            }

            return file;
        } else {
            return theURL;
        }
    }

    public String resolveByLevel(HttpServletRequest request, String theURL) throws ServiceException {
        return this.resolvePath(this.getLevel(request), theURL, request);
    }

    public boolean resourceExists(String path, HttpServletRequest request) throws ServiceException {
        try {
            // getSession() creates a session when the request has none; getResource returns null
            // for a missing resource, and only that case yields false.
            return request.getSession().getServletContext().getResource(path + StringDecoder.decode("")) != null;
        } catch (MalformedURLException e) {
            logger.error(StringDecoder.decode("") + e.getMessage());
            // A malformed path becomes a checked ServiceException, which propagates out of every
            // resolve method that probes resources.
            throw new ServiceException(StringDecoder.decode("") + e.getMessage(), e);
        }
    }

    public int getLevel(HttpServletRequest request) {
        // The level comes first from a request attribute, then from a request parameter, then from
        // a channel default of 20, 40 or 50. Integer.valueOf throws NumberFormatException if the
        // parameter is not numeric. Any other channel, or no channel, leaves the level at -1.
        int level = -1;
        if (request.getAttribute(StringDecoder.decode("")) != null) {
            level = (Integer)request.getAttribute(StringDecoder.decode(""));
        } else if (request.getParameter(StringDecoder.decode("")) != null) {
            level = Integer.valueOf(request.getParameter(StringDecoder.decode("")));
        }

        if (level == -1 && request.getAttribute(StringDecoder.decode("")) != null) {
            int pageChannel = (Integer)request.getAttribute(StringDecoder.decode(""));
            if (pageChannel == 2) {
                level = 20;
            } else if (pageChannel == 4) {
                level = 40;
            } else if (pageChannel == 5) {
                level = 50;
            }
        }

        return level;
    }

    static {
        logger = Logger.getLogger(UrlRewriter.class);
    }
}
