/*
 * Builds a signed HTML viewer configuration for a file record over a Brava connection, and exposes
 * it through the MessageProcessor entry points. format calls buildHtmlConfig, which reads URIs,
 * names and flags from the FileRecord and registers the main file, plus an optional comparison
 * file, in the cache. It then requests an HTML rendition, fills an HtmlConfig with fixed and
 * record-derived settings, lets the subclass hooks getPreloadedMarkups and applyConfig contribute,
 * and returns the signed response string. combine and process hand their models to the subclass's
 * parseDocument overloads. Any Exception raised inside these three entry points is rethrown
 * wrapped in a ServiceException.
 */
package com.fennorio.common.error;

import com.fennorio.common.model.ContentEntry;
import com.fennorio.common.model.FileRecord;
import com.fennorio.common.model.ModelBase;
import com.igc.be.api.client.FileView;
import com.igc.be.api.client.html.HtmlConfig;
import com.igc.be.api.client.html.HtmlConfigParameters;
import com.igc.be.api.client.html.HtmlSignedConfigResponse;
import com.igc.be.api.core.BravaConnection;
import com.igc.be.api.core.Providers;
import com.igc.be.api.core.cache.CacheFile;
import com.igc.be.api.core.cache.RetrievableFileCacheQuery;
import com.igc.be.api.core.rendition.Banner;
import com.igc.be.api.core.rendition.BannerList;
import com.igc.be.api.core.rendition.Composition;
import com.igc.be.api.core.rendition.FileRendition;
import com.igc.be.api.core.rendition.RenditionRequest;
import com.igc.be.api.core.rendition.RenditionResponse;
import com.igc.be.api.core.rendition.RenditionType;
import com.igc.be.api.markup.MarkupDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

import unnamed.StringDecoder;

/**
 * Subclasses supply the hooks: document parsing, input creation, preloaded markups and final
 * config adjustments; everything else here is shared logic.
 */
public abstract class AbstractHtmlConfigBuilder implements MessageProcessor
{
	/**
	 * Shared by all subclasses; every debug call is guarded by isDebugEnabled so the message
	 * strings are only decoded when debug output is on.
	 */
	private static final Logger logger= Logger.getLogger(AbstractHtmlConfigBuilder.class);
    /**
     * Applies further settings to the HTML configuration built for a record.
     *
     * @param htmlConfig  is the HtmlConfig object created from the Brava connection.
     *
     * @param input       is the record the HTML configuration is built for.
     * @throws ServiceException
     */
    protected abstract void applyConfig(HtmlConfig htmlConfig, FileRecord input) throws ServiceException;

    /**
     * Parses the two models into a document, wrapping any failure in a ServiceException
     *
     * @param input: the first model
     * @param extra: the second model
     *
     * @throws ServiceException
     */
    @Override
    public void combine(ModelBase input, ModelBase extra) throws ServiceException
    {
        // The guard keeps the decode call off the normal path when debug logging is disabled.
        if (logger.isDebugEnabled())
        {
            logger.debug(StringDecoder.decode(""));
        }
        try
        {
            // The parsed Document is discarded; only success or failure matters to the caller.
            this.parseDocument(input, extra);
            if (logger.isDebugEnabled())
            {
                logger.debug(StringDecoder.decode(""));
            }
            return;
        }
        catch(Exception exc)
        {
            // Every Exception is wrapped, including a ServiceException from parseDocument, so
            // callers see it nested one level inside a new ServiceException.
            throw new ServiceException(StringDecoder.decode(""), exc);
        }
    }

    /**
     *  Returns the markups to be preloaded for review in the HTML rendition.
     *
     * @param fileRecord
     *
     * @return ArrayList of ContentEntry objects, or null if there are none
     *
     * @throws ServiceException
     */
    protected abstract ArrayList<ContentEntry>  getPreloadedMarkups(FileRecord fileRecord) throws ServiceException;

