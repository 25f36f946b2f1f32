/*
 * Wraps a titleless Dialog with Facebook, LINE and close images. Each share image dismisses the
 * dialog and then calls its listener if one is set, and close only dismisses. show opens the
 * dialog and posts its dismissal on the main looper after the given seconds.
 */
package com.rendanex.utils.shareview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

/**
 * A small box over the activity offering to share a screenshot to Facebook or LINE; it closes by itself.
 */
public class ShareView {
    private final Dialog dialog;
    private OnShareItemClickListener fbClickListener;
    private OnShareItemClickListener lineClickListener;

    public interface OnShareItemClickListener {
        void onClicked();
    }

    public ShareView(Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = activity.getLayoutInflater().inflate(R.layout.hrg_share_view, null);
        dialog.setContentView(view);
        // The transparent window background lets the layout's own look show instead of the
        // dialog's default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.findViewById(R.id.hrg_shareview_img_facebook).setOnClickListener(v -> clicked(fbClickListener));
        view.findViewById(R.id.hrg_shareview_img_line).setOnClickListener(v -> clicked(lineClickListener));
        view.findViewById(R.id.hrg_shareview_img_close).setOnClickListener(v -> dialog.dismiss());
    }

    public void setFbClickListener(OnShareItemClickListener listener) {
        fbClickListener = listener;
    }

    public void setLineClickListener(OnShareItemClickListener listener) {
        lineClickListener = listener;
    }

    /**
     * Shows the box and closes it after the given number of seconds.
     */
    public void show(int seconds) {
        dialog.show();
        // The seconds are multiplied by 1000L as a long, e.g. 5 gives 5000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(dialog::dismiss, seconds * 1000L);
    }

    private void clicked(OnShareItemClickListener listener) {
        // The box closes first and then the listener runs; a null listener only closes it.
        dialog.dismiss();
        if (listener != null) {
            listener.onClicked();
        }
    }
}
