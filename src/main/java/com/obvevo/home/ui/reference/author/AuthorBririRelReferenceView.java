/*
 * An Author1ReferenceView variant with a 217 design-px avatar pinned to the top of the block and
 * the name pinned to its bottom in smaller text. It resizes the top block's focus overlay to the
 * avatar square with a 108 px radius. addTopView runs inside super.setContainer, so nameLP already
 * exists when the override checks for the "mycenter_more" container. For that container it
 * restores the focus shape and centres the name in larger text.
 */
package com.obvevo.home.ui.reference.author;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import app.ScreenAdapter;

import com.obvevo.home.ui.reference.author.model.AuthorReferenceData;
import com.rentator.model.Container;

public class AuthorBririRelReferenceView extends Author1ReferenceView {

    public LayoutParams nameLP;

    public AuthorBririRelReferenceView(Context context) {
        super(context);
    }


    @Override
    public void addTopView(AuthorReferenceData data) {
        LayoutParams rlp = new LayoutParams(ScreenAdapter.scaleDesignPx(217), ScreenAdapter.scaleDesignPx(217));
        rlp.gravity = Gravity.CENTER_HORIZONTAL;
        topLayout.addView(avatarView, rlp);
        avatarHelper.setSize(rlp.width, rlp.height);

        nameLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        nameLP.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        nameView.setTextSize(ScreenAdapter.dpToPx(24));
        topLayout.addView(nameView, nameLP);
        // The block's own setLayoutParams has already sized the overlay to the whole block. This
        // call shrinks it to the avatar square, and 108 is about half of 217.
        topLayout.mFocusView.layoutFocus(ScreenAdapter.scaleDesignPx(217), ScreenAdapter.scaleDesignPx(217));
        topLayout.mFocusView.setRadius(ScreenAdapter.scaleDesignPx(108));
        topLayout.mFocusView.applyFocusShape(false);

    }

    @Override
    public void setContainer(Container container,String mPageId) {
        super.setContainer(container, mPageId);
        // Only the "mycenter_more" container gets this change. nameLP is the object already
        // attached to nameView, so it is changed in place and re-applied with setLayoutParams.
        if(TextUtils.equals(container.id, "mycenter_more")){
            topLayout.mFocusView.applyFocusShape(true);
            nameLP.gravity = Gravity.CENTER;
            nameView.setTextSize(ScreenAdapter.dpToPx(28));
            nameView.setLayoutParams(nameLP);
        }
    }

}
