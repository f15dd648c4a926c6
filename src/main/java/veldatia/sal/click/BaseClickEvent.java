package veldatia.sal.click;

import android.content.Intent;

import veldatia.sal.exception.SalNotImplementException;

/**
 * Default IClickEvent: throws SalNotImplementException until a platform overrides it.
 */
public class BaseClickEvent implements IClickEvent {
    @Override
    public void startActivityWithParams(Intent intent) {
        throw new SalNotImplementException();
    }
}
