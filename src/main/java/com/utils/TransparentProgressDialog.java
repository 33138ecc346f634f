/*
 * Builds the frameless window once in the constructor and starts a fresh rotation on the image
 * each time show runs.
 */
package com.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/** A progress dialog with no frame: only the given image, spinning. */
public class TransparentProgressDialog extends Dialog {

    private ImageView imageView;

    public TransparentProgressDialog(Context context, int resourceIdOfImage) {
        super(context);
        // requestWindowFeature must run before setContentView, which is called below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background removes the dialog's frame, leaving only the image visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back cannot dismiss it; the owner has to call dismiss.
        setCancelable(false);
        imageView = new ImageView(context);
        imageView.setImageResource(resourceIdOfImage);
        setContentView(imageView);
    }

    @Override
    public void show() {
        super.show();
        // A pivot of 0.5, 0.5 relative to the image spins it about its centre; with the linear
        // interpolator each 1000 ms turn runs at even speed and repeats forever.
        RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1000);
        imageView.startAnimation(anim);
    }
}
