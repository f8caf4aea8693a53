/*
 * Holds where a stamp goes on a page: page geometry (width, height, left, bottom), four BigDecimal
 * ratios and a unit text. Stampers overwrite the geometry with each page's box before asking
 * StampBase for coordinates, so one instance is reused and changed page after page. Each compute
 * method joins a ratio with the trimmed text and hands the resulting string to
 * StampBase.parseValue. Tag and text are optional labels that toString includes only when they are
 * set.
 */
package com.fennorio.common.i.a;

import com.fennorio.common.i.StampBase;

import java.io.Serializable;
import java.math.BigDecimal;

import unnamed.StringDecoder;

public class Placement implements Serializable, Cloneable
{

    public Placement()
    {
        super();
    }

    /**
     * With topRatio 0.25 and text " % ", parseValue receives "0.25%". A null text throws
     * NullPointerException at trim, and a null ratio is spelled "null" inside the string.
     */
    public float computeTop()
    {
        return StampBase.parseValue(getTopRatio() + getText().trim());
    }

    public void setBottom(float bottom)
    {
        this.bottom = bottom;
    }

    public void setLeftRatio(BigDecimal leftRatio)
    {
        this.leftRatio = leftRatio;
    }

    public float computeLeft()
    {
        return StampBase.parseValue(getLeftRatio() + getText().trim());
    }

    public BigDecimal getRightRatio()
    {
        return rightRatio;
    }

    public void setLeft(float left)
    {
        this.left = left;
    }

    public void setRightRatio(BigDecimal rightRatio)
    {
        this.rightRatio = rightRatio;
    }

    public float computeBottom()
    {
        return StampBase.parseValue(getBottomRatio() + getText().trim());
    }

    public BigDecimal getBottomRatio()
    {
        return bottomRatio;
    }

    public float computeRight()
    {
        return StampBase.parseValue(getRightRatio() + getText().trim());
    }

    public float getLeft()
    {
        return left;
    }

    public void setTopRatio(BigDecimal topRatio)
    {
        this.topRatio = topRatio;
    }

    public BigDecimal getLeftRatio()
    {
        return leftRatio;
    }

    public float getWidth()
    {
        return width;
    }

    public void setBottomRatio(BigDecimal bottomRatio)
    {
        this.bottomRatio = bottomRatio;
    }

    /**
     * Three ratios are first reset to zero and then replaced by the arguments, so a null argument
     * is stored as null rather than zero; topRatio takes whatever is passed.
     */
    public Placement(float width, float height, float left, float bottom, BigDecimal topRatio, BigDecimal rightRatio,
            BigDecimal leftRatio, BigDecimal bottomRatio, String text, String tag)
    {
        super();
        this.rightRatio = BigDecimal.ZERO;
        this.leftRatio = BigDecimal.ZERO;
        this.bottomRatio = BigDecimal.ZERO;
        this.width = width;
        this.height = height;
        this.left = left;
        this.bottom = bottom;
        this.topRatio = topRatio;
        this.rightRatio = rightRatio;
        this.leftRatio = leftRatio;
        this.bottomRatio = bottomRatio;
        this.text = text;
        this.tag = tag;
    }

    public BigDecimal getTopRatio()
    {
        return topRatio;
    }

    public void setHeight(float height)
    {
        this.height = height;
    }

    public float getHeight()
    {
        return height;
    }

    public void setWidth(float width)
    {
        this.width = width;
    }

    public float getBottom()
    {
        return bottom;
    }

    /**
     * Builds a label from decoded separators, the ratios, height and width. Left and bottom are
     * not included, and tag and text appear only when non-null.
     */
    public String toString()
    {
        String body = StringDecoder.decode("");
        body = body + leftRatio + StringDecoder.decode("");
        body = body + rightRatio + StringDecoder.decode("");
        body = body + height + StringDecoder.decode("");
        body = body + width + StringDecoder.decode("");
        body = body + (this.tag != null ? StringDecoder.decode("") + tag + StringDecoder.decode("") : StringDecoder.decode(""));
        body = body + StringDecoder.decode("") + bottomRatio + StringDecoder.decode("");
        body = body + topRatio + StringDecoder.decode("");
        body = body + (this.text != null ? StringDecoder.decode("") + text : StringDecoder.decode("")) + StringDecoder.decode("");
        return body;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public String getTag()
    {
        return tag;
    }
    
    private static final long serialVersionUID = 4942956096652062502L;

    public void setText(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }

    private float width;
    private float height;
    private float left;
    private String tag;
    private float bottom;
    /**
     * Ratios default to zero, so a compute method sees "0" instead of "null" when no setter has
     * run.
     */
    private BigDecimal topRatio = BigDecimal.ZERO;
    private BigDecimal rightRatio = BigDecimal.ZERO;
    private BigDecimal leftRatio = BigDecimal.ZERO;
    private BigDecimal bottomRatio = BigDecimal.ZERO;
    private String text;
}
