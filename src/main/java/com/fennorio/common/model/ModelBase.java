/*
 * Empty abstract base that only declares Serializable and Cloneable.
 */
package com.fennorio.common.model;

import java.io.Serializable;

public abstract class ModelBase implements Serializable, Cloneable {

	private static final long serialVersionUID = -7108468694000575232L;

}
