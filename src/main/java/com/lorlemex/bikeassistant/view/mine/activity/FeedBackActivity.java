/*
 * Collects feedback text of 10 to 200 characters plus up to four images, then sends them to the
 * personal service. picPathList feeds a four-column grid and ends with an empty string standing
 * for the "+" cell while fewer than four images are picked. deleteAddImg and updatePicList take
 * out and restore that cell around each change, and maxCount tracks how many more images may be
 * chosen. If only text is entered, submit goes straight to feedBack; otherwise OSS credentials are
 * fetched, the images are uploaded, and feedback is sent once all their URLs are back. Both
 * service replies arrive in success and are told apart by request ids 1 (feedback) and 2
 * (credentials).
 */
package com.lorlemex.bikeassistant.view.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.Url;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.base.adapter.PublicSelectImageAdapter;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.callback.SCallBack;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.DipUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.ScreenUtil;
import com.lorlemex.bikeassistant.util.oss.MyOSSUtil;
import com.lorlemex.bikeassistant.util.oss.OssCredentialsEntity;
import com.lorlemex.bikeassistant.view.mine.entity.FeedbackEntity;
import com.lorlemex.bikeassistant.widget.divider.SpaceItemDecoration;
import com.lorlemex.bikeassistant.widget.photopicker.listener.OnMultiSelectListener;
import com.lorlemex.bikeassistant.widget.photopicker.listener.OnSingleSelectOrCameraListener;
import com.lorlemex.bikeassistant.widget.photopicker.utils.PhotoAlbumUtil;

import java.util.ArrayList;

/**
 * 意见反馈
 */

public class FeedBackActivity extends BaseActivity {

    /**
     * The view binder fills these fields, so they stay package-private rather than private.
     */
    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;
    @Bind(R.id.af_img_count)
    TextView af_img_count;
    @Bind(R.id.af_text_count)
    TextView af_text_count;
    @Bind(R.id.af_content)
    EditText af_content;
    @Bind(R.id.af_commit)
    TextView af_commit;

    /**
     * Adapter for the image grid; it is handed picPathList itself through setList after every
     * change.
     */
    private PublicSelectImageAdapter imgSelectAdapter;
    /**
     * Holds local paths of the picked images in pick order. While fewer than four are picked, one
     * trailing "" entry stands for the "+" cell, e.g. ["a","b",""].
     */
    private ArrayList<String> picPathList = new ArrayList<>();

    /**
     * The number of images the picker may still return: 4 at start, then recomputed in
     * updatePicList.
     */
    private int maxCount;

    @OnClick({R.id.af_commit})
    void onViewClick() {
        feedbackText = af_content.getText().toString();
        if (NullUtil.isNotNull(feedbackText)) {
            // Text under 10 characters gets a hint here, even though the commit view is enabled
            // from the first character.
            if (feedbackText.length() >= 10) {
                if (NullUtil.isNotNull(picPathList)) {
                    // A single empty entry means only the "+" cell is shown, so feedback is sent
                    // at once with an empty image string.
                    if (picPathList.size() == 1 && !NullUtil.isNotNull(picPathList.get(0))) {
                        showProgress();
                        feedBack("");
                    } else {
                        // Clearing URLs left from an earlier attempt lets the completion count in
                        // the upload callbacks start from zero.
                        if (NullUtil.isNotNull(uploadPicPathList)) {
                            uploadPicPathList.clear();
                        }
                        // The trailing "+" cell is left out of the count: ["a","b",""] gives
                        // uploadImgCount 2, while a full ["a","b","c","d"] gives 4.
                        if (NullUtil.isNotNull(picPathList.get(picPathList.size() - 1))) {
                            uploadImgCount = picPathList.size();
                        } else {
                            uploadImgCount = picPathList.size() - 1;
                        }

                        // The credentials reply comes back to success as API 2, which runs the
                        // uploads.
                        SFactory.getPersonalService().GetOssCredentials(callback, 2);
                    }
                }
            } else {
                SToast.showShort(context, R.string.feedback_text_hint);
            }
        } else {
            SToast.showShort(context, R.string.please_input_feedback_content);
        }
    }