    /**
     * Builds a document from two models
     *
     * @param fileRecord is the first parameter for the operation.
     *
     * @return a Document object containing output data
     *
     * @throws ServiceException
     */
    protected abstract Document parseDocument(ModelBase fileRecord, ModelBase annotationsXml) throws ServiceException;


    /**
     * Must run in this order: cache entries first, then the rendition request, then the HtmlConfig
     * keyed by that rendition's request id, and finally the signed request. The record supplies
     * all URIs; the label and display name fall back to the save URI when null.
     */
    protected String buildHtmlConfig(FileRecord record) throws Exception
    {
        if(logger.isDebugEnabled())
        {
            logger.debug(StringDecoder.decode(""));
        }
        record.getTitle();
        String   token= record.getDefaultValue();
        String   urlPrefix= record.getExtra();
        String   urlConfigBase= record.getText();
        String   urlMarkupSave= record.getSize();
        // A null label reuses the markup save URI, so the edit list is never left unset.
        String   urlMarkupEditList= record.getLabel()==null? urlMarkupSave: record.getLabel();
        String   urlMarkupReviewList= record.getDisplayName()==null? urlMarkupSave: record.getDisplayName();
        // Picks one of two decoded help suffixes depending on whether the owner equals a decoded
        // constant; a null owner takes the second suffix.
        String   urlHelp= urlPrefix + (record.getOwner()!=null&&record.getOwner().equals(StringDecoder.decode("")) ? StringDecoder.decode("") : StringDecoder.decode(""));

        String   fileName= record.getSource();
        // A missing source is a plain Exception here; format wraps it in a ServiceException.
        if(fileName==null)
        {            
            throw new Exception(StringDecoder.decode(""));
        }
        // When either decoded marker occurs in the name, every occurrence of one decoded substring
        // is replaced by another before the name is used for the cache.
        if(fileName.indexOf(StringDecoder.decode("")) != -1 || fileName.indexOf(StringDecoder.decode("")) != -1)
        {
            fileName= fileName.replace(StringDecoder.decode(""),StringDecoder.decode(""));
        }
        String   clientName= record.getUrl();
        // This ServiceException is still caught in format and wrapped again.
        if(clientName==null)
        {            
            throw new ServiceException(StringDecoder.decode(""));
        }
        String   objectVer= record.getMimeType();
        // A null version is replaced with a decoded default so the cache entries always carry a
        // version.
        objectVer= (objectVer==null? StringDecoder.decode("")
                                   : objectVer);        
        String   comparisonFileName= record.getCode();
        String   title= record.getParent();
        record.getSummary();
        String   userName= record.getComment();
        // A null user name is likewise replaced with a decoded default before it goes into the
        // config.
        userName= (userName==null? StringDecoder.decode(""): userName);
        String   variant= record.getPath();
        String   css= record.getType();
        // One connection, created from the record's token, serves the cache queries, the rendition
        // request and the HTML config.
        BravaConnection conn = Providers.Connection().create(token);
        CacheFile  fileInCache;
        // preparing  main content for the rendition
        fileInCache= Providers.Cache().createCacheFile(fileName);
        // The cache entry's file name is the base name, with directories and anything from the
        // first marker onward removed, while the source keeps the full path.
        fileInCache.setFilename(this.baseFileName(fileName));
        fileInCache.setSource(fileName);
        fileInCache.setVersion(objectVer);
        RetrievableFileCacheQuery cacheQuery= conn.createRetrievableCacheQuery(fileInCache);
        // The query is run for the main file before the rendition request is built; its result is
        // not kept.
        cacheQuery.getResponse();
        // file to compare (if any)
        CacheFile  fileForComparisonInCache= null;
        if(comparisonFileName!=null)
        {
            fileForComparisonInCache= Providers.Cache().createCacheFile(comparisonFileName);
            fileForComparisonInCache.setFilename(this.baseFileName(comparisonFileName));
            fileForComparisonInCache.setSource(comparisonFileName);
            // The comparison file is stored under the same version as the main file.
            fileForComparisonInCache.setVersion(objectVer);
            cacheQuery= conn.createRetrievableCacheQuery(fileForComparisonInCache);
            cacheQuery.getResponse();
        }
        // adding information to the rendition request
        RenditionRequest rendReq= conn.createRenditionRequest(RenditionType.HTML);
        BannerList       exportBanners= Providers.Banners().createBannerList();
        final int        DISPLAY_ID_COLOR = 0xff0000;    
        // These export banners are only attached to the config near the end, through
        // setExportBanners.
        exportBanners.addWatermark(
            Providers.Banners().createWatermark(StringDecoder.decode(""), DISPLAY_ID_COLOR, 0.25, true));
        exportBanners.addBanner(Banner.Location.TOP_LEFT,    Providers.Banners().createBanner   (StringDecoder.decode(""), DISPLAY_ID_COLOR, true));
        exportBanners.addBanner(Banner.Location.TOP_CENTER,  Providers.Banners().createBanner   (StringDecoder.decode(""), DISPLAY_ID_COLOR, true));
        exportBanners.addBanner(Banner.Location.TOP_RIGHT,   Providers.Banners().createBanner   (StringDecoder.decode(""), DISPLAY_ID_COLOR, true));

        exportBanners.addBanner(Banner.Location.BOTTOM_LEFT,   Providers.Banners().createBanner (StringDecoder.decode(""), DISPLAY_ID_COLOR, true));
        exportBanners.addBanner(Banner.Location.BOTTOM_CENTER, Providers.Banners().createBanner (StringDecoder.decode(""), DISPLAY_ID_COLOR, true));
        exportBanners.addBanner(Banner.Location.BOTTOM_RIGHT,  Providers.Banners().createBanner (StringDecoder.decode(""), DISPLAY_ID_COLOR, true));

        exportBanners.addBanner(Banner.Location.LEFT_TOP,    Providers.Banners().createBanner (StringDecoder.decode(""), DISPLAY_ID_COLOR, true));
        exportBanners.addBanner(Banner.Location.LEFT_CENTER, Providers.Banners().createBanner (StringDecoder.decode(""), DISPLAY_ID_COLOR, true));
        exportBanners.addBanner(Banner.Location.LEFT_BOTTOM, Providers.Banners().createBanner (StringDecoder.decode(""), DISPLAY_ID_COLOR, true));

        exportBanners.addBanner(Banner.Location.RIGHT_TOP,    Providers.Banners().createBanner(StringDecoder.decode(""), DISPLAY_ID_COLOR, true));
        exportBanners.addBanner(Banner.Location.RIGHT_CENTER, Providers.Banners().createBanner(StringDecoder.decode(""), DISPLAY_ID_COLOR, true));
        exportBanners.addBanner(Banner.Location.RIGHT_BOTTOM, Providers.Banners().createBanner(StringDecoder.decode(""), DISPLAY_ID_COLOR, true));

        // The main composition is labelled with the base file name, while the comparison one below
        // uses the full comparison name.
        FileRendition mainFileRend= Providers.Rendition().createFileRendition(fileInCache);
        Composition mainComp= rendReq.getComposition();
        mainComp.setDisplayName(this.baseFileName(fileName));
        mainComp.addFileRendition(mainFileRend);
        // only if there are two files for comparison
        if (fileForComparisonInCache!=null)
        {
            FileRendition fileToCompareRend= Providers.Rendition().createFileRendition(fileForComparisonInCache);
            Composition fileToCompareComp= rendReq.getCompareComposition();
            fileToCompareComp.setDisplayName(comparisonFileName);
            fileToCompareComp.addFileRendition(fileToCompareRend);
        }
        // requests configuration HTML
        RenditionResponse response= rendReq.getResponse();
        HtmlConfig htmlContent= conn.createHtmlConfig(response.getRequestId());
        htmlContent.set(HtmlConfigParameters.Application.CLIENT_ID, clientName);
        // The client IP parameter is taken from the record's category.
        htmlContent.set(HtmlConfigParameters.Application.CLIENT_IP, record.getCategory());
        htmlContent.set(HtmlConfigParameters.Application.HELP_URI, urlHelp);
        htmlContent.set(HtmlConfigParameters.Application.USER_NAME, userName);
        // Server and print frame URIs are both built from the record's key with different decoded
        // suffixes appended.
        htmlContent.set(HtmlConfigParameters.Application.BRAVA_SERVER_URL, record.getKey()+ StringDecoder.decode(""));
        htmlContent.set(HtmlConfigParameters.Application.PRINT_FRAME_URI,
                record.getKey() +
                        StringDecoder.decode(""));
        htmlContent.set(HtmlConfigParameters.Application.USE_MULTI_PART_POST, false);   
        // Fixed values: 100 preloaded pages and a maximum cache size of 200.
        htmlContent.set(HtmlConfigParameters.Application.NUMBER_PRELOADED_PAGES, 100);	
        htmlContent.set(HtmlConfigParameters.Application.MAX_CACHE_SIZE, 200);
        
        htmlContent.set(HtmlConfigParameters.UI.SINGLE_PAGE_LAYOUT, false);
        // The raster renderer is switched on exactly when the record reports isHidden.
        htmlContent.set(HtmlConfigParameters.UI.ENABLE_RASTER_RENDERER,record.isHidden());
        // Variant and CSS theme are optional; when null the parameters are left unset rather than
        // set to null.
        if (variant!=null)
            htmlContent.set(HtmlConfigParameters.UI.VARIANT, variant);
        if (css!=null)
            htmlContent.set(HtmlConfigParameters.UI.CSS_THEME, record.getType());
        FileView fileView= Providers.ClientConfig().createFileView();
        // A null title falls back to a decoded default so the file view is always titled.
        fileView.setTitle(title==null? StringDecoder.decode(""): title);
        fileView.setScreenBanner(StringDecoder.decode(""));
        fileView.setScreenWatermark(StringDecoder.decode(""));
        htmlContent.addFileView(fileView);
        htmlContent.set(HtmlConfigParameters.Search.MATCH_CASE, false);
        htmlContent.set(HtmlConfigParameters.Search.WHOLE_WORD, false);
        htmlContent.set(HtmlConfigParameters.Search.REGEX, false);
        htmlContent.set(HtmlConfigParameters.Search.ENABLE_TERMHITS, true);
        htmlContent.set(HtmlConfigParameters.Search.DEFAULT_TERMHITS, true);
        htmlContent.set(HtmlConfigParameters.Search.INITIAL_SEARCH, StringDecoder.decode(""));
        htmlContent.set(HtmlConfigParameters.Thumbnails.INITIAL_WIDTH, 0);
        // The changemark, redaction and banner preset URIs all share urlConfigBase, each with its
        // own decoded suffix.
        htmlContent.set(HtmlConfigParameters.Markup.CHANGEMARK_CONFIG_URI,
                        urlConfigBase+ StringDecoder.decode(""));
        htmlContent.set(HtmlConfigParameters.Markup.ENABLE_MARKUP_OVERWRITE, true);
        htmlContent.set(HtmlConfigParameters.Markup.ALWAYS_OVERRIDE_SAVE, false);
        htmlContent.set(HtmlConfigParameters.Markup.ENABLE_AUTOSAVE, false);
        htmlContent.set(HtmlConfigParameters.Markup.AUTOSAVE_MINUTES, 1);
        htmlContent.set(HtmlConfigParameters.Markup.STAMP_PREVIEW_SIZE, 75);
        htmlContent.set(HtmlConfigParameters.Markup.IMAGE_PREVIEW_SIZE, 50);
        htmlContent.set(HtmlConfigParameters.Markup.MARKUP_EDIT_LIST_URI, urlMarkupEditList);
        htmlContent.set(HtmlConfigParameters.Markup.MARKUP_REVIEW_LIST_URI, urlMarkupReviewList);
        htmlContent.set(HtmlConfigParameters.Markup.MARKUP_SAVE_URI, urlMarkupSave);
        // New, save and save-as each pick one of two decoded values from record.isReady, while
        // open and close are fixed.
        htmlContent.set(HtmlConfigParameters.Markup.ENABLE_NEW, record.isReady()? StringDecoder.decode(""): StringDecoder.decode(""));
        htmlContent.set(HtmlConfigParameters.Markup.ENABLE_OPEN, StringDecoder.decode(""));
        htmlContent.set(HtmlConfigParameters.Markup.ENABLE_SAVE, record.isReady()? StringDecoder.decode(""): StringDecoder.decode(""));
        htmlContent.set(HtmlConfigParameters.Markup.ENABLE_SAVEAS, record.isReady()? StringDecoder.decode(""): StringDecoder.decode(""));
        htmlContent.set(HtmlConfigParameters.Markup.ENABLE_CLOSE, StringDecoder.decode(""));

        // A null or empty list adds nothing; each element is cast to ContentEntry, so any other
        // element type throws ClassCastException, which format wraps.
        List preLoadedMarkups= this.getPreloadedMarkups(record);
        if (preLoadedMarkups!=null && preLoadedMarkups.size()>0)
        {
            // preloading markups for review
            for (Iterator i=preLoadedMarkups.iterator(); i.hasNext();)
            {
                ContentEntry
                        contentEntry= (ContentEntry)i.next();
                // Each descriptor is built from the entry's file name, content type, hash and
                // size, in that order.
                MarkupDescriptor
                        markupDesc= Providers.Markup().createMarkupDescriptor(contentEntry.getFileName(),
                                                                       contentEntry.getContentType(),
                                                                       contentEntry.getHash(),
                                                                       contentEntry.getSize());
                htmlContent.addPreloadedMarkupForReview(markupDesc);
            }
        }

        // Print, TIFF and PDF publishing all share a four minute timeout.
        htmlContent.set(HtmlConfigParameters.Print.TIMEOUT_MINUTES, 4);
        htmlContent.set(HtmlConfigParameters.Publish.TIFF_TIMEOUT_MINUTES, 4);
        htmlContent.set(HtmlConfigParameters.Publish.PDF_TIMEOUT_MINUTES, 4);
        htmlContent.set(HtmlConfigParameters.View.INITIAL_ZOOM, StringDecoder.decode(""));
        htmlContent.set(HtmlConfigParameters.View.MARKUP_EDIT, StringDecoder.decode(""));
        htmlContent.set(HtmlConfigParameters.View.ROTATE_ALL, 0);
        htmlContent.set(HtmlConfigParameters.TextSelect.ENABLED, true);
        // Both redaction URIs are derived from urlConfigBase by appending different decoded
        // suffixes.
        htmlContent.set(HtmlConfigParameters.Redactions.REASONS_URI,
                        urlConfigBase+ StringDecoder.decode(""));
        htmlContent.set(HtmlConfigParameters.Redactions.REDACTION_PATTERNS_URI,
                        urlConfigBase+ StringDecoder.decode(""));
        htmlContent.set(HtmlConfigParameters.Download.ENABLED, false);
        htmlContent.set(HtmlConfigParameters.Banners.PERSIST_SETTINGS_ON_NEW_BANNER, false);
        htmlContent.set(HtmlConfigParameters.Banners.PRESETS_URL, urlConfigBase+ StringDecoder.decode(""));
        // create banners for all of the available locations
        BannerList banners= Providers.Banners().createBannerList();
        final int DISPLAY_ID_COLOR_BLACK = 0x00000000;
        banners.addWatermark(Providers.Banners().createWatermark(StringDecoder.decode(""), DISPLAY_ID_COLOR_BLACK, 0.25, true));

        banners.addBanner(Banner.Location.TOP_LEFT,    Providers.Banners().createBanner(StringDecoder.decode(""), DISPLAY_ID_COLOR_BLACK, true));
        banners.addBanner(Banner.Location.TOP_CENTER,  Providers.Banners().createBanner(StringDecoder.decode(""), DISPLAY_ID_COLOR_BLACK, true));
        banners.addBanner(Banner.Location.TOP_RIGHT,   Providers.Banners().createBanner(StringDecoder.decode(""), DISPLAY_ID_COLOR_BLACK, true));

        banners.addBanner(Banner.Location.BOTTOM_LEFT,   Providers.Banners().createBanner(StringDecoder.decode(""), DISPLAY_ID_COLOR_BLACK, true));
        banners.addBanner(Banner.Location.BOTTOM_CENTER, Providers.Banners().createBanner(StringDecoder.decode(""), DISPLAY_ID_COLOR_BLACK, true));
        banners.addBanner(Banner.Location.BOTTOM_RIGHT,  Providers.Banners().createBanner(StringDecoder.decode(""), DISPLAY_ID_COLOR_BLACK, true));

        banners.addBanner(Banner.Location.LEFT_TOP,    Providers.Banners().createBanner(StringDecoder.decode(""), DISPLAY_ID_COLOR_BLACK, true));
        banners.addBanner(Banner.Location.LEFT_CENTER, Providers.Banners().createBanner(StringDecoder.decode(""), DISPLAY_ID_COLOR_BLACK, true));

        banners.addBanner(Banner.Location.LEFT_BOTTOM, Providers.Banners().createBanner(StringDecoder.decode(""), DISPLAY_ID_COLOR_BLACK, true));

        banners.addBanner(Banner.Location.RIGHT_TOP,    Providers.Banners().createBanner(StringDecoder.decode(""), DISPLAY_ID_COLOR_BLACK, true));
        banners.addBanner(Banner.Location.RIGHT_CENTER, Providers.Banners().createBanner(StringDecoder.decode(""), DISPLAY_ID_COLOR_BLACK, true));
        banners.addBanner(Banner.Location.RIGHT_BOTTOM, Providers.Banners().createBanner(StringDecoder.decode(""), DISPLAY_ID_COLOR_BLACK, true));

        // The e-signature settings are fixed: signer counts start at zero, raster saves and
        // automatic templates are off, and raster edit is on.
        htmlContent.set(HtmlConfigParameters.ESignature.ACKNOWLEDGE_TEXT, StringDecoder.decode(""));
        htmlContent.set(HtmlConfigParameters.ESignature.ENABLE_RASTER_EDIT, true);
        htmlContent.set(HtmlConfigParameters.ESignature.IMAGE_NAME, StringDecoder.decode(""));
        htmlContent.set(HtmlConfigParameters.ESignature.IMAGE_SIGN, StringDecoder.decode(""));
        htmlContent.set(HtmlConfigParameters.ESignature.IMAGE_SEAL, StringDecoder.decode(""));
        htmlContent.set(HtmlConfigParameters.ESignature.IMAGE_DATE, StringDecoder.decode(""));
        htmlContent.set(HtmlConfigParameters.ESignature.IMAGE_TITLE, StringDecoder.decode(""));
        htmlContent.set(HtmlConfigParameters.ESignature.IMAGE_INITIAL, StringDecoder.decode(""));
        htmlContent.set(HtmlConfigParameters.ESignature.ENABLE_RASTER_SAVES, false);
        htmlContent.set(HtmlConfigParameters.ESignature.RASTER_SAVE_URL, StringDecoder.decode(""));
        htmlContent.set(HtmlConfigParameters.ESignature.ENABLE_AUTO_TEMPLATE_CREATION, false);
        htmlContent.set(HtmlConfigParameters.ESignature.TOTAL_SIGNERS, 0);
        htmlContent.set(HtmlConfigParameters.ESignature.CURRENT_SIGNER, 0);
        htmlContent.set(HtmlConfigParameters.ESignature.INITIALS_LOCATION, StringDecoder.decode(""));
        // Export banners are attached only after every built-in setting, just before the subclass
        // hook runs.
        htmlContent.setExportBanners(exportBanners);
        // Runs after all built-in settings, so a subclass can override any of them before the
        // request is signed.
        this.applyConfig(htmlContent,record);
        // Sending the signed request happens only here; the returned string is what format hands
        // back.
        HtmlSignedConfigResponse htmlResponse= htmlContent.getRequest().getResponse();
       	if (logger.isDebugEnabled())
       	{
       		logger.debug(StringDecoder.decode(""));
       	}
        return htmlResponse.getResponseString();
    }


