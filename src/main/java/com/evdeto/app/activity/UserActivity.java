/*
 * Shows the signed-in user's profile from UserInfoPrefs and lets the user edit each field on a
 * sub-screen started for a result. Each returned value is shown at once, kept in a field and sent
 * by submitUserInfo under a type code: 0 avatar, 1 nickname, 2 gender, 3 QQ, 4 region.
 * UpdateCallback copies that field into the prefs only when the server's result code passes; on
 * failure it redraws from the prefs, which drops the unsaved value from the screen. A new avatar
 * is compressed, saved and uploaded on a worker thread, and handler message 6 then submits the
 * returned URL. Avatars are cached as a local file whose path is kept in the prefs.
 */
package com.evdeto.app.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.bean.RespCode;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.UpdateUserInfoReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.UpdateUserInfoResp;
import com.evdeto.app.session.UserInfoPrefs;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.BitmapUtils;
import com.evdeto.app.util.HttpUtil;
import com.evdeto.app.util.Navigator;
import com.evdeto.app.util.StringUtils;
import com.evdeto.app.util.ToastHelper;
import com.evdeto.app.util.UserSession;
import com.evdeto.app.dialog.ActionSheet;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class UserActivity extends BaseActivity {
    /**
     * Pending edits from the sub-screens. Each is held here until the server accepts it, and then
     * UpdateCallback copies it into userInfo.
     */
    private String nickname;
    private String gender;
    private String qq;
    /**
     * Set on the upload thread from the response's "msg" field. Read by submitUserInfo(0) and by
     * UpdateCallback for type 0.
     */
    private String uploadedAvatarUrl;
    /**
     * Written by the avatar download thread and decoded by the handler on message 5.
     */
    private String localAvatarPath;
    /**
     * The picked region: its codes are sent to the server and its names are stored locally.
     */
    private UserRegionActivity.Region region;
    /**
     * Refreshed on each onResume. It decides which identity screen a tap on the identity row
     * opens.
     */
    private boolean authenticated;
    /**
     * Plain HTTP endpoint for the avatar upload. The response JSON carries the stored image URL in
     * "msg".
     */
    // The system property "evdeto.uploadUrl" points the upload elsewhere (a local stand-in).
    private String uploadUrl = System.getProperty("evdeto.uploadUrl", "http://wap.sampleapp.example/fileupload/uploadRu");
    private View nicknameRow, sexRow, qqRow, regionRow, identityRow, mobileRow;
    private Button changeButton;
    private ImageView avatarView;
    private TextView usernameView, topSexView, topMobileView, nicknameView, sexView, qqView, regionView, identityView, mobileView;
    /**
     * Shared by both avatar sources in the action sheet and rebuilt on every tap.
     */
    Intent imageIntent;
    /**
     * Snapshot of the stored profile. It is rebuilt in initView and again in every onResume, so
     * values stored while another screen was in front are read again.
     */
    private UserInfoPrefs userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        initView(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume only redraws the mobile number and the identity state; the other rows are drawn
        // by refreshUserInfo.
        userInfo = new UserInfoPrefs(activity);
        topMobileView.setText(StringUtils.formatMobile(userInfo.mobile));
        authenticated = UserSession.isAuthed(activity);
        if (!authenticated) {
            identityView.setText("未认证");
        } else {
            identityView.setText("已认证");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        userInfo = new UserInfoPrefs(activity);
        avatarView = (ImageView) findViewById(R.id.logo_iv);
        usernameView = (TextView) findViewById(R.id.username_tv);
        topSexView = (TextView) findViewById(R.id.top_sex_tv);
        topMobileView = (TextView) findViewById(R.id.top_mobile_tv);
        changeButton = (Button) findViewById(R.id.change_btn);
        nicknameRow = findViewById(R.id.nickname_view);
        sexRow = findViewById(R.id.sex_view);
        qqRow = findViewById(R.id.qq_view);
        regionRow = findViewById(R.id.region_view);
        identityRow = findViewById(R.id.identity_view);
        mobileRow = findViewById(R.id.mobile_view);
        nicknameView = (TextView) findViewById(R.id.nickname_tv);
        sexView = (TextView) findViewById(R.id.sex_tv);
        qqView = (TextView) findViewById(R.id.qq_tv);
        regionView = (TextView) findViewById(R.id.region_tv);
        identityView = (TextView) findViewById(R.id.identity_tv);
        mobileView = (TextView) findViewById(R.id.mobile_tv);

        titleView.setText("个人信息");

        // Every row shares this activity as its listener, and onClick tells them apart by view id.
        changeButton.setOnClickListener(this);
        nicknameRow.setOnClickListener(this);
        sexRow.setOnClickListener(this);
        qqRow.setOnClickListener(this);
        regionRow.setOnClickListener(this);
        identityRow.setOnClickListener(this);
        mobileRow.setOnClickListener(this);

        refreshUserInfo();
    }

    /**
     * Redraws every row from userInfo, never from the pending fields, so calling it after a failed
     * update puts the stored values back on screen. It ends by loading the avatar.
     */
    private void refreshUserInfo() {
        usernameView.setText(userInfo.username);

        // 昵称
        if (StringUtils.isEmpty(userInfo.nickname))
            nicknameView.setText("未填写");
        else
            nicknameView.setText(userInfo.nickname);

        // 性别
        if (StringUtils.isEmpty(userInfo.gender)) {
            sexView.setText("未填写");
            topSexView.setText("");
        } else {
            // Gender is stored as a code: "1" means male and any other non-empty value shows as
            // female. The top summary view is left empty when no gender is present.
            boolean male = "1".equals(userInfo.gender);
            sexView.setText(male ? "男" : "女");
            topSexView.setText(male ? "男" : "女");
        }

        // QQ
        if (StringUtils.isEmpty(userInfo.qq))
            qqView.setText("未填写");
        else
            qqView.setText(userInfo.qq);

        // 地区
        if (StringUtils.isEmpty(userInfo.province))
            regionView.setText("未选择");
        else
            regionView.setText(userInfo.province + " " + userInfo.city + " " + userInfo.area);

        // 手机
        if (!UserSession.isBindMobile(activity))
            mobileView.setText("未绑定");
        else
            mobileView.setText("已绑定");

        loadAvatar();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == changeButton.getId()) {
            new ActionSheet(activity).setCancelable().setCanceledOnTouchOutside().addCancelButton().addSheetItem(
                "从相册选择头像", ActionSheet.ActionSheetColor.Blue,
                new ActionSheet.ActionSheetItemListener() {
                    @Override
                    public void onClick() {
                        // Below KitKat the generic content picker, filtered to images, is used;
                        // from KitKat on, the picker opens the external MediaStore images. Request
                        // code 10 routes the result to the gallery branch of onActivityResult.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            imageIntent.setType("image/*");
                        } else {
                            imageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        }
                        startActivityForResult(imageIntent, 10);
                    }
                }).addSheetItem("拍照", ActionSheet.ActionSheetColor.Blue, new ActionSheet.ActionSheetItemListener() {
                @Override
                public void onClick() {
                    // The camera is offered only when an SD card is mounted, because uploadAvatar
                    // saves the image to the SD card before sending it. Without an output URI the
                    // camera returns a small bitmap in the "data" extra, which request code 11
                    // reads.
                    if (BitmapUtils.isSdCardMounted()) {
                        imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(imageIntent, 11);
                    } else {
                        ToastHelper.showToast(activity, "未检测到sd卡,无法保存图片");
                    }
                }
            }).show();
        } else if (v.getId() == nicknameRow.getId()) {
            // Request codes 1 to 4 match both the cases in onActivityResult and the type codes
            // given to submitUserInfo. Each extra key must match the key the sub-screen reads and
            // returns.
            Intent intent = new Intent();
            intent.setClass(activity, UserNicknameActivity.class);
            // The nickname travels under the key "username" in both directions.
            intent.putExtra("username", userInfo.nickname);
            activity.startActivityForResult(intent, 1);
        } else if (v.getId() == sexRow.getId()) {
            Intent intent = new Intent();
            intent.setClass(activity, UserSexActivity.class);
            intent.putExtra("usersex", userInfo.gender);
            activity.startActivityForResult(intent, 2);
        } else if (v.getId() == qqRow.getId()) {
            Intent intent = new Intent();
            intent.setClass(activity, UserQQActivity.class);
            intent.putExtra("userQQ", userInfo.qq);
            activity.startActivityForResult(intent, 3);
        } else if (v.getId() == regionRow.getId()) {
            Intent intent = new Intent();
            intent.setClass(activity, UserRegionActivity.class);
            intent.putExtra("userRegionProvince", userInfo.province);
            intent.putExtra("userRegionCity", userInfo.city);
            intent.putExtra("userRegionArea", userInfo.area);
            activity.startActivityForResult(intent, 4);
        } else if (v.getId() == identityRow.getId()) {
            // Uses the value read on the last onResume.
            if (authenticated) {
                Navigator.startActivity(activity, IdentityActivity.class);
            } else {
                Navigator.startActivity(activity, AddIdentityActivity.class);
            }
        } else if (v.getId() == mobileRow.getId()) {
            Navigator.startActivity(activity, ModifyMobileActivity.class);
        }
    }

    /**
     * Text fields are updated on screen before the server confirms them. A rejected or failed
     * update then redraws them from the prefs in UpdateCallback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results other than a cancel are processed. The sub-screens return RESULT_OK with
        // their value.
        if (resultCode != RESULT_CANCELED) {
            Bitmap bitmap;
            ContentResolver resolver;
            switch (requestCode) {
                case 1:
                    nickname = data.getStringExtra("username");
                    nicknameView.setText(nickname);
                    submitUserInfo(1);
                    break;
                case 2:
                    gender = data.getStringExtra("usersex");
                    // Same mapping as in refreshUserInfo: "1" shows as male and any other value as
                    // female.
                    boolean male = "1".equals(gender);
                    sexView.setText(male ? "男" : "女");
                    topSexView.setText(male ? "男" : "女");
                    submitUserInfo(2);
                    break;
                case 3:
                    qq = data.getStringExtra("userQQ");
                    qqView.setText(qq);
                    submitUserInfo(3);
                    break;
                case 4:
                    // UserRegionActivity returns a Serializable Region under "userRegion".
                    region = (UserRegionActivity.Region) data.getSerializableExtra("userRegion");
                    regionView.setText(region.provinceName + " " + region.cityName + " " + region.areaName);
                    submitUserInfo(4);
                    break;
                case 10:
                    resolver = getContentResolver();
                    Uri originalUri = data.getData();//获得图片的uri
                    try {
                        // The full picked image is decoded, then compressed before upload. An
                        // IOException shows the failure toast, and an undecodable image is skipped
                        // without a message.
                        InputStream in = resolver.openInputStream(originalUri);
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        if (bitmap != null) {
                            bitmap = BitmapUtils.compressBitmap(bitmap);
                            uploadAvatar(bitmap);
                        }
                    } catch (IOException e) {
                        ToastHelper.showToast(activity, R.string.alter_fail);
                    }
                    break;
                case 11:
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        // The camera's small bitmap is read from the "data" extra.
                        bitmap = (Bitmap) extras.get("data");
                        if (bitmap != null) {
                            bitmap = BitmapUtils.compressBitmap(bitmap);
                            uploadAvatar(bitmap);
                        }
                    }
                    break;
            }
        }
        // The base class also sees every result, whatever its request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Always writes to the same file name, so each upload overwrites the last temporary image. The
     * network call runs on a worker thread, and its outcome is passed to the handler because views
     * may only change on the main thread.
     */
    private void uploadAvatar(Bitmap bitmap) {
        final String path = BitmapUtils.saveBitmapToSdCard(bitmap, "sampleapp", "tmp.png");
        new Thread() {
            @Override
            public void run() {
                try {
                    // The file is sent under the name "userimage.png"; the response is parsed as
                    // JSON.
                    String response = HttpUtil.uploadFile("userimage.png", path, uploadUrl);
                    if (!StringUtils.isEmpty(response)) {
                        JSONObject jo = new JSONObject(response);
                        // Only a "success" value of "true" counts. Any other value or an empty
                        // response leaves the avatar unchanged with no message to the user; an
                        // exception shows the failure (what=7).
                        if ("true".equals(jo.getString("success"))) {
                            uploadedAvatarUrl = jo.getString("msg");
                            Message msg = Message.obtain();
                            msg.what = 6;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(7);
                }
            }
        }.start();
    }

    /**
     * Builds an update request that carries only the field chosen by type, using the value already
     * held in the matching pending field, plus the session token from initToken.
     */
    private void submitUserInfo(int type) {
        UpdateUserInfoReq req = new UpdateUserInfoReq();
        req.initToken(activity);
        if (type == 0) {
            req.avatar = uploadedAvatarUrl;
        } else if (1 == type) {
            req.nickname = nickname;
        } else if (2 == type) {
            req.gender = gender;
        } else if (3 == type) {
            req.qq = qq;
        } else if (4 == type) {
            req.province = region.provinceCode;
            req.city = region.cityCode;
            req.area = region.areaCode;
        }
        // The callback keeps the type so that onSuccess knows which pending field to commit.
        UpdateCallback callback = new UpdateCallback(type);
        callback.executeSilently(activity, req);
    }

    /**
     * Does nothing without an avatar URL. Otherwise it shows the cached file if its path is set
     * and the file exists, or else downloads the image on a worker thread.
     */
    private void loadAvatar() {
        if (StringUtils.isEmpty(userInfo.avatar))
            return;
        if (!StringUtils.isEmpty(userInfo.userImagePath) && new File(userInfo.userImagePath).exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(userInfo.userImagePath);
            bitmap = BitmapUtils.toRoundBitmap(bitmap);
            avatarView.setImageBitmap(bitmap);
        } else {
            new Thread() {
                @Override
                public void run() {
                    // Cached per user, e.g. userId 42 is saved as "42.png".
                    String fileName = userInfo.userId + ".png";
                    Bitmap bitmap = BitmapUtils.downloadBitmap(userInfo.avatar);
                    if (bitmap != null) {
                        localAvatarPath = BitmapUtils.saveBitmapToSdCard(bitmap, "sampleapp", fileName);
                        userInfo.userImagePath = localAvatarPath;
                        // Persists the new cache path so later visits skip the download.
                        userInfo.sync();
                        handler.sendEmptyMessage(5);
                    }
                }
            }.start();
        }
    }

    // 5：头像已保存到本地，6：头像已上传，7：头像上传失败
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {
                // Decodes the file the download thread just saved and shows it rounded.
                avatarView.setImageBitmap(BitmapUtils.toRoundBitmap(BitmapFactory.decodeFile(localAvatarPath)));
            } else if (msg.what == 6) {
                submitUserInfo(0);
            } else if (msg.what == 7) {
                ToastHelper.showToast(activity, R.string.alter_fail);
            }
        }
    };

    /**
     * Completes one submitUserInfo call: it commits the pending value of its type into the prefs,
     * or rolls the screen back.
     */
    final class UpdateCallback extends NetworkTask {
        private int requestType;

        public UpdateCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        protected void onSuccess(BaseReq req, BaseResp resp) {
            super.onSuccess(req, resp);
            // A result code that RespCode rejects counts as failure even though the request itself
            // succeeded.
            boolean correct = RespCode.checkCode(((UpdateUserInfoResp) resp).result);
            if (!correct) {
                refreshUserInfo();
                ToastHelper.showToast(activity, R.string.alter_fail);
            } else if (requestType == 0) {
                // Clearing the cached path makes loadAvatar download the new image instead of
                // showing the old file.
                userInfo.avatar = uploadedAvatarUrl;
                userInfo.userImagePath = "";
                userInfo.sync();
                loadAvatar();
            } else if (1 == requestType) {
                userInfo.nickname = nickname;
                userInfo.sync();
            } else if (2 == requestType) {
                userInfo.gender = gender;
                userInfo.sync();
            } else if (3 == requestType) {
                userInfo.qq = qq;
                userInfo.sync();
            } else if (4 == requestType) {
                // Names are stored locally, while the codes went to the server.
                userInfo.province = region.provinceName;
                userInfo.city = region.cityName;
                userInfo.area = region.areaName;
                userInfo.sync();
            }
        }

        @Override
        protected void onError(int errorCode) {
            super.onError(errorCode);
            ToastHelper.showToast(activity, R.string.alter_fail);
            refreshUserInfo();
        }
    }
}
