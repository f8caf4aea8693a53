package com.fennorio.h.messaging;

import javax.jms.JMSException;
import javax.naming.NamingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PrimaryMessageSender - sends envelopes to a specified JMS Queue,
 * obtained via JNDI.
 * 
 */
public class PrimaryMessageSender extends AbstractMessageSender {
	
	private transient volatile Logger log = LoggerFactory.getLogger(this.getClass());

    public PrimaryMessageSender(String name, String destination) throws NamingException, JMSException {
    	super(name, destination);
    }
    
}
