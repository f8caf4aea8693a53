/*
 * Contract that each stamping implementation meets: every operation takes a StampTask and reports
 * failure with StampException, and getKind names the implementation.
 */
package com.fennorio.common.i;

import com.fennorio.common.i.a.StampTask;

public interface Stamper
{
    public void applyStamp(StampTask task) throws StampException;
    
    public void removeStamp(StampTask task) throws StampException;

    public void prepareStamp(StampTask task) throws StampException;

    public void stampPages(StampTask task) throws StampException;

    public void clearStamp(StampTask task) throws StampException;

    /**
     * @desc 获取打标实现的标识
     */
    public String getKind();
}
