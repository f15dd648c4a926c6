/*
 * Singleton factory that turns a layout type string into a new converter instance; RawPanelData
 * calls it after reading the type from a panel's layout JSON.
 */
package com.obvevo.home.navigate.v2;

import com.obvevo.home.navigate.v2.listener.ILayoutConverter;
import com.obvevo.home.navigate.v2.listener.ILayoutFactory;
import com.obvevo.home.navigate.v2.model.CopyConverter;
import com.obvevo.home.navigate.v2.model.CustomLayoutConverter;
import com.obvevo.home.navigate.v2.model.ExpandedLayoutConverter;
import com.obvevo.home.navigate.v2.model.XCopyLayoutConverter;

public enum LayoutConvertFactory implements ILayoutFactory{
    INSTANCE;
    @Override
    public ILayoutConverter createLayout(String type) {
        // A switch on a String throws NullPointerException when type is null; each matching
        // constant gets a fresh converter on every call.
        switch (type){
            case com.obvevo.home.navigate.v2.LayoutSupportUtill.EXPANDED:
                return new ExpandedLayoutConverter();
            case LayoutSupportUtill.CUSTOM:
                return new CustomLayoutConverter();
            case LayoutSupportUtill.XCOPY:
                return new XCopyLayoutConverter();
            case LayoutSupportUtill.COPY:
                return new CopyConverter();
        }
        // Any other type, including the registered REGULAR and SPECIAL_EXPANDED, falls through to
        // null.
        return null;
    }
}
