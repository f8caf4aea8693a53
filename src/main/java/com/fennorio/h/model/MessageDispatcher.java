package com.fennorio.h.model;

import com.fennorio.common.constants2.Dispatcher;
import com.fennorio.h.messaging.MessageSender;
import com.fennorio.h.messaging.PrimaryMessageSender;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.jms.JMSException;
import javax.naming.NamingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringDecoder;

/**
 * <p>MessageDispatcher sends Envelopes to their destination queue, keeping
 * one sender per destination.</p>
 * 
 */

public class MessageDispatcher {
	
	private transient volatile Logger log = LoggerFactory.getLogger(this.getClass());
	private static MessageDispatcher instance = null;
	/**
	 * <p>Map of Senders, indexed by destination.</p>   
	 */
	private static Map<String, MessageSender> senders = new ConcurrentHashMap<String, MessageSender>();
	
	/**
	 * <p>Return the sender cached for a destination, creating one
	 * if none is cached yet.</p>  
	 * @param String destination
	 * @return
	 * @throws NamingException
	 * @throws JMSException
	 */
	public synchronized MessageSender getSender(String destination) throws NamingException, JMSException {
		
		MessageSender sender = null;
		
		if (destination != null && !StringDecoder.decode("").equals(destination)) { 
		
			if (senders.containsKey(destination)) {
				
				sender = senders.get(destination);
			}
			else {
	
				sender = new PrimaryMessageSender(destination, destination);
				senders.put(destination, sender);
			}
		}	
		return sender;
	}
	
	/**
	 * <p>Send a list of messages to a destination.</p>
	 * @param list
	 * @param destination
	 * @throws DispatchException
	 */
	public void sendBatch(List<Envelope> list, String destination) throws DispatchException {
		
		log.debug(StringDecoder.decode(""));
		
		if(list != null) {
			try {
				
				Iterator iter = list.iterator();
				
				while(iter.hasNext()) {
					Dispatcher.noteItem((Envelope)iter.next());
				}
				MessageSender sender = getSender(destination);
				
				if(sender != null)
						sender.sendBatch(list, false);
				
				log.info(StringDecoder.decode("")+destination);
			} catch (Exception e) {
				log.error(StringDecoder.decode("")+destination, e);
				throw new DispatchException(StringDecoder.decode("")+destination);
			}
		} else
			log.error(StringDecoder.decode(""));
	}
	
	/**
	 * <p>Provide synchronized access to the MessageDispatcher singleton.</p>
	 * @return
	 */
	public static synchronized MessageDispatcher getInstance() {
		if(instance == null) {
			instance = new MessageDispatcher();
		}
		return instance;
	}

	/**
	 * Use singleton pattern to access MessageDispatcher instance
	 */
	private MessageDispatcher() {
		super();
	}

	/**
	 * <p>Send a single Envelope message to the destination's queue.</p>
	 * @param message
	 * @param destination	
	 * @throws DispatchException
	 */
	public void send(Envelope message, String destination) throws DispatchException {
		log.debug(StringDecoder.decode(""));
		MessageSender sender = null;
		
		if (message != null) {
			try {
				Dispatcher.noteItem(message);
				sender = getSender(destination);
								
				if (sender != null)
					sender.send(message, false);
			
				log.info(StringDecoder.decode("")+destination);
			} catch (Exception e) {
				log.error(StringDecoder.decode("")+destination, e);
				throw new DispatchException(StringDecoder.decode("")+destination);
			}
		} else
			log.error(StringDecoder.decode(""));
	}
	
	/**
	 * <p>Send a single Envelope to the default queue.</p>
	 * <p>Exceptions are caught and only logged.</p>
	 * @param message
	 */
	public void sendQuietly(Envelope message) {
		log.debug(StringDecoder.decode(""));
		String folderID = StringDecoder.decode("");
		MessageSender sender = null;
		
		if (message != null) {
			try {
									
				sender = getSender(StringDecoder.decode(""));
								
				if (sender != null)
					sender.send(message, false);
			
				log.info(StringDecoder.decode(""));
			} catch (Exception e) {
				log.error(StringDecoder.decode(""), e);
			}
		} else
			log.error(StringDecoder.decode(""));
		
	}


	/**
	 * <p>Clear all senders from the Map within the singleton.</p>
	 * @throws DispatchException
	 */
	public void clearSenders() throws DispatchException {
		log.debug(StringDecoder.decode(""));
		if(senders != null) {
			senders.clear();
			log.info(StringDecoder.decode(""));
		}
	}
}