    /**
     * For rootDir /data, assetnum 7 and fileUid 3 with a '/' separator, the result is /data, then
     * a decoded segment, then /7/3/ with a trailing separator. A null assetnum or fileUid throws
     * NullPointerException from intValue.
     */
    protected String buildCacheDirectory(String rootDir, Integer assetnum, Integer fileUid)
    {
		return rootDir + StringDecoder.decode("") + File.separator + assetnum.intValue() + File.separator + fileUid.intValue() + File.separator;         	
    }
    /**
     * @param path of file
     * @return the name part of the path, without directories and cut at the first marker found
     */
    private String baseFileName(String path)
    {
    	// Both separator kinds are handled: for dir/sub\name the '/' cut gives sub\name and the
    	// backslash cut gives name. The result is then cut before the first decoded marker, and a
    	// null path is returned unchanged.
    	if (logger.isDebugEnabled())
    	{
    		logger.debug(StringDecoder.decode(""));
    	}
        String baseFilename= path;
        if (path!=null)
        {
            int slashIndex= 0;
            // The last '/' is taken first, so the backslash step only searches the remainder.
            if ((slashIndex= path.lastIndexOf('/'))>=0)
                baseFilename= path.substring(slashIndex+1);
            if ((slashIndex= baseFilename.lastIndexOf('\\'))>=0)
                baseFilename= baseFilename.substring(slashIndex+1);
            int doti= 0;
            // indexOf finds the first marker, not the last, so everything from that point on is
            // dropped.
            if ((doti=baseFilename.indexOf(StringDecoder.decode(""))) != -1)
                baseFilename= baseFilename.substring(0, doti);
        }
    	if (logger.isDebugEnabled())
    	{
    		logger.debug(StringDecoder.decode(""));
    	}
        return baseFilename;
    }

