/*
 * Composes and posts a moment made of text and up to nine pictures. picPathList holds the chosen
 * paths, followed by an empty placeholder for the add tile while fewer than nine are chosen.
 * Publishing with no pictures sends the text at once. Otherwise it fetches storage credentials
 * (code 1), uploads each picture, and reads back each picture's info (code 2). Once every picture
 * is collected, it sorts them and posts the moment (code 3). Any failure re-enables the publish
 * menu for a retry.
 */
package com.lorlemex.bikeassistant.view.moments.activity;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.Bind;

import com.google.gson.reflect.TypeToken;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;
import com.lorlemex.bikeassistant.base.adapter.PublicSelectImageAdapter;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.callback.SCallBack;
import com.lorlemex.bikeassistant.other.http.RequestCallback;
import com.lorlemex.bikeassistant.other.resultjson.SingleResult;
import com.lorlemex.bikeassistant.util.DialogUtil;
import com.lorlemex.bikeassistant.util.DipUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.ScreenUtil;
import com.lorlemex.bikeassistant.util.SharedPreferenceUtil;
import com.lorlemex.bikeassistant.util.oss.MyOSSUtil;
import com.lorlemex.bikeassistant.util.oss.OssCredentialsEntity;
import com.lorlemex.bikeassistant.util.oss.OssImageInfo;
import com.lorlemex.bikeassistant.util.oss.PublicImgEntity;
import com.lorlemex.bikeassistant.view.moments.entiey.MomentEntity;
import com.lorlemex.bikeassistant.widget.divider.SpaceItemDecoration;
import com.lorlemex.bikeassistant.widget.photopicker.listener.OnMultiSelectListener;
import com.lorlemex.bikeassistant.widget.photopicker.listener.OnSingleSelectOrCameraListener;
import com.lorlemex.bikeassistant.widget.photopicker.utils.PhotoAlbumUtil;

import java.util.ArrayList;
import java.util.Collections;

public class PublishActivity extends BaseActivity {
    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;
    @Bind(R.id.ap_content)
    EditText ap_content;

    /**
     * Text captured when publish is tapped; createRequest sends this value.
     */
    private String content;
    private PublicSelectImageAdapter imgSelectAdapter;
    private ArrayList<String> picPathList = new ArrayList<>();
    /**
     * How many more pictures the picker may return. updatePicList keeps it at nine minus the
     * pictures already chosen.
     */
    private int maxCount;
    /**
     * Number of real pictures, excluding the placeholder. It bounds the upload loop and decides
     * when all results have arrived.
     */
    private int uploadImgCount;
    /**
     * Upload results, which arrive in no fixed order.
     */
    private ArrayList<PublicImgEntity> uploadPicPathList = new ArrayList<>();

