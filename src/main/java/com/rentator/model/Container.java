/*
 * Serializable layout node holding position, size, type and child containers; its extra JSON
 * string is parsed into a typed content object. parseContent tries the container's own type first,
 * then each comma-separated parent type in order, and stops at the first one ModelRegistry has a
 * config for. That type becomes confirmType, and its model class drives the JSON parse into
 * contentObject.
 */
package com.rentator.model;

import android.text.TextUtils;

import model.callback.ContainerCallback;
import model.registry.ModelRegistry;

import com.alibaba.fastjson.JSON;
import com.obvevo.home.navigate.v2.DataFrom;

import java.io.Serializable;
import java.util.List;

/**
 * 容器数据模型
 */

public class Container implements Serializable {
    public int x = 0;
    public int y = 0;
    public int width = 0;
    public int height = 0;
    public String type = "";
    public String parents = "";
    public String bg = "";
    public String extra = "";
    public String id = "";
    public int focusable = 0;
    public Container parentContainer;
    public List<Container> contents = null;
    public boolean forceChanged = false;
    public ContainerCallback config;

    public String confirmType = "";
    /**
     * Reflects the last parseObjectByType call: false after a type without config, true once a
     * type matched.
     */
    public boolean canParse() {
        return canPrase;
    }

    public String getConfirmType() {
        return confirmType;
    }

    public boolean canPrase = true;
    public String object = "";
    public int formId = 0;

    /**
     * Does nothing once contentObject is set. An empty extra or a failed parse leaves it null, so
     * a later call tries again.
     */
    public void parseContent() {
        if (contentObject != null)
            return;

        if (parseObjectByType(type)) {
            return;
        }

        if (!TextUtils.isEmpty(parents)) {
            // With parents "a,b", b is tried only if a has no config.
            String str[] = parents.split(",");
            for (String aStr : str) {
                if (parseObjectByType(aStr)) {
                    break;
                }
            }
        }
    }

    public boolean parseObjectByType(String ctype) {
        if (ModelRegistry.hasConfig(ctype)) {
            confirmType = ctype;
            canPrase = true;
            // A matched type with empty extra still returns true and leaves contentObject null.
            if (!TextUtils.isEmpty(extra)) {
                try {
                    Class cls = ModelRegistry.getModelClass(ctype);
                    contentObject = JSON.parseObject(extra, cls);
                } catch (java.lang.Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        } else {
            canPrase = false;
            return false;
        }
    }

    public int rawWidth = 0, rawHeight = 0;

    public DataFrom data_from;  //数据来源

    public Object contentObject = null;
    public java.util.Map extraParams;

    /**
     * A null container, null content, non-Block content or a missing stream each give null.
     */
    public static String getRecStreamId(Container pc) {
        String ret = null;
        if (pc != null && pc.contentObject != null) {
            Object obj = pc.contentObject;
            if (obj instanceof Block) {
                Block.BlockRecStream rec = ((Block) obj).block_rec_stream;
                ret = rec == null ? null : rec.id;
            }
        }
        return ret;
    }
}
