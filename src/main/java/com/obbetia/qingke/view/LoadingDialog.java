/*
 * Shows a loading indicator with a title, using the loading_dialog layout. The title starts as the
 * loading string resource, and setTitle can replace it or hide it.
 */
package com.obbetia.qingke.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbetia.qingke.R;

public class LoadingDialog extends Dialog {


    private TextView titleView;
    private ProgressBar progressBar;

    public LoadingDialog(Context context) {
        super(context, R.style.s3);
        // Must come before setContentView in initViews, because window features can only be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.loading_dialog);
        titleView = (TextView) findViewById(R.id.loading_title);
        titleView.setText(getContext().getResources().getString(R.string.loading));
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * Null or empty text hides the title view; any other text shows the view again and replaces
     * the current title.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int id) {
        setTitle(getContext().getString(id));
    }
}
