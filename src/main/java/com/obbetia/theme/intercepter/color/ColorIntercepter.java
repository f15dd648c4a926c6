/*
 * Empty subclass of BaseIntercepter that adds no fields or behavior.
 */
package com.obbetia.theme.intercepter.color;

import com.obbetia.theme.intercepter.BaseIntercepter;

public class ColorIntercepter extends BaseIntercepter {

}
