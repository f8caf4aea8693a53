/*
 * Sends Envelopes as JMS object messages to one queue found through JNDI, reusing a lazily opened
 * QueueConnection across calls. send and sendBatch open the connection on first use, register this
 * object as its exception listener, and create and close a session per call. Any failure closes
 * the connection so the next call opens a new one. When the provider reports a connection error,
 * onException drops the connection and retries the lookup and reconnect. The connection factory is
 * static, so each lookup replaces it for every instance.
 */
package com.fennorio.h.messaging;

import com.fennorio.common.constants.AppConfig;
import com.fennorio.common.ejb.JndiLocator;
import com.fennorio.h.model.DispatchException;
import com.fennorio.h.model.Envelope;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.NamingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringDecoder;

/**
 * QueueMessageSender - Sends a message to the specified queue.
 * 
 */
public class QueueMessageSender implements ExceptionListener{

	private Queue queue;
	private transient volatile Logger log = LoggerFactory.getLogger(this.getClass());
	private QueueConnection connection = null;
	private String queueName;
	private static QueueConnectionFactory connectionFactory;

	/**
	 * Takes its queue name and destination from StringDecoder results rather than from an
	 * argument.
	 */
	public QueueMessageSender() throws Exception {

		this.queueName = StringDecoder.decode("");
		lookupQueue(StringDecoder.decode(""));
	}


	/**
	 * <p>Send a generic message to specified JMS Queue.</p>
	 * @param env
	 * @param transacted
	 * @throws DispatchException
	 */
	public synchronized void send(Envelope env, boolean transacted) throws DispatchException {

		QueueSession session = null;

		try {
			// The connection stays open between calls; closeConnection sets it back to null, which
			// makes this branch reconnect.
			if(connection == null) {
				connection = connectionFactory.createQueueConnection();
				connection.setExceptionListener(this);
			}
			// A new session is created for each call and closed in the finally block whether the
			// send succeeds or fails.
			session = connection.createQueueSession(transacted, Session.AUTO_ACKNOWLEDGE);
			QueueSender queueSender = session.createSender(queue);

			Message message = session.createObjectMessage(env);
			queueSender.send(message);
			queueSender.close();
		} catch (Exception e) {
			log.error(StringDecoder.decode(""), e);
			// Dropping the shared connection on any error forces the next send or sendBatch to
			// build a new one.
			closeConnection();
			throw new DispatchException(StringDecoder.decode(""));
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (JMSException e) {
					log.error(StringDecoder.decode(""));
				}
			}
		}
	}



	/**
	 * <p>Clear the existing connection.</p>
	 */
	private synchronized void closeConnection() {
		if (connection != null) {
			try {
				connection.close();
			} catch (JMSException e) {}
			// Setting the field to null even when close throws lets later sends reconnect.
			connection = null;
		}
	}

	/**
	 * <p>Create a sender for the named queue.</p>
	 */
	public QueueMessageSender(String queueName) throws NamingException, JMSException {
		this.queueName = queueName;
		lookupQueue(queueName);

	}
	
	
	/**
	 * <p>Attempt to reconnect on an exception.</p>
	 * @param e2
	 */
	public void onException(JMSException e2) {
		// With 100 attempts and a 5000 ms sleep before each, the retries wait about 500 seconds in
		// total before giving up.
		int maxRetries = 100;
		int delay = 5000;
		log.warn(StringDecoder.decode(""));
        try { 
        for(int i=0;i<maxRetries;i++) {
        	log.warn(StringDecoder.decode("")+(i+1)+StringDecoder.decode(""));
        	try {
				if (connection != null)
					closeConnection();
				
				Thread.sleep(delay);
			} catch (Exception e) {
				//do nothing			
			}
			// Locks the same monitor as send and sendBatch, so they cannot use the connection
			// while it is being replaced.
			synchronized (this) {
				try {
					// Repeats the JNDI lookup, which also replaces the static factory and the
					// queue.
					lookupQueue(queueName);
					if (connection == null)
						connection = connectionFactory.createQueueConnection();
					if (connection != null) {
						connection.setExceptionListener(this);
						// Returns on the first attempt where a connection is obtained and started,
						// ending the retries.
						connection.start();
						log.info(StringDecoder.decode(""));
						return;
					} else
						log.warn(StringDecoder.decode(""));
				} catch (Exception e){
					//do nothing
				}
			}
        }
        
		// Reached only after every retry failed; the connection is closed so a later send tries to
		// reconnect.
		log.error(StringDecoder.decode(""));
		closeConnection();
        
        } catch (Exception e1) {
        	log.error(StringDecoder.decode("")+e1.getMessage());
        }

	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (connection != null)
			connection.close();
	}


	/**
	 * <p>Lookup the connectionFactory and Queue.</p>
	 * @param destination
	 * @throws NamingException
	 */
	private void lookupQueue(String destination) throws NamingException {
		try {			
			Properties env = JndiLocator.createContextProperties(AppConfig.CA, false);
			connectionFactory = (QueueConnectionFactory) JndiLocator.lookupConnectionFactory(env, StringDecoder.decode(""));
	        queue = (Queue) JndiLocator.lookupDestination(env, destination);
		} catch (Exception e) {
			log.error(StringDecoder.decode(""), e);
			throw new NamingException();
		}
		
	}


	/**
	 * <p>Send a list of generic Envelopes to the specified queue</p>
	 * @param list
	 * @param transacted
	 * @throws DispatchException
	 */
	public synchronized void sendBatch(List<Envelope> list, boolean transacted) throws DispatchException {
		QueueSession session = null;

		try {
			if(connection == null) {
				connection = connectionFactory.createQueueConnection();
				connection.setExceptionListener(this);
			}
			session = connection.createQueueSession(transacted, Session.AUTO_ACKNOWLEDGE);
			QueueSender queueSender = session.createSender(queue);
			
			// An empty list opens and closes a session without sending anything; a null list
			// throws here, which the catch turns into a DispatchException.
			Iterator iter = list.iterator();
			
			while(iter.hasNext()) {
				Envelope env = (Envelope)iter.next();
				Message message = session.createObjectMessage(env);
				queueSender.send(message);
			}
			queueSender.close();
		} catch (Exception e) {
			log.error(StringDecoder.decode(""), e);
			closeConnection();
			throw new DispatchException(StringDecoder.decode(""));
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (JMSException e) {
					log.error(StringDecoder.decode(""));
				}
			}
		}
		
	}

}
