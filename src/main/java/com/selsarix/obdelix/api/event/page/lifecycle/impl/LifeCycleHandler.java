/*
 * Tracks open pages as a stack and the active app session, and turns resume and pause calls into
 * page view events. onResume stops the idle timer, starts a new session if none is active, pushes
 * the page with a resume record and submits page_view_show with the page below as parent. onPaused
 * pops the named page and every page above it, submitting page_view_event with a duration for
 * each, and starts a 30-second timer when the stack empties; the timeout clears the session.
 * Session state locks on the handler, the stack on its list and the records on their map.
 */
package com.selsarix.obdelix.api.event.page.lifecycle.impl;

import android.os.SystemClock;
import android.text.TextUtils;

import com.selsarix.obdelix.api.SkyObdelix;
import com.selsarix.obdelix.api.event.page.lifecycle.AppProperty;
import com.selsarix.obdelix.api.event.page.lifecycle.ILifeCycleHandler;
import com.selsarix.obdelix.api.event.page.lifecycle.PageProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifeCycleHandler implements ILifeCycleHandler {

    /**
     * Shared instance returned by getInstance; the constructor is still public, so other instances
     * with their own stacks and timers can exist.
     */
    public final static ILifeCycleHandler instance = new LifeCycleHandler();
    /**
     * Null before the first resume and after a timeout, which makes isNewSession true so that the
     * next onResume creates a fresh session.
     */
    public AppProperty appProperty;
    /**
     * Open pages in push order, with the top at the end; accessed under a lock on the list itself.
     */
    public List<PageProperty> pageStack;
    public SessionTimer sessionTimer;
    /**
     * Resume record per page name, holding the product ID and the start times that onPaused uses
     * for the duration. Because it is keyed by name, pushing a second page with the same name
     * replaces the first page's record.
     */
    public Map<String, PageResumeRecord> resumeRecords;
    /**
     * Runs on the timer thread when the idle timeout fires; it only clears the session and leaves
     * the page stack untouched.
     */
    public SessionTimer.SessionTimerListener timeOutListener = new SessionTimer.SessionTimerListener() {
        @Override
        public void onTimeOut() {
            synchronized (LifeCycleHandler.this) {
                appProperty = null;
            }
        }
    };

    public LifeCycleHandler() {
        pageStack = new ArrayList<>();
        appProperty = null;
        // The timer gets this handler so that it and its tasks can lock on getSessionTimer(this),
        // which is this same timer object.
        sessionTimer = new TimerSessionTimer(this);
        resumeRecords = new HashMap<>();
    }

    /**
     * Static accessor used by TimerSessionTimer and SessionTimeOutTask to reach their shared lock
     * object.
     */
    public static SessionTimer getSessionTimer(LifeCycleHandler handler) {
        return handler.sessionTimer;
    }

    public static final ILifeCycleHandler getInstance() {
        return instance;
    }

    public void startNewSession() {
        synchronized (this) {
            // The factory also records this session as its current one.
            appProperty = AppProperty.getFactory().create();
        }
    }

    // The app session ends 30 seconds after the last page was paused.
    public void startSessionTimer() {
        // reset cancels any pending timeout first, so repeated calls restart the countdown instead
        // of stacking timers.
        sessionTimer.reset(timeOutListener, 30);
    }

    public void stopSessionTimer() {
        sessionTimer.stop();

    }


    @Override
    public AppProperty getCurrentAppProperty() {
        synchronized (this) {
            return appProperty;
        }
    }

    @Override
    public PageProperty getCurrentPage() {
        // Returns the top of the stack, or null when no page is open; onPaused uses this as the
        // parent once its popped pages run out.
        synchronized (pageStack) {
            if (pageStack.size() > 0) {
                return pageStack.get(pageStack.size() - 1);
            } else {
                return null;
            }
        }
    }


    @Override
    public void onPaused(PageProperty page) {
        // This is a snapshot from the first page with this name up to the top, so pausing a page
        // also closes every page pushed above it.
        List<PageProperty> pages = getPageStackFrom(page);
        // A page that is not on the stack is logged and ignored: no event is sent and the timer is
        // not started.
        if (pages == null || pages.isEmpty()) {
            SkyObdelix.logger.e( "onPaused pages = null ");
            return;
        }

        // Pops from the top down. Example: with stack [A, B, C], onPaused(B) gives pages [B, C]; C
        // is sent first with parent B, then B with parent A, which is the top of the real stack
        // after C and B are removed.
        while (!pages.isEmpty()) {
            PageProperty p = pages.get(pages.size() - 1);
            pages.remove(pages.size() - 1);
            // Also takes this name's resume record, or null if none exists.
            PageResumeRecord resumeRecord = removePage(p);
            PageProperty parentPage;
            if (pages.size() > 0) {
                parentPage = pages.get(pages.size() - 1);
            } else {
                parentPage = getCurrentPage();
            }
            final PageViewEvent viewEvent = PageViewEventImpl.getFactory().create()
                    .withAppProperty(getCurrentAppProperty())
                    .withProperty(p);
            // Without a record, no duration or timestamps are set, so dur is serialized as null.
            if (resumeRecord != null) {
                // Duration is taken from uptime, which does not jump when the wall clock is
                // changed; the wall-clock start time is passed for the log timestamp.
                viewEvent.withResumePauseTime(resumeRecord.startTime, resumeRecord.startUptime, SystemClock.uptimeMillis());
                // The product ID saved at resume is reused; an empty one leaves the event without
                // a product.
                if (!TextUtils.isEmpty(resumeRecord.productId)) {
                    viewEvent.withProductID(resumeRecord.productId);
                }
            }
            if (parentPage != null) {
                viewEvent.withParentPageProperty(parentPage);
            }
            viewEvent.onSubmit("page_view_event");
        }
        // The idle timer starts only when the last page closes; pausing an inner page leaves the
        // session running.
        synchronized (pageStack) {
            if (pageStack.size() == 0) {
                startSessionTimer();
            }
        }
    }

    @Override
    public void onResume(PageProperty page) {
        onResume(SkyObdelix.onCore().getProductID(), page);
    }

    @Override
    public void onResume(String productId, PageProperty page) {
        // Cancels any pending timeout first, so a page resumed within 30 seconds of the stack
        // emptying keeps the same session.
        stopSessionTimer();
        if (isNewSession()) {
            startNewSession();
        }

        pushPage(productId, page);
        // A copy of the whole stack. Its last two entries are the new page and the one below it.
        // A one-entry stack reports no parent.
        List<PageProperty> pages;
        synchronized (pageStack) {
            pages = new ArrayList<>(pageStack);
        }
        if (pages == null || pages.isEmpty()) {
            SkyObdelix.logger.e("onResume pages = null ");
            return;
        }
        PageProperty parentPage = null;
        if (pages.size() > 1) {
            parentPage = pages.get(pages.size() - 2);
        }
        PageProperty p = pages.get(pages.size() - 1);
        // Unlike onPaused, this event carries no duration, and the product ID is set even when
        // empty; PageViewEventImpl skips empty IDs at submit.
        final PageViewEvent viewEvent = PageViewEventImpl.getFactory().create()
                .withAppProperty(getCurrentAppProperty())
                .withProperty(p)
                .withProductID(productId);
        if (parentPage != null) {
            viewEvent.withParentPageProperty(parentPage);
        }
        viewEvent.onSubmit("page_view_show");

    }


    public boolean isNewSession() {
        synchronized (this) {
            return appProperty == null;
        }
    }


    // Returns a copy of the stack from the first page with the same name up to the top.
    public List<PageProperty> getPageStackFrom(final PageProperty page) {

        synchronized (pageStack) {
            int pos = -1;
            for (PageProperty p : pageStack) {
                // Matching reads each stack entry's name, so entries need non-null names.
                if (p.name.equals(page.name)) {
                    // indexOf searches again by equals, which also compares names, so it returns
                    // this same first position.
                    pos = pageStack.indexOf(p);
                    break;
                }
            }
            if (pos >= 0) {
                // The subList is copied, so callers can iterate and edit the result after the lock
                // is released.
                return new ArrayList<>(pageStack.subList(pos, pageStack.size()));
            }
        }
        return null;
    }

    public void pushPage(String productId, PageProperty page) {
        synchronized (resumeRecords) {
            // The record is created before the page goes on the stack, so its start times are
            // taken now; a repeated name overwrites the older record.
            resumeRecords.put(page.name, new PageResumeRecord(productId));
        }
        synchronized (pageStack) {
            pageStack.add(page);
        }
    }

    public PageResumeRecord removePage(PageProperty page) {
        synchronized (pageStack) {
            // List.remove uses equals, so this drops the first entry with an equal name, counting
            // from the bottom of the stack.
            pageStack.remove(page);
        }
        PageResumeRecord resumeRecord = null;
        synchronized (resumeRecords) {
            if (resumeRecords.containsKey(page.name)) {
                resumeRecord = resumeRecords.get(page.name);
                resumeRecords.remove(page.name);
            }
        }
        return resumeRecord;
    }


    /**
     * Timeout source for ending idle sessions; the handler uses it only through reset and stop.
     */
    public interface SessionTimer {

        void reset(SessionTimerListener timeOutListener, int timeOutSeconds);


        void stop();


        interface SessionTimerListener {
            void onTimeOut();
        }
    }


    /**
     * Captures both clocks at construction: uptime for measuring the duration and wall time for
     * the event timestamp. As a non-static inner class, each record also holds a reference to its
     * handler.
     */
    public class PageResumeRecord {
        public long startUptime;
        public long startTime;
        public String productId;

        public PageResumeRecord(String productId) {
            startUptime = SystemClock.uptimeMillis();
            startTime = System.currentTimeMillis();
            this.productId = productId;
        }
    }


}
