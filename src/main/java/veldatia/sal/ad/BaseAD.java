/*
 * Default IAD implementation in which every method throws SalNotImplementException. A platform
 * class can extend it and override only the calls its device supports; any call left unoverridden
 * fails at run time instead of returning a default. None of the methods declares the exception, so
 * it is unchecked, and callers that may run against a partial implementation need to catch it.
 */
package veldatia.sal.ad;

import veldatia.sal.exception.SalNotImplementException;

public class BaseAD implements IAD {
    @Override
    public int getWatchTime() {
        // Works together with saveBootTime and clearWatchTime; a subclass that overrides only some
        // of the three leaves the others throwing.
        throw new SalNotImplementException();
    }

    @Override
    public String getWarnFlag() {
        throw new SalNotImplementException();
    }

    @Override
    public void saveBootTime(int time) {
        throw new SalNotImplementException();
    }

    @Override
    public void clearWatchTime() {
        throw new SalNotImplementException();
    }

    @Override
    public String getBootStartByAction() {
        throw new SalNotImplementException();
    }

    @Override
    public String getBootStartByActivity() {
        throw new SalNotImplementException();
    }

    @Override
    public void saveBootStartByAction(String pakname) {
        throw new SalNotImplementException();
    }

    @Override
    public void saveBootStartByActivity(String cmpname) {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSupportImageAd() {
        // The capability queries also throw instead of returning false, so a caller cannot learn
        // that a feature is unsupported from a false result unless a subclass overrides the query.
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSupportVideoAd() {
        throw new SalNotImplementException();
    }
    @Override
    public boolean isSupportPowerOffAd() {
        throw new SalNotImplementException();
    }

    @Override
    public String getBootImagePath() {
        throw new SalNotImplementException();
    }

    @Override
    public String getBootVideoPath() {
        throw new SalNotImplementException();
    }

    @Override
    public void clearWarnFlag() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isDeviceSupportDrawUI() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isDeviceSupportSkip() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isSkipping() {
        throw new SalNotImplementException();
    }




    @Override
    public void mediaBootStart() {
        // The media boot start and finish actions and their is- queries are separate methods, and
        // each must be overridden before that state can be set or read.
        throw new SalNotImplementException();
    }


    @Override
    public boolean isMediaBootStart() {
        throw new SalNotImplementException();
    }

    @Override
    public void mediaBootFinish() {
        throw new SalNotImplementException();
    }



    @Override
    public boolean isResUpdateFinish() {
        throw new SalNotImplementException();
    }

    @Override
    public void onResUpdateFinish() {

        throw new SalNotImplementException();
    }

    @Override
    public boolean isBootPlaying() {
        throw new SalNotImplementException();
    }
    @Override
    public boolean isMediaBootFinish() {
        throw new SalNotImplementException();
    }

}
