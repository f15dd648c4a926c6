/*
 * Serializable pricing data: charge type, buy button and action codes, and regular and VIP prices.
 */
package com.obvevo.movie.data;

import java.io.Serializable;

public class ChargeInfo implements Serializable {
    public static final long serialVersionUID = -3132919464336391678L;

    public int charge_type;
    public int buy_button;
    public int buy_action;
    public float price;
    public float vip_price;
}
