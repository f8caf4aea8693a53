/*
 * Routes index records and envelopes to one of two outlets: a message dispatcher that takes them
 * by queue key, or a direct uploader that reports success as a boolean. The submit methods pick a
 * queue key from the operation id and hand work to the dispatcher singleton. The process methods
 * wrap the work in an upload batch and return the uploader's result. For single records, the
 * matching branch for the document type turns the field map into a document envelope before either
 * outlet is used. No state is shared between calls except the logger, so the methods can be called
 * in any order.
 */
package com.fennorio.common.constants2;

import com.fennorio.upload.DataUploader;
import com.fennorio.upload.UploadBatch;
import com.fennorio.h.model.DispatchException;
import com.fennorio.h.model.DocumentEnvelope;
import com.fennorio.h.model.Envelope;
import com.fennorio.h.model.MessageDispatcher;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringDecoder;

/**
 * Stateless holder of static entry points; every path builds its own batch, uploader or envelope
 * per call, so nothing carries over from one call to the next.
 */
public class Dispatcher {
	/**
	 * One static logger for all methods, used for debug traces of the inputs and error reports
	 * before exceptions are rethrown.
	 */
	private static Logger logger = LoggerFactory.getLogger(Dispatcher.class);
	
	/**
	 * Sends a whole list of envelopes to the message dispatcher in one call under a queue key
	 * chosen from operationId; indexId appears only in the debug trace and has no effect on
	 * routing.
	 */
	public static void submitBatch(List<Envelope> inList, String indexId, int operationId) throws DispatchException {
		// Concatenating the list puts each envelope's toString output in the debug line, so this
		// line's cost grows with the batch size.
		logger.debug(StringDecoder.decode("") + inList + StringDecoder.decode("") + indexId + StringDecoder.decode("") + operationId);
		
		// A null or empty list is logged as an error but not thrown, so the caller cannot tell it
		// apart from a successful send.
		if (inList == null || inList.isEmpty()) {
			logger.error(StringDecoder.decode(""));
			return;
		}
		
                // operation 1 keeps the default queue key, any other operation uses the alternative one
                String qKey = StringDecoder.decode("");                
                // The check is an exact match on 1, so zero, negative ids and ids such as 2 all
                // take the alternative key.
                if (operationId != 1) {
                    qKey = StringDecoder.decode("");
                }
                
		try {
			// The dispatcher is fetched for each call rather than cached in a field, so each call
			// uses whatever instance getInstance returns at that moment.
			MessageDispatcher md = MessageDispatcher.getInstance();
			// If no dispatcher instance is available, the batch is dropped without a log line or
			// exception and the method returns normally.
			if (null != md) {
				md.sendBatch(inList, qKey);
			}
		} catch (Exception e) {
			// Any failure from getInstance or sendBatch is logged with its stack trace and
			// rethrown as DispatchException with the original as its cause, so callers only need
			// to handle that one checked type.
			logger.error(StringDecoder.decode(""), e);
			throw new DispatchException(StringDecoder.decode(""), e);
		}
                
	}
	
	/**
	 * Uploads a list of envelopes directly and returns the uploader's success flag; indexId and
	 * operationId appear only in the debug trace and do not change what is uploaded.
	 */
	public static boolean processBatch(List<Envelope> inList, String indexId, int operationId)
			throws Exception {
		logger.debug(StringDecoder.decode("") + inList + StringDecoder.decode("") + indexId + StringDecoder.decode("") + operationId);
		
		// Unlike submitBatch, an empty or null list is reported through the return value: false,
		// with nothing uploaded.
		if (inList == null || inList.isEmpty()) {
			logger.error(StringDecoder.decode(""));
			return false;
		}
                
                // Stays false unless upload returns true, so the caller gets false when the upload
                // reports failure.
                boolean processed = false;
                
		try {
                    // The caller's list is copied into a new LinkedList, so UploadBatch receives a
                    // list this method owns. For example, three envelopes in inList give a
                    // three-element copy, and adding to inList later leaves the copy unchanged.
                    LinkedList< Envelope > fetchedBatch = new LinkedList< Envelope >();
                    fetchedBatch.addAll( inList );
                    
                    // All envelopes go into a single upload batch, so one upload call covers the
                    // whole list.
                    UploadBatch uploadBatch = new UploadBatch(fetchedBatch);
                    // A fresh uploader is created for every call, and no uploader is shared
                    // between calls.
                    DataUploader batchUploader = new DataUploader();
                    if ( batchUploader != null ) {
                        // The returned flag is the upload's own verdict on the batch of all the
                        // envelopes.
                        processed = batchUploader.upload( uploadBatch );
                    }

		} catch (Exception e) {
			// Any failure is logged and rethrown as a plain Exception with the cause attached;
			// callers catching DispatchException will not catch it here.
			logger.error(StringDecoder.decode(""), e);
			throw new Exception(StringDecoder.decode(""), e);
		}
                
                // Reached only without an exception, so false here means either nothing was
                // uploaded or upload returned false.
                return processed;
	}
	
