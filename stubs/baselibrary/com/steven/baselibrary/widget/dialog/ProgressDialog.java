// Stand-in for the maker's base library (not served): a small loading dialog holding a ProgressBar.
package com.steven.baselibrary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ProgressDialog extends Dialog {

    private ProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout box = new FrameLayout(context);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(context));
        setContentView(box);
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ProgressDialog create() {
            return new ProgressDialog(context);
        }
    }
}
