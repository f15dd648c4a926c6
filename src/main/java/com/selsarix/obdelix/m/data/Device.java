/*
 * Serializable plain record of device details with public fields and no behavior; only os is
 * numeric.
 */
package com.selsarix.obdelix.m.data;

import java.io.Serializable;

public class Device implements Serializable {

	public String brand;

	public String model;

	public String os_vername;

	public String os_vercode;

	public int os;

	public String barcode;

	public String chip;
}
