/*
 * Describes one stamping job: prefix and suffix for the QR content, source and target PDF paths, a
 * page number and index, optional extra text and a Placement. ImageStamper encodes buildId into
 * the QR code. It uses getPageKey followed by each page's number as the marker name for the
 * stamped image, and writes its output to buildFileName(true) or buildFileName(false). The
 * Placement is held by reference, so a stamper that resizes it changes it for every later use of
 * this task.
 */
package com.fennorio.common.i.a;

import com.fennorio.base.transport.UrlSigner;

import java.io.Serializable;

import org.apache.log4j.Logger;

import unnamed.StringDecoder;

public class StampTask implements Serializable, Cloneable
{
    private static final long serialVersionUID = 9010941845759924963L;

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public String getSourceFile()
    {
        return sourceFile;
    }

    public void setPageNumber(int pageNumber)
    {
        this.pageNumber = pageNumber;
    }

    public int getPageNumber()
    {
        return pageNumber;
    }

    public void setNamePattern(String namePattern)
    {
        this.namePattern = namePattern;
    }

    public String getSuffix()
    {
        return suffix;
    }

    public String getNamePattern()
    {
        return namePattern;
    }

    public String getTargetFile()
    {
        return targetFile;
    }

    public void setExtraText(String extraText)
    {
        this.extraText = extraText;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public void setPrefix(String prefix)
    {
        this.prefix = prefix;
    }

    public int getIndex()
    {
        return index;
    }

    public void setSourceFile(String sourceFile)
    {
        this.sourceFile = sourceFile;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public void setTargetFile(String targetFile)
    {
        this.targetFile = targetFile;
    }

    public Placement getPosition()
    {
        return position;
    }

    public void setPosition(Placement position)
    {
        this.position = position;
    }

    public String getExtraText()
    {
        return extraText;
    }

    /**
     * The id is prefix plus suffix, with a null part spelled "null". Next come index and
     * pageNumber, each after UrlSigner.sign and each preceded by a decoded separator, and then
     * extraText when it is set.
     */
    public String buildId()
    {
        String id = this.prefix + this.suffix;
        String idSuffix = new String(StringDecoder.decode(""));
        String indexStr = "";
        try
        {
            indexStr = UrlSigner.sign(String.valueOf(index), StringDecoder.decode(""), StringDecoder.decode(""));
        }
        catch (Exception e)
        {
            log.error(StringDecoder.decode("") + e.getMessage());
            // A failed sign call is logged and the plain decimal is used instead; with index 3 the
            // id still carries "3", so a signing failure does not abort buildId.
            indexStr = String.valueOf(this.index);
        }
        String pageStr = "";
        try
        {
            pageStr = UrlSigner.sign(String.valueOf(this.pageNumber), StringDecoder.decode(""), StringDecoder.decode(""));
        }
        catch (Exception e)
        {
            log.error(StringDecoder.decode("") + e.getMessage());
            pageStr = String.valueOf(this.pageNumber);
        }
        idSuffix = idSuffix.concat(StringDecoder.decode("")).concat(indexStr);
        idSuffix = idSuffix.concat(StringDecoder.decode("")).concat(pageStr);
        if (extraText != null)
        {
            idSuffix = idSuffix.concat(StringDecoder.decode("")).concat(String.valueOf(extraText));
        }
        id = id + idSuffix;
        return id;
    }

    /**
     * ImageStamper appends the PDF page number to this key to build its marker name. With
     * pageNumber 2 the key begins with "2", and page 5 of the PDF gets that key followed by "5".
     */
    public String getPageKey()
    {
        return String.valueOf(this.pageNumber) + StringDecoder.decode("");
    }

    public void setSuffix(String suffix)
    {
        this.suffix = suffix;
    }

    private static final Logger log = Logger.getLogger(StampTask.class);
    
    /**
     * Replaces the span in targetFile from the last occurrence of one decoded marker up to the
     * last occurrence of another with the extension chosen by isTempOutput. If a marker is
     * missing, or the first lies after the second, StringBuilder.replace throws
     * StringIndexOutOfBoundsException.
     */
    @SuppressWarnings("all")
    public String buildFileName(boolean isTempOutput)
    {
        String out = StringDecoder.decode("");
        String extension = isTempOutput ? StringDecoder.decode("") : StringDecoder.decode("");
        String file = this.getTargetFile();
        StringBuilder sb = new StringBuilder(file);
        sb.replace(file.lastIndexOf(StringDecoder.decode("")), file.lastIndexOf(StringDecoder.decode("")),
                extension);
        out = sb.toString();
        return out;
    }

    private String prefix;
    private String suffix;
    private String namePattern;
    private String sourceFile;
    private String targetFile;
    private int pageNumber;
    private int index;
    // 位置
    private Placement position;
    private boolean visible = true;
    // 额外的文本信息
    private String extraText;
}
