/*
 * Connects three views from the layout to SetUserHeadActivity's public fields, each looked up by
 * id. Any required view that is missing stops the binding with an error, and unbind clears the
 * fields.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cynorix.cloudlibrary.R;

public class SetUserHeadActivity_ViewBinding implements Unbinder {
    private SetUserHeadActivity target;

    public SetUserHeadActivity_ViewBinding(SetUserHeadActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // uses the quoted field name in its message.
        target.mImageViewDefaultHead = Utils.findRequiredViewAsType(source,
                R.id.imageViewDefaultHead, "field 'mImageViewDefaultHead'",
                SimpleDraweeView.class);
        target.mButtonConfirm = Utils.findRequiredViewAsType(source,
                R.id.buttonHeadConfirm, "field 'mButtonConfirm'",
                Button.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source,
                R.id.recyclerView, "field 'mRecyclerView'",
                RecyclerView.class);
    }

    @Override
    public void unbind() {
        // The target is copied and the field set to null before clearing, so a second unbind hits
        // the null check and throws.
        SetUserHeadActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mImageViewDefaultHead = null;
        target.mButtonConfirm = null;
        target.mRecyclerView = null;
    }
}
