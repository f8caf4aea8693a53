package com.fennorio.common.i;

import com.fennorio.common.i.a.Placement;
import com.fennorio.common.i.a.StampTask;
import com.itextpdf.text.Rectangle;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the stamp implementations: runs each Stamper call through the steps
 * a subclass supplies and turns any failure into a StampException.
 */
public abstract class StampBase implements Stamper
{
    private static final Pattern LEADING_NUMBER = Pattern.compile("^[-+]?(\\d+(\\.\\d*)?|\\.\\d+)");

    protected abstract void prepareOutput(StampTask task) throws Exception;

    protected abstract void generateQrCode(StampTask task) throws Exception;

    protected abstract void copyWithStamp(StampTask task) throws Exception;

    protected abstract void overlayImage(StampTask task) throws Exception;

    protected abstract void stripImageLayer(StampTask task) throws Exception;

    public void prepareStamp(StampTask task) throws StampException
    {
        try
        {
            prepareOutput(task);
        }
        catch (Exception e)
        {
            throw wrap(e);
        }
    }

    public void applyStamp(StampTask task) throws StampException
    {
        try
        {
            generateQrCode(task);
            copyWithStamp(task);
        }
        catch (Exception e)
        {
            throw wrap(e);
        }
    }

    public void stampPages(StampTask task) throws StampException
    {
        try
        {
            overlayImage(task);
        }
        catch (Exception e)
        {
            throw wrap(e);
        }
    }

    public void removeStamp(StampTask task) throws StampException
    {
        clearStamp(task);
    }

    public void clearStamp(StampTask task) throws StampException
    {
        try
        {
            stripImageLayer(task);
        }
        catch (Exception e)
        {
            throw wrap(e);
        }
    }

    private static StampException wrap(Exception e)
    {
        return e instanceof StampException ? (StampException) e : new StampException(String.valueOf(e.getMessage()), e);
    }

    /**
     * @return the leading decimal number of the text, 0 when there is none
     */
    public static float parseValue(String text)
    {
        Matcher m = LEADING_NUMBER.matcher(text == null ? "" : text.trim());
        return m.find() ? Float.parseFloat(m.group()) : 0f;
    }

    private static boolean isSet(BigDecimal ratio)
    {
        return ratio != null && ratio.signum() != 0;
    }

    /**
     * Left edge of an image on the page: from the left ratio, or from the right
     * edge when only the right ratio is set.
     */
    protected float calculateLeft(Placement p, float imageWidth)
    {
        if (!isSet(p.getLeftRatio()) && isSet(p.getRightRatio()))
        {
            return p.getLeft() + p.getWidth() * (1 - p.getRightRatio().floatValue()) - imageWidth;
        }
        return p.getLeft() + p.getWidth() * (p.getLeftRatio() == null ? 0f : p.getLeftRatio().floatValue());
    }

    /**
     * Bottom edge of an image on the page: from the bottom ratio, or from the top
     * edge when only the top ratio is set.
     */
    protected float calculateBottom(Placement p, float imageHeight)
    {
        if (!isSet(p.getBottomRatio()) && isSet(p.getTopRatio()))
        {
            return p.getBottom() + p.getHeight() * (1 - p.getTopRatio().floatValue()) - imageHeight;
        }
        return p.getBottom() + p.getHeight() * (p.getBottomRatio() == null ? 0f : p.getBottomRatio().floatValue());
    }

    /**
     * x/y offset of the crop box inside the (rotated) page.
     */
    protected float[] rotationOffset(Rectangle pageSize, Rectangle cropBox, int rotation)
    {
        switch ((rotation % 360 + 360) % 360)
        {
            case 90:
                return new float[] { cropBox.getBottom(), pageSize.getHeight() - cropBox.getRight() };
            case 180:
                return new float[] { pageSize.getWidth() - cropBox.getRight(), pageSize.getHeight() - cropBox.getTop() };
            case 270:
                return new float[] { pageSize.getWidth() - cropBox.getTop(), cropBox.getLeft() };
            default:
                return new float[] { cropBox.getLeft(), cropBox.getBottom() };
        }
    }
}
