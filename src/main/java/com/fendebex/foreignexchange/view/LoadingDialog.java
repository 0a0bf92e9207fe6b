/*
 * Shows download progress in a dialog that the user cannot dismiss. onCreate inflates the layout
 * and binds its views, so updateProgress works only once the dialog has been created, because the
 * fields are null before that.
 */
package com.fendebex.foreignexchange.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendebex.foreignexchange.R;
import com.fendebex.foreignexchange.domain.DownloadProgress;

public class LoadingDialog extends Dialog {

    @BindView(R.id.pb)
    ProgressBar progressBar;

    @BindView(R.id.tv_update)
    TextView tvUpdate;

    @BindView(R.id.tv_name)
    TextView tvName;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void updateProgress(DownloadProgress downloadProgress){
        progressBar.setProgress(downloadProgress.getProgress());
        // Shows the count as current/total; for example, 3 of 10 gives "3/10".
        tvUpdate.setText(downloadProgress.getCurrent() + "/" + downloadProgress.getTotal());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside tap closes it, so the caller has to dismiss the
        // dialog.
        setCancelable(false);
        setContentView(R.layout.download_dialog);
        // Binding has to follow setContentView so the views exist when they are looked up.
        ButterKnife.bind(this);
    }

}
