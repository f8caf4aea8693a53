package com.fennorio.common.selection;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * Serializable set of id lists with an enabled flag.
 * </p>
 */
public class Selection implements Serializable {
	
	/** The added ids */
	public List<Integer> addedIds; 
		
	/** The archived ids */
	public List<Integer> archivedIds;
	
	/** The changed ids */
	public List<Integer> changedIds;
	
	/** The removed ids */
	public List<Integer> removedIds;
	
	/** The moved ids */
	public List<Integer> movedIds;
	
	/** TRUE to enable the selection, FALSE otherwise */
	public boolean enabled;
	
	/** The pending ids */
	public List<Integer> pendingIds;
	
	/** The selected ids */
	public List<Integer> selectedIds;
	
	
}
