/*
 * Receives the silent model's report that the downloaded package lacks space, given in megabytes.
 */
package com.selsarix.libs.upgrader.core.model.silent;

public interface SilentUpgraderModelListener {

    /**
     * 下载后安装包空间不足
     *
     * @param needSpaceM 需要的空间大小（MB）
     */
    void onDownloadNoSpace(int needSpaceM);

}
