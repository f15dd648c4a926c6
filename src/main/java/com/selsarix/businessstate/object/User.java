package com.selsarix.businessstate.object;

import java.io.Serializable;

/**
 * A user of a business state (its owner), carried as JSON over the IoT channel.
 */
public class User implements Serializable {
    public String id;
    public String name;
    public String avatar;
}
