package com.fennorio.h.messaging;

import com.fennorio.h.model.DispatchException;
import com.fennorio.h.model.Envelope;

import java.util.List;

/**
 * MessageSender interface
 * 
 */
public interface MessageSender {
	
	/**
	 * <p>Send generic Envelope to a specific destination.</p>
	 * @param env
	 * @param transacted
	 * @throws DispatchException
	 */
	public void send(Envelope env, boolean transacted) throws DispatchException;
	
	/**
	 * <p>Get sender name</p>
	 * @return
	 */
	public String getName();
	
	/**
	 * <p>Send an entire list of Envelopes in a batch to a specific destination.</p>
	 * @param list
	 * @param transacted
	 * @throws DispatchException
	 */
	public void sendBatch(List<Envelope> list, boolean transacted) throws DispatchException;

}
