/*
 * Receives either a loaded page wrapped in a Container, or the failure for that page number.
 */
package com.obvevo.home.ui.personal.bririrel.model;

import com.rentator.model.Container;

/**
 * Describe:获取 我的关注 模块信息接口
 *
 */

public interface BririRelDataCallback {

    void dataLoaded(int page, Container data);

    void error(Throwable e, int page);
}
