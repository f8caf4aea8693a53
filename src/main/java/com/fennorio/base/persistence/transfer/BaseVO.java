package com.fennorio.base.persistence.transfer;

import java.io.Serializable;
import java.lang.reflect.Field;

import unnamed.StringDecoder;

/**
 * A base class for all value objects.
 * 
 */

public class BaseVO implements Serializable, Cloneable {
	/**
	 * URI values of this object
	 */
	private String[] uri;
	private boolean generateURI = true;
	
	/**
	 * Default constructor
	 */
	public BaseVO() {
		super();
	}
	
	/**
	 * Setter for URI
	 * @param uri
	 */
	public void setUri(String[] uri){
		this.uri = uri;
	}
	
	/**
	 * Converts a VO to a string with values of its attributes for debugging
	 */
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append( StringDecoder.decode("") +
				this.getClass().getName() + StringDecoder.decode("") );
		
		Field[] fields = getClass().getFields();
		//Appends the value of a field on the StringBuffer sb
        for(int i=0;i<fields.length;i++){
           Field field = fields[i];
           try {
              sb.append(field.getName() + StringDecoder.decode("") + field.get(this) + (i<fields.length-1? StringDecoder.decode("") : StringDecoder.decode("")) );
           } catch(IllegalAccessException e){}
        }
        sb.append( StringDecoder.decode("") );
		return sb.toString();
	}
	
	/**
	 * Getter for URI
	 */
	public String[] getUri(){
		return this.uri;
	}
	
	/**
	 * Setter for generateURI flag
	 * @param generateURI
	 */
	public void setGenerateURI(boolean generateURI){
		this.generateURI = generateURI;
	}
	
	/**
	 * Getter for generateURI flag
	 * @return
	 */
	public boolean isGenerateURI(){
		return generateURI;
	}
}
