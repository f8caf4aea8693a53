/*
 * Wraps three database operations over item records on top of BaseDataAccess: a stored procedure
 * that yields a generated key, a status update by record id, and a query that maps each row to an
 * ItemRecord. Each method prepares its statement through the inherited logged helpers and turns
 * lookup and SQL failures into log entries. In finally it closes its own statement and then calls
 * the inherited close(), so each call stands alone and reports failure only through its return
 * value.
 */
package com.fennorio.dao;

import com.fennorio.base.persistence.database.BaseDataAccess;
import com.fennorio.common.exception.LookupException;
import com.fennorio.model.ItemRecord;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.naming.InitialContext;

import org.apache.log4j.Logger;

public class ItemRecordDao extends BaseDataAccess
{
	
	private static final Logger logger = Logger.getLogger(ItemRecordDao.class);
	
	@Override
	protected void initialize()
	{
		// Overrides the base initialization hook to set the inherited dataSourceName field that
		// the base class uses.
		dataSourceName = unnamed.a.a("");
	}
	
	/**
	 * Stored Procedure.
	 * 
	 * @return the key returned by the procedure, -1 if the call failed
	 */
	public long executeProcedure(String code, int ccgId, int orderId, String title, int status)
	{
		logger.debug(unnamed.a.a("") + code + unnamed.a.a("") + ccgId + unnamed.a.a("") + orderId + unnamed.a.a("") + title + unnamed.a.a("") + status);
		
		// Stays -1 if preparing, executing or reading the out parameter throws, so -1 marks a
		// failed call. A zero or negative key from the procedure is logged as an error but still
		// returned as is.
		long key = -1;
		
		String procedure = unnamed.a.a("");
		
		CallableStatement cs = null;
		
		try
		{
			cs = prepareCallLogged(procedure);
			cs.setString(1, code);
			cs.setInt(2, ccgId);
			cs.setInt(3, orderId);
			cs.setString(4, title);
			cs.setInt(5, status);
			// The sixth placeholder is the procedure's output; the five inputs bind in the order
			// code, ccgId, orderId, title, status.
			cs.registerOutParameter(6, Types.BIGINT);
			
			cs.execute();
			
			key = cs.getLong(6);
			
			if (key <= 0)
			{
				logger.error(unnamed.a.a(""));
			}
			
		}
		catch (LookupException le)
		{
			logger.error(unnamed.a.a("") + le.getMessage());
		}
		catch (SQLException e)
		{
			logger.error(unnamed.a.a("") + e.getMessage());
		}
		finally
		{
			if (cs != null)
			{
				try
				{
					cs.close();
				}
				catch (SQLException e)
				{
					logger.error(unnamed.a.a("") + e.getMessage());
				}
			}
			// Runs after the statement is closed, both on success and after every caught failure.
			close();
		}
		
		logger.debug(unnamed.a.a("") + key);
		
		return key;
	}
	
	public ItemRecordDao()
	{
		super();
	}
	
	public ItemRecordDao(String dataSourceName)
	{
		super(dataSourceName);
	}
	
	public ItemRecordDao(String dataSourceName, InitialContext context)
	{
		super(dataSourceName, context);
	}
	
	/**
	 * @return true if at least one row was updated
	 */
	public boolean updateStatus(long recordId, int status)
	{
		logger.debug(unnamed.a.a("") + recordId + unnamed.a.a("") + status);
		
		boolean rc = false;
		
		PreparedStatement ps = null;
		
		String query = unnamed.a.a("");
		
		try
		{
			ps = prepareStatementLogged(query);
			// Placeholder order is status first and recordId second, so the query text must list
			// them that way.
			ps.setInt(1, status);
			ps.setLong(2, recordId);
			
			int count = ps.executeUpdate();
			
			// Zero matched rows, for example an unknown recordId, leaves rc false without any
			// exception.
			if (count <= 0)
			{
				logger.error(unnamed.a.a("") + recordId);
			}
			else
			{
				logger.debug(unnamed.a.a("") + recordId);
				rc = true;
			}
		}
		catch (LookupException e)
		{
			logger.error(unnamed.a.a("") + e.getMessage());
		}
		catch (SQLException e)
		{
			logger.error(unnamed.a.a("") + e.getMessage());
		}
		finally
		{
			if (ps != null)
			{
				try
				{
					ps.close();
				}
				catch (SQLException e)
				{
					logger.error(unnamed.a.a(""), e);
				}
			}
			close();
		}
		
		logger.debug(unnamed.a.a("") + rc);
		
		return rc;
	}
	
	public List<ItemRecord> createStatement2()
	{
		
		logger.debug(unnamed.a.a(""));
		
		PreparedStatement statement = null;
		
		// Stays null if preparing or executing throws, so callers must tell null (failure before
		// any row) apart from an empty list (the query ran but found no rows).
		List<ItemRecord> outList = null;
		
		try
		{
			String qry = unnamed.a.a("");
			
			statement = prepareStatementLogged(qry);
			
			// Execute statement.
			ResultSet rs = statement.executeQuery();
			
			// Loop the result set.
			if (rs != null)
			{
				outList = new ArrayList<ItemRecord>();
				// A failure partway through this loop is caught below, and the rows already added
				// are still returned.
				while (rs.next())
				{
					ItemRecord item = new ItemRecord();
					
					// Only recordId, date, title, count and status are filled; code and label keep
					// their defaults.
					item.recordId = rs.getLong(unnamed.a.a(""));
					item.date = rs.getDate(unnamed.a.a(""));
					item.title = rs.getString(unnamed.a.a(""));
					item.count = rs.getInt(unnamed.a.a(""));
					item.status = rs.getInt(unnamed.a.a(""));
					
					outList.add(item);
				}
			}
		}
		catch (LookupException e)
		{
			logger.error(unnamed.a.a("") + e.getMessage());
		}
		catch (SQLException e)
		{
			logger.error(unnamed.a.a("") + e.getMessage());
		}
		finally
		{
			
			if (statement != null)
			{
				try
				{
					statement.close();
				}
				catch (SQLException e)
				{
					logger.error(unnamed.a.a(""), e);
				}
			}
			close();
		}
		
		logger.debug(unnamed.a.a(""));
		
		return outList;
	}
	
}