    /**
     * Converts a ModelBase object into a Document object
     *
     * @param fileRecord is the input data for the operation.
     *
     * @return a Document object containing output data
     *
     * @throws ServiceException
     */
    protected abstract Document parseDocument(ModelBase fileRecord) throws ServiceException;

    /**
     * Create the input for parsing according to information in a FileRecord object
     *
     * @param record is FileRecord object to operate on
     *
     * @return a FileRecord object
     *
     * @throws ServiceException
     */
    protected abstract FileRecord createInput(FileRecord record) throws ServiceException;

    /**
     * Creates the output as a String from FileRecord data
     *
     * @param record is the source to create the output
     */
    @Override
    public String format(FileRecord record) throws ServiceException
    {
    	// The only work is delegating to buildHtmlConfig; both failure kinds it throws surface
    	// here.
    	if (logger.isDebugEnabled())
    	{
    		logger.debug(StringDecoder.decode(""));
    	}
    	try
    	{
    		if (logger.isDebugEnabled())
    		{
    			logger.debug(StringDecoder.decode(""));
    		}
    		return this.buildHtmlConfig(record);        		
    	}
    	catch(Exception exc)
    	{
    		// Checked and runtime exceptions alike are wrapped, so callers only need to handle
    		// ServiceException.
    		throw new ServiceException(StringDecoder.decode(""), exc);
    	}
    }

    /**
     * Uses the single-argument parseDocument; its Document is discarded just as in combine.
     */
    @Override
    public void process(ModelBase record) throws ServiceException
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(StringDecoder.decode(""));
        }
        try
        {
            this.parseDocument(record);
        	if (logger.isDebugEnabled())
        	{
        		logger.debug(StringDecoder.decode(""));
        	}
        	return;
        }
        catch(Exception exc)
        {
            // As in combine, a ServiceException from parseDocument ends up nested inside the new
            // one.
            throw new ServiceException(StringDecoder.decode(""), exc);
        }
    }
}
