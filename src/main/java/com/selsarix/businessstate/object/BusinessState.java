/*
 * Carries one business state as public fields and converts it to and from JSON text with fastjson.
 * decode and encode print any exception and return null rather than throwing, so callers must
 * check for null. Builder chains id, owner and values into the five-argument constructor, which
 * never sets type or version.
 */
package com.selsarix.businessstate.object;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class BusinessState implements Serializable {

    public String id;
    public String type;
    public String version;
    public User owner;
    public List<User> userList;
    public String values;
    /**
     * 额外字段
     */
    public String extra;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Malformed text prints a stack trace and yields null instead of an exception.
     */
    public static BusinessState decode(String buff) {
        try {
            return JSON.parseObject(buff, BusinessState.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encode(BusinessState businessState) {
        try {
            String msg = JSON.toJSONString(businessState);
            return msg;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class Builder {

        public String id;
        public User owner;
        public List<User> userList;
        public String values;
        public String extra;


        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        public Builder withValues(String values) {
            this.values = values;
            return this;
        }

        public Builder withOwner(User owner) {
            this.owner = owner;
            return this;
        }

        /**
         * No chained setter fills userList or extra, so they are passed as null unless assigned
         * through the public fields first.
         */
        public BusinessState build() {
            return new BusinessState(id, owner, userList, values, extra);
        }
    }

    public BusinessState() {

    }

    public BusinessState(String id, User owner, List<User> userList, String values, String extra) {
        this.id = id;
        this.owner = owner;
        this.userList = userList;
        this.values = values;
        this.extra = extra;
    }

}