	/**
	 * Builds one document envelope from a field map using the builder chosen by docType, uploads
	 * it in a one-item batch and returns the upload result. The docType branches are tried top to
	 * bottom, so the first matching branch wins.
	 */
	public static boolean processRecord(Map< String, Object> inRecord
                                            , String docType
                                            , int operationId)
			throws Exception {
            logger.debug(StringDecoder.decode("") 
                            + inRecord
                            + StringDecoder.decode("") 
                            + docType
                            + StringDecoder.decode("") 
                            + operationId);
                // Stays false for a null or empty record, for an unmatched docType and for a
                // failed upload, so those cases look the same to the caller.
                boolean processed = false;
                
		// A null or empty record skips every branch without an error log, unlike processBatch.
		if (inRecord != null && !inRecord.isEmpty()) {
                    // Each equals is called on the decoded constant, so a null docType fails every
                    // exact match instead of throwing, and reaches the lookup branch at the end.
                    if ( StringDecoder.decode("").equals( docType ) ) {
                        try {

                            // This builder's result is wrapped in a single-element list, so the
                            // upload sends exactly one document.
                            DocumentEnvelope doc = SolrDocumentBuilder.buildDocumentRethrowing( inRecord, operationId );
                            LinkedList< Envelope > fetchedBatch = new LinkedList< Envelope >();
                            fetchedBatch.add( doc );

                            UploadBatch uploadBatch = new UploadBatch(fetchedBatch);
                            DataUploader batchUploader = new DataUploader();
                            if ( batchUploader != null ) {
                                processed = batchUploader.upload( uploadBatch );
                            }
                        } catch (Exception e) {
                            // Any failure from building or uploading is logged and rethrown as a
                            // plain Exception with the cause attached; the same handling repeats
                            // in every branch below.
                            logger.error(StringDecoder.decode(""), e);
                            throw new Exception(StringDecoder.decode(""), e);
                        }
                        
                    } else if ( StringDecoder.decode("").equals( docType ) ) {
                        try {

                            // Same build, wrap and upload sequence as the first branch; only the
                            // builder called for this docType differs.
                            DocumentEnvelope doc = SolrDocumentBuilder.buildDocumentQuietly( inRecord, operationId );
                            LinkedList< Envelope > fetchedBatch = new LinkedList< Envelope >();
                            fetchedBatch.add( doc );

                            UploadBatch uploadBatch = new UploadBatch(fetchedBatch);
                            DataUploader batchUploader = new DataUploader();
                            if ( batchUploader != null ) {
                                processed = batchUploader.upload( uploadBatch );
                            }
                        } catch (Exception e) {
                            logger.error(StringDecoder.decode(""), e);
                            throw new Exception(StringDecoder.decode(""), e);
                        }
                        
                    } else if ( StringDecoder.decode("").equals( docType ) ) {
                        try {

                            // Only the builder method changes here; the one-document batch and
                            // fresh uploader follow the same pattern as above.
                            DocumentEnvelope doc = SolrDocumentBuilder.buildDocumentForMode( inRecord, operationId );
                            LinkedList< Envelope > fetchedBatch = new LinkedList< Envelope >();
                            fetchedBatch.add( doc );

                            UploadBatch uploadBatch = new UploadBatch(fetchedBatch);
                            DataUploader batchUploader = new DataUploader();
                            if ( batchUploader != null ) {
                                processed = batchUploader.upload( uploadBatch );
                            }
                        } catch (Exception e) {
                            logger.error(StringDecoder.decode(""), e);
                            throw new Exception(StringDecoder.decode(""), e);
                        }
                        
                    } else if ( StringDecoder.decode("").equals( docType ) ) {
                        try {

                            // Same single-document upload; the record and operationId pass to this
                            // builder unchanged.
                            DocumentEnvelope doc = SolrDocumentBuilder.buildDocumentLoose( inRecord, operationId );
                            LinkedList< Envelope > fetchedBatch = new LinkedList< Envelope >();
                            fetchedBatch.add( doc );

                            UploadBatch uploadBatch = new UploadBatch(fetchedBatch);
                            DataUploader batchUploader = new DataUploader();
                            if ( batchUploader != null ) {
                                processed = batchUploader.upload( uploadBatch );
                            }
                        } catch (Exception e) {
                            logger.error(StringDecoder.decode(""), e);
                            throw new Exception(StringDecoder.decode(""), e);
                        }
                        
                    } else if ( StringDecoder.decode("").equals( docType ) ) {
                        try {

                            // Same single-document upload with this docType's builder.
                            DocumentEnvelope doc = SolrDocumentBuilder.buildDocumentPlain( inRecord, operationId );
                            LinkedList< Envelope > fetchedBatch = new LinkedList< Envelope >();
                            fetchedBatch.add( doc );

                            UploadBatch uploadBatch = new UploadBatch(fetchedBatch);
                            DataUploader batchUploader = new DataUploader();
                            if ( batchUploader != null ) {
                                processed = batchUploader.upload( uploadBatch );
                            }
                        } catch (Exception e) {
                            logger.error(StringDecoder.decode(""), e);
                            throw new Exception(StringDecoder.decode(""), e);
                        }
                        
                    } else if ( StringDecoder.decode("").equals( docType ) ) {
                        try {

                            // Same single-document upload with this docType's builder.
                            DocumentEnvelope doc = SolrDocumentBuilder.buildDocumentWithMap( inRecord, operationId );
                            LinkedList< Envelope > fetchedBatch = new LinkedList< Envelope >();
                            fetchedBatch.add( doc );

                            UploadBatch uploadBatch = new UploadBatch(fetchedBatch);
                            DataUploader batchUploader = new DataUploader();
                            if ( batchUploader != null ) {
                                processed = batchUploader.upload( uploadBatch );
                            }
                        } catch (Exception e) {
                            logger.error(StringDecoder.decode(""), e);
                            throw new Exception(StringDecoder.decode(""), e);
                        }
                        
                    } else if ( StringDecoder.decode("").equals( docType ) ) {
                        try {

                            // Same single-document upload with this docType's builder.
                            DocumentEnvelope doc = SolrDocumentBuilder.buildDocumentWithIds( inRecord, operationId );
                            LinkedList< Envelope > fetchedBatch = new LinkedList< Envelope >();
                            fetchedBatch.add( doc );

                            UploadBatch uploadBatch = new UploadBatch(fetchedBatch);
                            DataUploader batchUploader = new DataUploader();
                            if ( batchUploader != null ) {
                                processed = batchUploader.upload( uploadBatch );
                            }
                        } catch (Exception e) {
                            logger.error(StringDecoder.decode(""), e);
                            throw new Exception(StringDecoder.decode(""), e);
                        }
                        
                    } else if ( StringDecoder.decode("").equals( docType ) ) {
                        try {

                            // Last exact-match branch; a docType that matches none of the
                            // constants above moves on to the lookup test below.
                            DocumentEnvelope doc = SolrDocumentBuilder.buildDocumentStrict( inRecord, operationId );
                            LinkedList< Envelope > fetchedBatch = new LinkedList< Envelope >();
                            fetchedBatch.add( doc );

                            UploadBatch uploadBatch = new UploadBatch(fetchedBatch);
                            DataUploader batchUploader = new DataUploader();
                            if ( batchUploader != null ) {
                                processed = batchUploader.upload( uploadBatch );
                            }
                        } catch (Exception e) {
                            logger.error(StringDecoder.decode(""), e);
                            throw new Exception(StringDecoder.decode(""), e);
                        }
                        
                    } else if ( StringDecoder.decode("").indexOf(StringDecoder.decode("") + docType + StringDecoder.decode("")) != -1 ) {
                        try {

                            // Reached when docType, placed between two decoded delimiters, occurs
                            // inside a decoded list string. This builder is the only one that also
                            // receives docType, so a single branch can serve every type found in
                            // that list. A null docType is concatenated as the text "null" for the
                            // lookup.
                            DocumentEnvelope doc = SolrDocumentBuilder.buildDocumentForKey( inRecord, docType, operationId );
                            LinkedList< Envelope > fetchedBatch = new LinkedList< Envelope >();
                            fetchedBatch.add( doc );

                            UploadBatch uploadBatch = new UploadBatch(fetchedBatch);
                            DataUploader batchUploader = new DataUploader();
                            if ( batchUploader != null ) {
                                processed = batchUploader.upload( uploadBatch );
                            }
                        } catch (Exception e) {
                            logger.error(StringDecoder.decode(""), e);
                            throw new Exception(StringDecoder.decode(""), e);
                        }
                        
                    } else {
                        // An unmatched docType is logged with its value but not thrown, so the
                        // method returns false.
                        logger.error(StringDecoder.decode("") + docType 
                        );
                    }
                }
                
                // The result of the one branch that ran, or false if no upload took place.
                return processed;
	}
	