    @Override
    protected void success(int code, String data) {
        super.success(code, data);
        switch (code) {
            case 1://获取oss凭证成功
                SingleResult<OssCredentialsEntity> result = GsonUtil.from(data, new TypeToken<SingleResult<OssCredentialsEntity>>() {});
                if (result != null && result.Status >= 0) {
                    showProgress();
                    // Only the real pictures, not the trailing add placeholder.
                    for (int i = 0; i < uploadImgCount; i++) {
                        final PublicImgEntity imgEntity = new PublicImgEntity();
                        // Records the picture's position in picPathList on its result entity.
                        imgEntity.index = i;
                        MyOSSUtil.uploadImgToOSS(context, picPathList.get(i), result.Data, 1001, i, new SCallBack<String>() {
                            @Override
                            public void onCallBack(String data) {
                                if (NullUtil.isNotNull(data)) {
                                    getImgInfo(data, imgEntity);
                                } else {
                                    // A failed upload ends the publish as a failed request does.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            failure(1, null);
                                            SToast.showShort(context, R.string.string_upload_failure);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
                break;
            case 3://发表成功
                SingleResult<MomentEntity> publishResult = GsonUtil.from(data, new TypeToken<SingleResult<MomentEntity>>() {});
                if (publishResult != null) {
                    if (publishResult.Status >= 0) {
                        SToast.showShort(context, R.string.string_publish_success);
                        Intent intent = new Intent();
                        intent.putExtra("publishSuccess", true);
                        // Hands the caller result code 1001 with publishSuccess set before
                        // closing.
                        setResult(1001, intent);
                        finish();
                    } else {
                        SToast.showShort(context, publishResult.Message);
                    }
                }
                break;
        }
    }

    @Override
    protected void failure(int code, String data) {
        super.failure(code, data);
        // Every failure code re-enables publish so the user can try again.
        setRightMenuEnable(true);
    }

    /**
     * Reads the uploaded picture's size and format, stores them with the url, and adds the entity
     * to uploadPicPathList. The last result to arrive triggers the post.
     */
    private void getImgInfo(final String url, final PublicImgEntity imgEntity) {
        RequestCallback callback = new RequestCallback(context) {
            @Override
            public void success(int code, String data) {
                switch (code) {
                    case 2:
                        OssImageInfo info = GsonUtil.from(data, OssImageInfo.class);
                        imgEntity.Url = url;
                        imgEntity.Width = info.ImageWidth.value;
                        imgEntity.Height = info.ImageHeight.value;
                        imgEntity.Size = info.FileSize.value;
                        imgEntity.MimeType = info.Format.value;
                        uploadPicPathList.add(imgEntity);
                        // With three pictures, only the third arrival sends the request. If any
                        // picture fails, the count is never reached and nothing is posted.
                        if (uploadPicPathList.size() == uploadImgCount) {
                            // Sorting uses PublicImgEntity's own ordering to undo the arrival
                            // order before the list is sent as JSON.
                            Collections.sort(uploadPicPathList);
                            createRequest(GsonUtil.to(uploadPicPathList));
                        }
                        break;
                }
            }

            @Override
            public void failure(int code, String data) {
                PublishActivity.this.failure(code, data);
                SToast.showShort(context, R.string.string_upload_failure);
            }
        };
        MyOSSUtil.getImageInfo(url, callback, 2);
    }

    @Override
    public void initView() {
        super.initView();
        // Publish stays off until there is text or a picture.
        setRightMenuEnable(false);
        ap_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    setRightMenuEnable(true);
                } else {
                    // Empty text disables publish only when the first slot is the placeholder,
                    // meaning no picture is chosen.
                    if (picPathList != null && TextUtils.isEmpty(picPathList.get(0))) {
                        setRightMenuEnable(false);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        initPublishImg();
    }

    public void publish() {
        content = ap_content.getText().toString();
        // Text over 2000 characters shows a notice and sends nothing.
        if (content.length() > 2000) {
            DialogUtil.instanceMaterialDialog(context, true, getString(R.string.string_moment_content_so_long), R.string.string_i_know, null);
            return;
        }
        if (NullUtil.isNotNull(picPathList)) {
            //如果有只有文字没图片的说说
            if (picPathList.size() == 1 && !NullUtil.isNotNull(picPathList.get(0))) {
                showProgress();
                createRequest("");
                return;
            }
            // Drops results from an earlier attempt so the completion count starts from zero.
            if (NullUtil.isNotNull(uploadPicPathList)) {
                uploadPicPathList.clear();
            }
            // If the last entry is a real path, all nine slots are pictures; otherwise the
            // placeholder is not counted. For example, three pictures plus the placeholder give an
            // upload count of 3.
            final String addIcon = picPathList.get(picPathList.size() - 1);
            if (NullUtil.isNotNull(addIcon)) {
                uploadImgCount = picPathList.size();
            } else {
                uploadImgCount = picPathList.size() - 1;
            }
            // Request code 1 continues the flow in success().
            SFactory.getPersonalService().GetOssCredentials(callback, 1);
        }
    }

    private void createRequest(String imgStr) {
        MomentEntity entity = new MomentEntity();
        entity.MomentType = 2000;
        entity.Content = content;
        entity.Images = imgStr;
        // Coordinates come from saved city info and default to empty strings.
        entity.Longitude = SharedPreferenceUtil.getCityInfo(context, "location_city_longitude", "");
        entity.Latitude = SharedPreferenceUtil.getCityInfo(context, "location_city_latitude", "");
        SFactory.getMomentService().add(callback, 3, entity);
    }

    private void initPublishImg() {
        int screenWeight = ScreenUtil.getScreenWidth(context);
        int distance = DipUtil.dip2px(context, 30) + DipUtil.dip2px(context, 10);
        // Splits the width left after 30dp plus 10dp into three columns. For example, 1080 px at
        // density 3 gives (1080 - 120) / 3 = 320 px per tile.
        int singleImgWH = (screenWeight - distance) / 3;
        imgSelectAdapter = new PublicSelectImageAdapter(context, singleImgWH);
        imgSelectAdapter.setImgClickCallback(new SCallBack<Integer>() {
            @Override
            public void onCallBack(Integer position) {
                // -1 marks the add tile; other positions are ignored here.
                switch (position) {
                    case -1://添加按钮
                        PhotoAlbumUtil.selectMultiPhoto(context, maxCount, new OnMultiSelectListener() {
                            @Override
                            public void success(ArrayList<String> list) {
                                // The placeholder is removed before appending so it can only end
                                // up last; updatePicList adds it back.
                                deleteAddImg();
                                picPathList.addAll(list);
                                updatePicList();
                            }
                        }, new OnSingleSelectOrCameraListener() {
                            @Override
                            public void success(boolean isAlbum, String path) {
                                // Only album picks are added; camera results are not handled here.
                                if (isAlbum) {
                                    deleteAddImg();
                                    picPathList.add(path);
                                    updatePicList();
                                }
                            }
                        });
                        break;
                }
            }
        });
        imgSelectAdapter.setImgDeleteCallback(new SCallBack<Integer>() {
            @Override
            public void onCallBack(Integer deletePosition) {
                // intValue makes this remove by index rather than by object.
                picPathList.remove(deletePosition.intValue());
                deleteAddImg();
                updatePicList();
            }
        });
        recycler_view.setLayoutManager(new GridLayoutManager(context, 3));
        recycler_view.addItemDecoration(new SpaceItemDecoration(3, DipUtil.dip2px(context, 2)));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(imgSelectAdapter);
        initPicList();
    }

    private void initPicList() {
        // Starts with only the add tile and room for nine pictures.
        picPathList.add("");
        maxCount = 9;
        imgSelectAdapter.setList(picPathList);
    }

    private void updatePicList() {
        if (picPathList.size() < 9) {
            picPathList.add("");
            // The size now includes the new placeholder. For example, three pictures give size 4
            // and maxCount 9 - 4 + 1 = 6.
            maxCount = 9 - picPathList.size() + 1;
        } else if (picPathList.get(picPathList.size() - 1).equals("")) {
            maxCount = 1;
        } else {
            // Nine real pictures leave no add tile and no room for more.
            maxCount = 0;
        }
        imgSelectAdapter.setList(picPathList);
        // A real path in the first slot enables publish. Otherwise publish is disabled only when
        // the text is also empty.
        if (picPathList != null && NullUtil.isNotNull(picPathList.get(0))) {
            setRightMenuEnable(true);
        } else {
            if (TextUtils.isEmpty(ap_content.getText().toString())) {
                setRightMenuEnable(false);
            }
        }
    }

    private void deleteAddImg() {
        // Removes the last entry only when it is the placeholder, so a real picture at the end is
        // never dropped.
        if (picPathList.get(picPathList.size() - 1).equals("")) {
            picPathList.remove(picPathList.size() - 1);
        }
    }

    @Override
    public int getRightMenuTextRes() {
        return R.string.string_publish;
    }

    @Override
    public void onRightMenuClick() {
        super.onRightMenuClick();
        publish();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_publish;
    }
}
