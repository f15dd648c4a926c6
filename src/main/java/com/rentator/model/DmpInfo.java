/*
 * Serializable holder of policy, crowd and resource ids.
 */
package com.rentator.model;

import java.io.Serializable;

public class DmpInfo implements Serializable{
    public String policy_id;//策略id
    public String crowd_id;//人群包id,属于策略;
    public String resource_id;//资源位,属于人群包;
}
