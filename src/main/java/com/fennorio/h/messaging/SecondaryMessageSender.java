package com.fennorio.h.messaging;

import javax.jms.JMSException;
import javax.naming.NamingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SecondaryMessageSender - sends envelopes to a specified JMS Queue,
 * obtained via JNDI.
 * 
 */
public class SecondaryMessageSender extends AbstractMessageSender {
	
	private transient volatile Logger log = LoggerFactory.getLogger(this.getClass());
    
    public SecondaryMessageSender(String name, String destination) throws NamingException, JMSException {
    	super(name, destination);
    }
}