    /**
     * Captured at click time and read later by feedBack, which may run only after all uploads have
     * finished.
     */
    private String feedbackText;
    /**
     * The number of uploaded URLs that must arrive before feedback is sent.
     */
    private int uploadImgCount;
    /**
     * Collects the returned image URLs in the order their callbacks arrive.
     */
    private ArrayList<String> uploadPicPathList = new ArrayList<>();

    @Override
    protected void success(int API, String result) {
        super.success(API, result);

        // Replies are routed by the request id passed to each service call.
        switch (API) {
            case 1: {
                //意见反馈成功
                SingleResult singleResult = GsonUtil.from(result, SingleResult.class);
                // Only a non-negative Status counts as success; only then does the activity show a
                // toast and close, otherwise it stays open with the text kept.
                if (singleResult != null && singleResult.Status >= 0) {
                    SToast.showShort(context, R.string.feedback_success);
                    finish();
                }
            }
            break;
            case 2: {
                // The TypeToken keeps the generic type, so Gson can fill Data as an
                // OssCredentialsEntity.
                SingleResult<OssCredentialsEntity> ossResult = GsonUtil.from(result, new TypeToken<SingleResult<OssCredentialsEntity>>() {
                });
                if (ossResult != null && ossResult.Status >= 0) {
                    showProgress();
                    // Callbacks with a non-empty URL are appended in arrival order. Feedback is
                    // sent once uploadImgCount URLs have arrived, so it only goes out if every
                    // counted upload returns a URL; a failed one ends the wait with a message.
                    // Only the real images are uploaded, not the "+" cell.
                    for (int i = 0; i < uploadImgCount; i++) {
                        MyOSSUtil.uploadImgToOSS(context, picPathList.get(i), ossResult.Data, 1004, i, new SCallBack<String>() {
                            @Override
                            public void onCallBack(String s) {
                                if (NullUtil.isNotNull(s)) {
                                    uploadPicPathList.add(s);
                                    if (uploadPicPathList.size() == uploadImgCount) {
                                        // GsonUtil.to turns the URL list into a single JSON
                                        // string, which becomes the Images field.
                                        feedBack(GsonUtil.to(uploadPicPathList));
                                    }
                                } else {
                                    // The failure path touches the progress view and shows a
                                    // toast, so this work is posted to the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgress();
                                            SToast.showShort(context, R.string.string_upload_failure);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 意见反馈
     *
     * @param imgStr 图片地址
     */
    private void feedBack(String imgStr) {
        // Sends the stored feedbackText with imgStr as Images; the reply arrives in success as API
        // 1.
        FeedbackEntity feedbackEntity = new FeedbackEntity();
        feedbackEntity.Content = feedbackText;
        feedbackEntity.Images = imgStr;
        SFactory.getPersonalService().Feedback(callback, 1, feedbackEntity);
    }


    private void initFeedBackEditText() {
        af_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.toString().length();
                // Any text enables the commit view and gives it the accent background; empty text
                // disables it again.
                if (length > 0) {
                    af_commit.setBackgroundResource(R.drawable.public_ripple_accent_bg_bigger_dc);
                    af_commit.setEnabled(true);
                    // Each pass removes only the last character. Deleting from the Editable calls
                    // this watcher again, so an oversized paste is trimmed from the end, one
                    // character per pass, down to 200.
                    if (length > 200) {
                        editable.delete(editable.length() - 1, editable.length());
                        length = editable.toString().length();
                    }
                } else {
                    af_commit.setBackgroundResource(R.drawable.public_fill_unable_bigger_dc);
                    af_commit.setEnabled(false);
                }
                // The counter shows the length after trimming, e.g. "57/200".
                af_text_count.setText(String.format("%s/200", length));
            }
        });
    }

    /**
     * 初始化图片选择列表
     */
    private void initFeedBackImg() {

        int screenWidth = ScreenUtil.getScreenWidth(context);
        // Cell size is the screen width minus 50dp and 15dp, split over four columns with integer
        // division. On a 1080px screen where those come to 150px and 45px: (1080 - 150 - 45) / 4 =
        // 221px.
        int imgWidth = screenWidth - DipUtil.dip2px(context, 50) - DipUtil.dip2px(context, 15);
        int imgWidthHeight = imgWidth / 4;

        //拍照选择图片列表
        imgSelectAdapter = new PublicSelectImageAdapter(context, imgWidthHeight);

        //item点击监听
        imgSelectAdapter.setImgClickCallback(new SCallBack<Integer>() {
            @Override
            public void onCallBack(Integer position) {
                // Only position -1 is acted on, which opens the picker; clicks on picked images go
                // to default and do nothing.
                switch (position) {
                    //选择、拍摄图片
                    case -1: {
                        // maxCount is passed as the picker's limit, i.e. the number of free slots
                        // left.
                        PhotoAlbumUtil.selectMultiPhoto(context, maxCount, new OnMultiSelectListener() {
                            @Override
                            public void success(ArrayList<String> pathList) {
                                // The "+" cell is removed first so new paths go in front of it;
                                // updatePicList puts it back at the end if there is still room.
                                deleteAddImg();
                                picPathList.addAll(pathList);
                                updatePicList();
                            }
                        }, new OnSingleSelectOrCameraListener() {
                            @Override
                            public void success(boolean multiState, String imagePath) {
                                // A single or camera result is added only when multiState is true;
                                // otherwise it is ignored.
                                if (multiState) {
                                    deleteAddImg();
                                    picPathList.add(imagePath);
                                    updatePicList();
                                }
                            }
                        });
                    }
                    break;
                    default:
                        break;
                }
            }
        });
        //删除监听
        imgSelectAdapter.setImgDeleteCallback(new SCallBack<Integer>() {
            @Override
            public void onCallBack(Integer deletePosition) {
                // intValue() picks the remove(int) overload. Passing the Integer itself would call
                // remove(Object), which looks for an equal element instead of removing by index.
                picPathList.remove(deletePosition.intValue());
                deleteAddImg(); //先删除"+"，然后更新所有图片
                updatePicList();
            }
        });

        // Four columns match both the four-image limit and the width divided by 4 above.
        recycler_view.setLayoutManager(new GridLayoutManager(context, 4));
        recycler_view.addItemDecoration(new SpaceItemDecoration(4, DipUtil.dip2px(context, 2)));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(imgSelectAdapter);
        //初始化列表
        initPicList();
    }

    /**
     * 初始化第一张图片
     */
    private void initPicList() {
        // The list starts with only the "+" cell, so four images may be picked; af_img_count is
        // not set here.
        picPathList.add("");
        maxCount = 4;
        imgSelectAdapter.setList(picPathList);
    }


    /**
     * 更新图片列表
     */
    private void updatePicList() {
        // Expects the "+" cell to be removed already. With fewer than four images a new "+" cell
        // is appended and maxCount counts the free slots: two images become ["a","b",""], maxCount
        // = 4 - 3 + 1 = 2, and the counter reads 2/4.
        if (picPathList.size() < 4) {
            //添加 +
            picPathList.add("");
            maxCount = 4 - picPathList.size() + 1;
        } else if (picPathList.get(picPathList.size() - 1).equals("")) {
            maxCount = 1;
        } else {
            // Four real images with no "+" cell: nothing more can be picked, and the counter reads
            // 4/4.
            maxCount = 0;
        }
        imgSelectAdapter.setList(picPathList);

        af_img_count.setText(String.format("%s/4", String.valueOf(4 - maxCount)));
    }

    /**
     * 删除"+"
     */
    private void deleteAddImg() {
        // Reads the last entry, so the list must not be empty; each caller here reaches it with
        // the "+" cell or at least one image present.
        if (picPathList.get(picPathList.size() - 1).equals("")) {
            picPathList.remove(picPathList.size() - 1);
        }
    }


    @Override
    public void initView() {
        super.initView();
        // The commit view stays disabled until the text watcher sees input.
        af_commit.setEnabled(false);
        initFeedBackImg();
        initFeedBackEditText();
    }

    @Override
    public int getTitleRes() {
        return R.string.feedback;
    }

    @Override
    public int getMenuTextRes() {
        return R.string.feedback;
    }

    @Override
    public int getMenuIconRes() {
        return R.mipmap.feedback_service;
    }

    @Override
    public void onMenuItemClick() {
        super.onMenuItemClick();
        // ACTION_DIAL opens the dialer with the customer number filled in and leaves placing the
        // call to the user.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Url.customerTel));
        startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_feedback;
    }


}
