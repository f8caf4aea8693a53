/*
 * Gives each named sender its own QueueMessageSender bound to one JNDI destination, and passes
 * single and batch sends to it unchanged, so subclasses only supply a name and destination.
 */
package com.fennorio.h.messaging;

import com.fennorio.h.model.DispatchException;
import com.fennorio.h.model.Envelope;

import java.util.List;

import javax.jms.JMSException;
import javax.naming.NamingException;

public abstract class AbstractMessageSender implements MessageSender {
	
	private QueueMessageSender delegate;

	private String name;
	@Override
	public String getName() {
		return name;
	}

	/**
	 * The queue and connection-factory lookup runs here, so a failed JNDI lookup surfaces from
	 * construction as NamingException.
	 */
	public AbstractMessageSender(String name, String destination) throws NamingException, JMSException {		
		delegate = new QueueMessageSender(destination);
		this.name = name;
	}
	
	@Override
	public void send(Envelope env, boolean transacted) throws DispatchException {
		delegate.send(env, transacted);
	}

	@Override
	public void sendBatch(List<Envelope> list, boolean transacted) throws DispatchException {
		delegate.sendBatch(list, transacted);
	}

}
