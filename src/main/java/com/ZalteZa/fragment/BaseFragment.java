/*
 * Fragment base class that runs at most one tracked background task at a time and manages a
 * progress dialog. executeSingleTask cancels the previous task before it starts the next one.
 * Requests to show or close the progress dialog are posted through one static handler rather than
 * run directly, so they run in the order they were posted. The response callback does nothing
 * unless a subclass overrides it.
 */
package com.ZalteZa.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.ZalteZa.Utils.AndroidUtils;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.external.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment extends Fragment implements BusinessResponse {
    /**
     * Created when the class loads and bound to the looper of that thread. It is shared by every
     * instance.
     */
    private static Handler hanlder = new Handler();
    protected Dialog progressDialog;

    protected BaseAsyncShowExceptionTask singleTask;

    /**
     * The old task is cancelled before the new one starts. Only the newest task is stored, so it
     * is the one the next call cancels.
     */
    protected void executeSingleTask(BaseAsyncShowExceptionTask task) {
        AndroidUtils.cancelTask(singleTask);
        task.execute();
        singleTask = task;
    }

    public void runOnUiThreadSafety(Runnable action) {
        AndroidUtils.runOnUiThreadSafety(getActivity(), action);
    }

    protected void postSafety(Runnable runnable) {
        AndroidUtils.postSafety(hanlder, runnable);
    }

    protected void toCloseProgressMsg() {
        postSafety(new Runnable() {

            @Override
            public void run() {
                clossProgressDialog();
            }
        });
    }

    protected void clossProgressDialog() {
        AndroidUtils.clossDialog(progressDialog);
    }

    protected void toShowProgressMsg(final String msg) {
        postSafety(new Runnable() {

            @Override
            public void run() {
                // When a dialog is already showing, only its message changes, so repeated calls
                // never stack dialogs.
                boolean isShow = progressDialog != null && progressDialog.isShowing();
                if (isShow) {
                    if (progressDialog instanceof ProgressDialog) {
                        ((ProgressDialog) progressDialog).setMessage(msg);
                    } else {
                        try {
                            // A dialog that is not a ProgressDialog is updated by reflection. If
                            // it has no public setMessage(String), the exception is printed and
                            // the old text stays.
                            progressDialog.getClass().getMethod("setMessage", String.class).invoke(progressDialog, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Subclasses can override getProgressDialog to supply a different kind of
                    // dialog.
                    progressDialog = getProgressDialog(msg);
                    progressDialog.show();
                }
            }
        });
    }

    protected Dialog getProgressDialog(String msg) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // Indeterminate mode shows a spinner without any progress value.
        dialog.setIndeterminate(true);
        dialog.setMessage(msg);
        return dialog;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

    }
}
