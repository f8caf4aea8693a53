/*
 * Transfer object that carries one email's addresses, content, attachments and queue bookkeeping
 * in public fields, each of which starts out null.
 */
package com.fennorio.common.mail;

import com.fennorio.base.persistence.transfer.BaseTO;

import java.util.ArrayList;

public class EmailTO extends BaseTO
{
    public String toAddress;
    public String fromAddress;
    public String subject;
    public String body;
    /**
     * Raw list; this code does not fix its element type.
     */
    public ArrayList attachments;
    public String errorMessage;
    /**
     * Set to null at declaration instead of in the constructor.
     */
    public String bccAddress = null;
    /**
     * Wrapper types, so null can stand for "not set".
     */
    public Integer retryCount;
    public Integer status;
    public String messageId;
    public String contentType;

    public Integer priority;
    public String replyTo;
    public String templateName;

    public EmailTO() {
    	super();
        this.subject=null;
        this.messageId=null;
        this.retryCount=null;
        this.status=null;
        this.replyTo=null;
        this.body=null;
        this.priority=null;
        this.attachments=null;
        this.contentType=null;
        this.fromAddress=null;
        this.toAddress=null;
        this.templateName=null;
        this.errorMessage=null;
    }
}
