/*
 * Reference block with flash-sale data, a loading flag and an activity id.
 */
package com.rentator.model;

public class SeckillReference extends Reference{
    public SeckillData seckillData = null;
    public boolean isLoading = false;
    public String sec_kill_activity_id = "";
}
