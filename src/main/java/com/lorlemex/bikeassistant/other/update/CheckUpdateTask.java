/*
 * Prompts the user about a new app version, downloads the APK and hands it to the installer. The
 * AsyncTask does no background work: onPreExecute shows a loading dialog, doInBackground returns
 * null at once, and onPostExecute dismisses the dialog and shows the update prompt when a
 * VersionEntity was given. On confirm, startDownloadService runs a plain Thread that streams the
 * file to savePath and reports through publishProgress, so onProgressUpdate runs on the UI thread,
 * builds the progress dialog on the first value and installs at 100. isDownloading is shared by
 * the thread and the UI callbacks and stops a second confirm from starting another download.
 */
package com.lorlemex.bikeassistant.other.update;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatDialog;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.callback.SCallBack;
import com.lorlemex.bikeassistant.other.ActivityStack;
import com.lorlemex.bikeassistant.util.AppUtil;
import com.lorlemex.bikeassistant.util.DialogUtil;
import com.lorlemex.bikeassistant.util.FileUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.view.mine.activity.SettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CheckUpdateTask extends AsyncTask<String, Integer, String> {

    /**
     * When true, a loading dialog is shown around execution, and a toast says the app is current
     * if no version info was given.
     */
    private boolean isShowProgress = false;

    private boolean isDownloading;
    private Context context;
    private VersionEntity versionEntity;

    private NumberProgressBar numberProgressBar;
    private AppCompatDialog dialog;

    /**
     * Fixed target path: every download overwrites this one file, and the installer is pointed at
     * it.
     */
    private final String savePath = FileUtil.DOWNLOAD_PATH_SNK + "apk/" + "bikeAssistant.apk";

    CheckUpdateTask(Context context, boolean isShowProgress, VersionEntity versionEntity) {
        super();
        this.context = context;
        this.isShowProgress = isShowProgress;
        this.versionEntity = versionEntity;
        // Deletes the file at savePath if one exists, so an APK from an earlier run is not kept
        // when the task is created.
        File apkfile = FileUtil.createNewFile(savePath);
        if (apkfile != null && apkfile.exists()) {
            FileUtil.deleteFile(apkfile);
        }
    }

    @Override
    protected void onPreExecute() {
        if (isShowProgress) {
            DialogUtil.showLoadingDialog(context, false);
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (isShowProgress) {
            DialogUtil.dismissLoadingDialog();
        }
        try {
            // A null entity means there is nothing newer; the toast for that case appears only in
            // the progress-showing mode.
            if (NullUtil.isNotNull(versionEntity)) {
                showUpdate(versionEntity);
            } else {
                if (isShowProgress) {
                    SToast.showShort(context, R.string.current_is_the_latest_version);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return null;
    }

    @Override
    protected void onProgressUpdate(final Integer... values) {
        super.onProgressUpdate(values);
        int downloadProgress = values[0];
        // 负数表示下载失败
        if (downloadProgress < 0) {
            // The failure toast shows only when a progress dialog exists; the thread always
            // publishes 0 before any -1, so the dialog is normally already built.
            if (dialog != null) {
                SToast.showShort(context, R.string.update_dialog_downloading_failure_hint);
                dialog.dismiss();
            }
        } else {
            // Built lazily on the first non-negative value, normally the initial 0, and reused for
            // every later update.
            if (dialog == null) {
                dialog = new AppCompatDialog(context, R.style.dialog_transparent_background);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(R.layout.soft_update_download_progress);
                numberProgressBar = (NumberProgressBar) dialog.findViewById(R.id.sudp_progress);
                assert numberProgressBar != null;
                numberProgressBar.setMax(100);
                dialog.show();
            }
            if (numberProgressBar != null) {
                numberProgressBar.setProgress(downloadProgress);
            }
            // Reaching 100 ends the download: the dialog closes, the flag clears so a new download
            // may start, and the APK at savePath goes to the installer.
            if (downloadProgress >= 100) {
                dialog.dismiss();
                isDownloading = false;
                AppUtil.installApk(context, savePath);
            }
        }
    }


    private void showUpdate(final VersionEntity versionEntity) {
        // Only the value 1 forces the update; any other value makes it optional.
        final boolean isCompel = (versionEntity.IsMustUpdate == 1);
        String mUpdateCon = versionEntity.UpdateCon;
        String mCancelTxt;
        boolean isCancle;
        // In forced mode the second button reads as logout and the dialog cannot be cancelled, so
        // the user must either update or leave the app.
        if (isCompel) {
            mCancelTxt = context.getString(R.string.logout);
            isCancle = false;
        } else {
            mCancelTxt = context.getString(R.string.talk_to_you_later);
            isCancle = true;
        }
        DialogUtil.showUpdate(context, mUpdateCon, mCancelTxt, isCancle, new SCallBack<Integer>() {
            @Override
            public void onCallBack(Integer integer) {
                // 0 is the confirm choice; 1 is the other button, which exits the app only in
                // forced mode, after popping SettingActivity.
                if (integer == 0) {
                    startDownloadService(versionEntity.Url);
                } else if (integer == 1) {
                    if (isCompel) {
                        ActivityStack.getInstanse().popActivity(SettingActivity.class);
                        ActivityStack.getInstanse().exit();
                    }
                }
            }
        });
    }

    private void startDownloadService(final String apkUrl) {
        // The hint is shown even while a download is running; only the start of a new thread is
        // skipped.
        SToast.showShort(context, R.string.update_dialog_downloading_hint);
        if (isDownloading) {
            return;
        }
        Thread downLoadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                HttpURLConnection conn = null;
                FileOutputStream fileOutputStream = null;
                int count = 0;
                // The thread sets the flag itself; publishing 0 right after makes the UI build the
                // progress dialog before any data arrives.
                isDownloading = true;
                publishProgress(0);
                try {
                    URL url = new URL(apkUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(60000);
                    conn.setReadTimeout(60000);
                    conn.setRequestMethod("GET");
                    conn.setDoOutput(false);
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Charset", "UTF-8");
                    // Asked uncompressed: the connection only decodes an encoding that it asked for itself, and
                    // the length then counts the saved bytes.
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.connect();
                    // -1 when the server sends no length; this value decides between live progress
                    // and a single 100 at the end.
                    int length = conn.getContentLength();
                    is = conn.getInputStream();

                    File apkFile = FileUtil.createNewFile(savePath);
                    assert apkFile != null;
                    fileOutputStream = new FileOutputStream(apkFile);

                    int len;
                    // Progress is published after every 10 KB chunk, so the same percentage may be
                    // posted several times.
                    byte buf[] = new byte[1024 * 10];
                    while ((len = is.read(buf)) != -1) {
                        count += len;
                        fileOutputStream.write(buf, 0, len);
                        // Without a length (-1, e.g. chunked) progress is reported once the end is read.
                        if (length > 0) {
                            // Example: a length of 2,000,000 and a count of 10,240 give 0.512,
                            // which truncates to 0; the value reaches 100 only when count equals
                            // length.
                            int progress = (int) (((double) count / length) * 100);
                            publishProgress(progress);
                        }
                    }
                    if (length <= 0) {
                        publishProgress(100);
                    }

                } catch (IOException e) {
                    // Any IO failure clears the flag so the user can retry, and -1 tells the UI to
                    // close the dialog with a failure toast.
                    e.printStackTrace();
                    isDownloading = false;
                    publishProgress(-1);
                } finally {
                    // Both streams are closed whether the copy finished or failed; a failure to
                    // close is only logged.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        });
        downLoadThread.start();
    }
}
