/*
 * Presents one personal-page option tile. Binding copies the icon, text and number from a
 * MyOptionReference into the layout, and a tap runs the base click handling before reporting the
 * option's text. Stop and destroy both hide the layout, while pause and resume do nothing.
 */
package com.obvevo.home.ui.personal.presenter;

import android.content.Context;
import android.view.View;

import app.personal.util.MyPageReporter;

import com.obvevo.home.ui.personal.data.MyOptionReference;
import com.obvevo.home.ui.personal.view.PersonalOptiontLayout;
import com.rentator.model.Container;
import com.rentator.presenter.BlockPresenter;

import java.util.List;

public class PersonalOptiontPresenter extends BlockPresenter {

    public static final String TYPE = "Local_PersonalOptiont";

    public PersonalOptiontLayout optionLayout;

    public MyOptionReference option;

    public PersonalOptiontPresenter(Context context) {
        super(context);
        // Requires layout to already hold a PersonalOptiontLayout, as createLayout builds, before
        // this cast.
        optionLayout = (PersonalOptiontLayout)layout;
    }

    @Override
    public void createLayout(Context ctx) {
        layout = new PersonalOptiontLayout(ctx);
    }

    @Override
    public void setContainer(Container container) {
        super.setContainer(container);

        Object obj = container.contentObject;
        // Content of any other type leaves the tile and the option as they were.
        if (obj instanceof MyOptionReference) {
            option = (MyOptionReference) obj;
            optionLayout.setIcon(option.uri);
            optionLayout.setDesc(option.text);
            optionLayout.setNumber(option.number);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
        if (optionLayout != null) {
            optionLayout.onLayoutHide();
        }
    }

    @Override
    public void onDestroy() {
        if (optionLayout != null) {
            optionLayout.onLayoutHide();
        }
    }

    @Override
    public void onLayoutHide(boolean isForce) {
        /**
         * 不是强制隐藏，则调用hide
         */
        super.onLayoutHide(isForce);
        // A forced hide still runs the base handling but skips the layout's own hide step.
        if (!isForce) {
            optionLayout.onLayoutHide();
        }
    }

    @Override
    public void onLayoutShow() {
        super.onLayoutShow();
        optionLayout.onLayoutShow();
    }

    @Override
    public void click(View v, List<Container> list, List<Integer> path) {
        // Base click handling runs first; the report then reads option, which is set only when a
        // MyOptionReference container was bound.
        super.click(v, list, path);
        MyPageReporter.reportButtonClick(true, option.text);
    }
}
