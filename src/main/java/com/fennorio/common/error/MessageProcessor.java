package com.fennorio.common.error;

import com.fennorio.common.model.FileRecord;
import com.fennorio.common.model.ModelBase;

/**
 * <p>
 * Service interface to format, combine and process models.
 * </p>
 */
public interface MessageProcessor {

	/**
	 * Formats the given record.
	 * 
	 * @param record The record to format.
	 * @return The formatted text.
	 * @throws ServiceException If formatting fails.
	 */
	public String format(FileRecord record) throws ServiceException;

	/**
	 * Combines two models.
	 * 
	 * @param base The first model.
	 * @param right The second model.
	 * @throws ServiceException If unable to combine the models.
	 */
	public void combine(ModelBase base, ModelBase right) throws ServiceException;
	
	/**
	 * Processes the given model.
	 * 
	 * @param model
	 *            The model to process.
	 * @throws ServiceException
	 *             If unable to process the model.
	 */
	public void process(ModelBase model) throws ServiceException;
}
