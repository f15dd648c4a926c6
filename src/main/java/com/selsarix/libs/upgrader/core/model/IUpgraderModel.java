/*
 * Defines the lifecycle every upgrade model follows: onCreate gives it the upgrade info and
 * package URL info, onResume and onStop switch it between working and paused, and it reports its
 * end to a registered UpgradeEndListener. UpgraderModelThread runs one long task at a time; start,
 * stopThread, waitForThread and the worker share the thread field under the instance lock.
 */
package com.selsarix.libs.upgrader.core.model;

import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.UpgraderManager;
import com.selsarix.libs.upgrader.runtime.service.IUSUpgradeCallbackListener;

/**
 * 更新 Model 接口。所有更新类型都实现这个接口
 *
 */

public interface IUpgraderModel {

    /**
     * 更新结束回调
     */
    interface UpgradeEndListener {
        /**
         * 客户端通知当前更新流程结束
         * @param model 触发更新结束的 Model
         */
        void noticeCurrentUpgradeEnd(IUpgraderModel model);
    }

    /**
     * 注册当前更新结束监听器
     * @param listener 当前更新结束监听器
     */
    void registerUpgradeEndListener(UpgradeEndListener listener);

    /**
     * Model 创建完毕，Model 需要开始工作。
     */
    void onCreate(UpgradeInfo upgradeInfo, UpgraderManager.PackageUrlInfo urlInfo);

    /**
     * Model 正在使用。需要回到工作状态
     */
    void onResume();

    /**
     * Model 暂停工作
     */
    void onStop();


    /**
     * 获取当前更新信息
     * @return upgradeInfo
     */
    UpgradeInfo getUpgradeInfo();


    /**
     * 设置 service 层回调
     */
    void setServiceCallbackListener(IUSUpgradeCallbackListener callbackListener);


    /**
     * 执行耗时操作的线程。
     */
    public class UpgraderModelThread {

        /**
         * stopThread calls stop only to ask a running task to end; the task decides how to wind
         * down.
         */
        public interface UpgraderModelThreadRunnable extends Runnable {
            void stop();
        }

        /**
         * Non-null only while a worker runs; the worker resets it to null when it finishes.
         */
        public Thread thread = null;
        public UpgraderModelThreadRunnable runnable = null;

        public UpgraderModelThread(UpgraderModelThreadRunnable runnable) {
            this.runnable = runnable;
        }

        public void start() {
            synchronized (this) {
                // A second start while a worker runs does nothing, and a null runnable never
                // starts a thread.
                if (thread == null && runnable != null) {
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Exceptions from the task are printed and swallowed, so the cleanup
                            // below still runs.
                            try {
                                runnable.run();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Clearing the field wakes waitForThread callers and lets start launch
                            // a new worker.
                            synchronized (UpgraderModelThread.this) {
                                thread = null;
                                UpgraderModelThread.this.notifyAll();
                            }
                        }
                    });
                    thread.start();
                }
            }
        }

        public void stopThread() {
            synchronized (this) {
                // Only forwards the stop request and returns at once; pair with waitForThread to
                // block until the worker is gone.
                if (thread != null) {
                    runnable.stop();
                }
            }
        }

        public void waitForThread() {
            synchronized (this) {
                // The check and the wait share the lock the worker needs to notify, so its
                // notifyAll cannot be missed; an interrupt is printed and ends the wait early.
                if (thread != null) {
                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
