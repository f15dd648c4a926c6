/*
 * Serializable flash-sale activity data: start and end times, price, type and image.
 */
package com.rentator.model;

import java.io.Serializable;

public class SeckillData implements Serializable{
    public long activity_start_time = 0L;
    public long activity_end_time = 0L;
    public String activity_price = "";
    public String activity_type = "";
    public String activity_img = "";
}
