/*
 * Block that also carries mall pricing and a resize rectangle. seckill_price defaults to -1, while
 * every other numeric field here defaults to 0.
 */
package com.rentator.model;

import java.io.Serializable;

public class ShoppingData extends Block implements Serializable{
    public static class MallInfo implements Serializable{
        public int price = 0;
        public int seckill_price = -1;
        public long seckill_start = 0;
        public long seckill_end = 0;
    }
    public static class MallResize implements Serializable {
        public int resize_x = 0;
        public int resize_y = 0;
        public int resize_width = 0;
        public int resize_height = 0;
    }
    public MallInfo mall_info = null;
    public MallResize mall_resize = null;
}
