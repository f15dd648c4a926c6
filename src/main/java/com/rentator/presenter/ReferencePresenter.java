/*
 * Presents a reference block through a single BaseReferenceLayout created in the constructor.
 * After the base class applies size, position and focus from the Container, setContainer fills the
 * layout's backup background with the first poster image and its backup title with the block
 * title.
 */
package com.rentator.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.rentator.model.Block;
import com.rentator.model.Container;
import com.rentator.model.Reference;
import com.rentator.view.Reference.BaseReferenceLayout;

public class ReferencePresenter extends Presenter {
    public BaseReferenceLayout referenceLayout;

    public ReferencePresenter(Context context) {
        super(context);
        // Created here because the base setContainer reaches the layout through getView().
        referenceLayout = new BaseReferenceLayout(context);
    }

    @Override
    public View getView() {
        return referenceLayout;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void setContainer(Container container) {
        super.setContainer(container);
        // Any exception, such as a contentObject that is not a Reference or a null along the
        // nested content fields, is printed and swallowed, and the layout keeps the params and
        // listeners the base class already set.
        try {
            if (container.contentObject != null) {
                Block reference = (Reference) container.contentObject;
                if (reference.block_content_info.imgs.poster.images != null
                        && !reference.block_content_info.imgs.poster.images.isEmpty()) {
                    // Only the first poster image is used; a null or empty list leaves the
                    // background unchanged.
                    referenceLayout.refreshBackupBg(reference.block_content_info.imgs.poster.images.get(0));
                }
                // A null or empty title leaves the current title unchanged.
                if(!TextUtils.isEmpty(reference.block_content_info.title)){
                    referenceLayout.refreshBackupTitle(reference.block_content_info.title);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean obtainFocus() {
        // Returns whether requestFocus actually gave the layout focus, which is false when the
        // layout is not focusable.
        boolean ret = referenceLayout.requestFocus();
        return ret;
    }

    @Override
    public View getTopFirstView() {
        return referenceLayout.isFocusable() ? referenceLayout : null;
    }

    @Override
    public void onDestroy() {

    }
}
