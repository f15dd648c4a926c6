/*
 * Describes one launchable activity: its package, class, display label and the categories from its
 * intent filter, as filled in by XAppService.getLaunchComponent. getComponent builds a
 * ComponentName only when both package and class are non-empty.
 */
package com.obbetia.framework.skysdk.localapp;

import android.content.ComponentName;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动项
 *
 */
public class XLaunchComponent
{
    public String label;
    public String packageName;
    public String className;
    public List<String> categories = new ArrayList<String>();

    public boolean containCategory(String category)
    {
        // A null or empty category returns false without searching the list.
        if (TextUtils.isEmpty(category))
            return false;

        return categories.contains(category);
    }

    public List<String> getCategories()
    {
        return categories;
    }

    public String getClassName()
    {
        return className;
    }

    public ComponentName getComponent()
    {
        // Returns a new ComponentName on each call; callers such as getLaunchComponentLabel pass
        // it straight to PackageManager.
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className))
            return new ComponentName(packageName, className);

        return null;
    }

    public String getLabel()
    {
        return label;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public void setCategories(List<String> categories)
    {
        this.categories = categories;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

}
