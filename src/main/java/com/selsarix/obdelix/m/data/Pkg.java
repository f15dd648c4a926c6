/*
 * Serializable plain record of package details; every field is a public String with no behavior.
 */
package com.selsarix.obdelix.m.data;

import java.io.Serializable;

public class Pkg implements Serializable {

	public String pkg_name;

	public String pkg_vername;

	public String pkg_vercode;

	public String pkg_source;

	public String productID;
}
