package com.fennorio.base.persistence.transfer;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import unnamed.StringDecoder;

/**
 * A base class for all data transfer objects
 * 
 */
public class BaseTO implements Serializable, Cloneable {
	/**
	 * URI values of this object
	 */
	private String[] uri;
	/**
	 * Flag to indicate if URI needs to be generated
	 */
	private boolean generateURI = true;
	
	/**
	 * Default constructor
	 */
	public BaseTO(){
	}
	
	public void setGenerateURI(boolean generateURI){
		this.generateURI = generateURI;
	}
	
	public boolean isGenerateURI(){
		return generateURI;
	}
	
	/**
	 * Getter for URI
	 * @return
	 */
	public String[] getUri(){
		return uri;
	}
	
	/**
	 * Converts a TO to a string with values of its attributes for debugging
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
		sb.append( StringDecoder.decode("") + this.getClass().getName() + StringDecoder.decode("") );
		Method[] methods = getClass().getDeclaredMethods();
		for (int i=0; i< methods.length; i++) {
			Method m = methods[i];
			sb.append(m.getName() + ((i< methods.length -1) ? StringDecoder.decode("") : StringDecoder.decode("") ) );
		}
        sb.append( StringDecoder.decode("") );		
		return sb.toString();
	}
	
	/**
	 * Setter for URI
	 * @param uri
	 */
	public void setUri(String[] uri){
		this.uri = uri;
	}
}
