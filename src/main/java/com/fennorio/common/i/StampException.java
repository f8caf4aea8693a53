/*
 * Checked exception for stamping failures that keeps its own detail string beside the standard
 * message. The two-argument form folds the cause's message into that detail.
 */
package com.fennorio.common.i;

import unnamed.StringDecoder;

public class StampException extends Exception
{
    private static final long serialVersionUID = -194962503451717290L;

    public String getDetail()
    {
        return detail;
    }

    public StampException()
    {
        super();
    }

    public void setDetail(String detail)
    {
        this.detail = detail;
    }

    public StampException(String detail, Throwable cause)
    {
        super(detail, cause);
        // The cause must be non-null, because its message is read to extend the detail.
        this.detail = detail + StringDecoder.decode("") + cause.getMessage() + StringDecoder.decode("");
    }

    public StampException(String detail)
    {
        super(detail);
        this.detail = detail;
    }
    
    private String detail;
}