	/**
	 * Builds a document envelope from a field map with the builder chosen by docType, then sends
	 * it to the message dispatcher under a queue key chosen from operationId. This method has one
	 * more exact-match branch than processRecord, the one that calls buildDocument.
	 */
	public static void submitRecord(Map< String, Object> inRecord
                                            , String docType
                                            , int operationId
                                        ) throws DispatchException {
            logger.debug(StringDecoder.decode("") 
                            + inRecord
                            + StringDecoder.decode("") 
                            + docType
                            + StringDecoder.decode("") 
                            + operationId
                        );
		
		// A null or empty record returns at once, without an error log and without building or
		// sending anything.
		if (inRecord == null || inRecord.isEmpty()) {
			return;
		}
                
                // operation 1 keeps the default queue key, any other operation uses the alternative one
                String qKey = StringDecoder.decode("");                
                // The key is chosen before the docType dispatch, so every branch below sends under
                // the same key for a given operationId.
                if (operationId != 1) {
                    qKey = StringDecoder.decode("");
                }
                
                // Exact-match branches run in order, and the first decoded constant equal to
                // docType decides the builder.
                if ( StringDecoder.decode("").equals( docType ) ) {
                    try {
                    
                            // Building happens inside the try, so a builder failure is wrapped the
                            // same way as a send failure.
                            DocumentEnvelope doc = SolrDocumentBuilder.buildDocumentRethrowing( inRecord, operationId );
                            // As in submitBatch, the dispatcher instance is fetched on each send.
                            MessageDispatcher md = MessageDispatcher.getInstance();
                            if (null != md) {
                                // Sends one envelope with send rather than sendBatch, so each
                                // record becomes a separate dispatch.
                                md.send(doc, qKey);
                            }
                    } catch (Exception e) {
                            // Builder and dispatcher failures both become DispatchException with
                            // the cause kept; every branch below repeats this handling.
                            logger.error(StringDecoder.decode(""), e);
                            throw new DispatchException(StringDecoder.decode(""), e);
                    }
                    
                } else if ( StringDecoder.decode("").equals( docType ) ) {
                    try {
                    
                            // Same build and send sequence; only the builder for this docType
                            // differs.
                            DocumentEnvelope doc = SolrDocumentBuilder.buildDocumentQuietly( inRecord, operationId );
                            MessageDispatcher md = MessageDispatcher.getInstance();
                            if (null != md) {
                                md.send(doc, qKey);
                            }
                    } catch (Exception e) {
                            logger.error(StringDecoder.decode(""), e);
                            throw new DispatchException(StringDecoder.decode(""), e);
                    }
                    
                } else if ( StringDecoder.decode("").equals( docType ) ) {
                    try {
                    
                            // Same build and send sequence with this docType's builder.
                            DocumentEnvelope doc = SolrDocumentBuilder.buildDocumentForMode( inRecord, operationId );
                            MessageDispatcher md = MessageDispatcher.getInstance();
                            if (null != md) {
                                md.send(doc, qKey);
                            }
                    } catch (Exception e) {
                            logger.error(StringDecoder.decode(""), e);
                            throw new DispatchException(StringDecoder.decode(""), e);
                    }
                    
                } else if ( StringDecoder.decode("").equals( docType ) ) {
                    try {
                    
                            // Same build and send sequence with this docType's builder.
                            DocumentEnvelope doc = SolrDocumentBuilder.buildDocumentLoose( inRecord, operationId );
                            MessageDispatcher md = MessageDispatcher.getInstance();
                            if (null != md) {
                                md.send(doc, qKey);
                            }
                    } catch (Exception e) {
                            logger.error(StringDecoder.decode(""), e);
                            throw new DispatchException(StringDecoder.decode(""), e);
                    }
                    
                } else if ( StringDecoder.decode("").equals( docType ) ) {
                    try {
                    
                            // Same build and send sequence with this docType's builder.
                            DocumentEnvelope doc = SolrDocumentBuilder.buildDocumentPlain( inRecord, operationId );
                            MessageDispatcher md = MessageDispatcher.getInstance();
                            if (null != md) {
                                md.send(doc, qKey);
                            }
                    } catch (Exception e) {
                            logger.error(StringDecoder.decode(""), e);
                            throw new DispatchException(StringDecoder.decode(""), e);
                    }
                    
                } else if ( StringDecoder.decode("").equals( docType ) ) {
                    try {
                    
                            // Same build and send sequence with this docType's builder.
                            DocumentEnvelope doc = SolrDocumentBuilder.buildDocumentWithMap( inRecord, operationId );
                            MessageDispatcher md = MessageDispatcher.getInstance();
                            if (null != md) {
                                md.send(doc, qKey);
                            }
                    } catch (Exception e) {
                            logger.error(StringDecoder.decode(""), e);
                            throw new DispatchException(StringDecoder.decode(""), e);
                    }
                    
                } else if ( StringDecoder.decode("").equals( docType ) ) {
                    try {
                    
                            // Same build and send sequence with this docType's builder.
                            DocumentEnvelope doc = SolrDocumentBuilder.buildDocumentWithIds( inRecord, operationId );
                            MessageDispatcher md = MessageDispatcher.getInstance();
                            if (null != md) {
                                md.send(doc, qKey);
                            }
                    } catch (Exception e) {
                            logger.error(StringDecoder.decode(""), e);
                            throw new DispatchException(StringDecoder.decode(""), e);
                    }
                    
                } else if ( StringDecoder.decode("").equals( docType ) ) {
                    try {
                    
                        // Same build and send sequence with this docType's builder.
                        DocumentEnvelope doc = SolrDocumentBuilder.buildDocumentStrict( inRecord, operationId );
                        MessageDispatcher md = MessageDispatcher.getInstance();
                        if (null != md) {
                            md.send(doc, qKey);
                        }
                    } catch (Exception e) {
                            logger.error(StringDecoder.decode(""), e);
                            throw new DispatchException(StringDecoder.decode(""), e);
                    }
                    
                } else if ( StringDecoder.decode("").equals( docType ) ) {
                    try {
                    
                        // Uses buildDocument, a builder that processRecord never calls, so a
                        // record with this docType can be submitted but not processed directly; in
                        // processRecord it falls through to the lookup test.
                        DocumentEnvelope doc = SolrDocumentBuilder.buildDocument( inRecord, operationId );
                        MessageDispatcher md = MessageDispatcher.getInstance();
                        if (null != md) {
                            md.send(doc, qKey);
                        }
                    } catch (Exception e) {
                            logger.error(StringDecoder.decode(""), e);
                            throw new DispatchException(StringDecoder.decode(""), e);
                    }
                    
                } else if ( StringDecoder.decode("").indexOf(StringDecoder.decode("") + docType + StringDecoder.decode("")) != -1 ) {
                    try {
                            // Same delimited lookup as in processRecord: a docType found in the
                            // decoded list is passed along with the record to the keyed builder.
                            DocumentEnvelope doc = SolrDocumentBuilder.buildDocumentForKey( inRecord, docType, operationId );
                            MessageDispatcher md = MessageDispatcher.getInstance();
                            if (null != md) {
                                md.send(doc, qKey);
                            }
                    } catch (Exception e) {
                            logger.error(StringDecoder.decode(""), e);
                            throw new DispatchException(StringDecoder.decode(""), e);
                    }
                    
                } else {
                    // An unknown docType is only logged; no exception reaches the caller, so
                    // nothing shows that the record was not sent.
                    logger.error(StringDecoder.decode("") + docType 
                    );
                }
	}
	
	/**
	 * Writes a fixed debug message and reads nothing from docItem, so calling it has no effect
	 * besides logging.
	 */
	public static void noteItem(Envelope docItem) {
		logger.debug(StringDecoder.decode(""));
	}
	
	/**
	 * Logs a fixed debug message and ignores both arguments, so the answer does not depend on the
	 * content length or operation.
	 */
	public static boolean acceptsRequest(long contentLength, int operationId) {
		logger.debug(StringDecoder.decode(""));
		// True for every input, so any content length, including zero or negative, and any
		// operationId are accepted.
		return true;
	}
	
}
