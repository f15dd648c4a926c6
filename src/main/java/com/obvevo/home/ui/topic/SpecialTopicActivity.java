/*
 * Hosts one topic page. It reads the topic id from the launching intent, builds a TopicPresenter
 * whose view becomes the content, starts the load, and forwards lifecycle events to the presenter.
 * Key events that arrive within 70 ms of the last accepted one are swallowed, and Back finishes
 * the activity.
 */
package com.obvevo.home.ui.topic;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;

import app.cheese.base.BaseActivity;
import app.home.topic.TopicPresenter;

public class SpecialTopicActivity extends BaseActivity {
    public TopicPresenter topicView;
    public String topicId = "";

    public long lastKeyTime = 0;
    public int keyIntervalMs = 70;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        long now = System.currentTimeMillis();
        // A dropped event does not update lastKeyTime; for example, with events 50 ms apart, those
        // at 0 and 100 pass and the one at 50 is consumed.
        if (Math.abs(now - lastKeyTime) < keyIntervalMs) {
            return true;
        }
        lastKeyTime = now;
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is read before super.onCreate and becomes null when the intent has no "id" extra,
        // replacing the "" default.
        topicId = getIntent().getStringExtra("id");
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        topicView = new TopicPresenter(this, topicId);
        setContentView(topicView.getView());
        // Loading starts only after the presenter's view has been set as content.
        topicView.loadTopic();
    }

    @Override
    public void onDestroy() {
        topicView.onDestroy();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        topicView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is told the layout is shown before its own onResume runs, which mirrors
        // onStop, where hide comes before stop.
        topicView.onLayoutShow();
        topicView.onResume();
    }

    @Override
    public void onStop() {
        topicView.onLayoutHide(false);
        topicView.onStop();
        super.onStop();
    }
}
