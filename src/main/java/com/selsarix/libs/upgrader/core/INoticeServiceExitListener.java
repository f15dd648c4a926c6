/*
 * Single callback, noticeServiceExit, taking no arguments and returning nothing.
 */
package com.selsarix.libs.upgrader.core;

public interface INoticeServiceExitListener {

    public void noticeServiceExit();

}
