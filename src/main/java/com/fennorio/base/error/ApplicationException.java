package com.fennorio.base.error;

/**
 *
 * ApplicationException .  ApplicationException class used to create the exception type
 * of Application.
 *
 */
public class ApplicationException extends Exception
{
    public ApplicationException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ApplicationException()
    {
    }

    public ApplicationException(String s)
    {
        super(s);
    }
}
