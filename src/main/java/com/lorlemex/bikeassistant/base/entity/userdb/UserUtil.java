/*
 * Tracks the signed-in user through three layers: static in-memory caches, a private file holding
 * only the user id, and a DBFlow table of BaseUserEntity rows keyed by UserId. getUserId fills the
 * cached id from the file when it is empty. getUser looks up the row for that id on every call and
 * replaces the cached entity. Login state is judged from the id alone, and logout blanks the file,
 * resets the caches and cancels the app's notifications.
 */
package com.lorlemex.bikeassistant.base.entity.userdb;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.util.ActivityUtil;
import com.lorlemex.bikeassistant.util.NullUtil;
import com.lorlemex.bikeassistant.util.SLog;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.SharedPreferenceUtil;
import com.lorlemex.bikeassistant.view.LoginActivity;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @Description 用户信息管理类
 */
public class UserUtil {

    /**
     * -1 marks the number as not yet loaded; getUserNumber fills it once and clearUser resets it
     * to -1.
     */
    public  static int userNumber = -1;
    /**
     * Empty means not yet loaded, and getUserId then reads the id from the file.
     */
    public static String userId = "";

    /**
     * Last entity read from or saved to the database; while it is set, getUserIdFromFile answers
     * from it instead of reading the file.
     */
    private static BaseUserEntity user;

    private static String fileName = "user.tmp";

    public static void saveUserIdToFile(Context context, String userId) {
        writeObject(context, userId);
    }

    /**
     * openFileOutput without MODE_APPEND truncates, so each call replaces the stored id, and
     * writing an empty string clears it. Bytes use the platform default charset, matching
     * bos.toString() on the read side. Errors are only logged, not rethrown.
     */
    private static void writeObject(Context context, String object) {
        try {
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(object.getBytes());
            fos.close();
            SLog.e("user文件写入完成");
        } catch (FileNotFoundException e) {
            SLog.e("user文件写入失败");
            e.printStackTrace();
        } catch (IOException e) {
            SLog.e("user文件写入失败");
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file in 1024-byte chunks and decodes it with the default charset, storing
     * the result in userId as a side effect. It returns an empty string when the file is missing
     * or cannot be read.
     */
    private static String getUserIdFromFile(Context context) {
        if (null != user) {
            return user.UserId;
        }
        try {
            FileInputStream fis = context.openFileInput(fileName);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            fis.close();
            bos.close();
            userId = bos.toString();
            SLog.e("user文件读取成功：" + userId);
            return userId;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            SLog.e("user文件读取失败：" + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            SLog.e("user文件读取失败：" + e.getMessage());
        }
        return "";
    }


    /**
     * 检查用户登录
     */
    public static boolean isLogin(Context context) {
        // Login depends only on a stored user id; no database row is needed.
        if (NullUtil.isNotNull(getUserId(context))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 登录过滤器
     */
    public static boolean CheckLogin(Context context) {
        // Returns the same flag as isLogin, so a caller can abandon its action when it is false
        // after the login screen has been started.
        boolean login = isLogin(context);
        if (!login) {
            SToast.showShort(context, context.getString(R.string.base_please_login));
            ActivityUtil.startActivity(context, LoginActivity.class);
        }
        return login;
    }


    /**
     * 退出登录
     */
    public static void logout(Context context) {
        // clearUser blanks both the stored file and the caches, so a later getUserId reads back an
        // empty id.
        clearUser(context);
        SharedPreferenceUtil.clearUserInfo(context);
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Removes every notification this app has posted.
            notificationManager.cancelAll();
        }
    }

    /**
     * info转换基本
     */
    public static BaseUserEntity toBaseUserEntity(UserInfoEntity infoEntity) {
        BaseUserEntity baseUserEntity = new BaseUserEntity();
        baseUserEntity.UserId = infoEntity.UserId;
        baseUserEntity.UserNumber = infoEntity.UserNumber;
        baseUserEntity.PhoneNumber = infoEntity.PhoneNumber;
        baseUserEntity.Nickname = infoEntity.Nickname;
        baseUserEntity.HeadImage = infoEntity.HeadImage;
        baseUserEntity.Birthday = infoEntity.Birthday;
        baseUserEntity.Country = infoEntity.Country;
        baseUserEntity.Province = infoEntity.Province;
        baseUserEntity.City = infoEntity.City;
        baseUserEntity.Area = infoEntity.Area;
        baseUserEntity.Sex = infoEntity.Sex;
        baseUserEntity.IsReal = infoEntity.IsReal;
        baseUserEntity.IsPhoneNumberConfirmed = infoEntity.IsPhoneNumberConfirmed;
        // RealName, RealNumber and DataStatus are copied only when RealInfo exists; otherwise they
        // keep the new entity's defaults.
        if (null != infoEntity.RealInfo) {
            baseUserEntity.RealName = infoEntity.RealInfo.Name;
            baseUserEntity.RealNumber = infoEntity.RealInfo.Number;
            baseUserEntity.DataStatus = infoEntity.RealInfo.DataStatus;
        }
        return baseUserEntity;
    }


    /**
     * 清空user数据
     */
    private static void clearUser(Context context) {
        saveUserIdToFile(context, "");
        userNumber = -1;
        userId = "";
        user = null;
    }

    public static BaseUserEntity getUser(Context context) {
        // Queries the database on every call, even when user is already set, and overwrites the
        // cache with the result, which is null when no row matches.
        user = new Select().from(BaseUserEntity.class).where(Condition.column("UserId").is(getUserId(context))).querySingle();
        return user;
    }

    public static void saveUserToDataBase(BaseUserEntity userEntity) {
        user = userEntity;
        // Setting the cache before saving makes getUserIdFromFile prefer this entity's UserId from
        // then on.
        user.save();
    }

    /**
     * 获取用户编号
     */
    public static int getUserNumber(Context context) {
        // Expects a database row for the current id, since the query result is dereferenced
        // directly; the number is then cached until logout.
        if (userNumber == -1) {
            userNumber = getUser(context).UserNumber;
        }
        return userNumber;
    }

    /**
     * 获取用户id
     */
    public static String getUserId(Context context) {
        // Once non-empty, the id is not reread from the file until clearUser blanks it.
        if (TextUtils.isEmpty(userId)) {
            userId = getUserIdFromFile(context);
        }
        return userId;
    }

    /**
     * 获取未读消息状态
     */
    public static boolean haveUnreadMsg(Context context) {
        BaseUserEntity userEntity = getUser(context);
        if (NullUtil.isNotNull(userEntity)) {
            return userEntity.haveUnreadMsg;
        }
        return false;
    }

    /**
     * 保存未读消息状态
     *
     * @param haveUnreadMsg true 有未读  false  无未读
     */
    public static void saveUnreadMsgStatus(Context context, boolean haveUnreadMsg) {
        // Reloads the row so that only the flag changes against the stored data; when no row
        // exists nothing is saved.
        BaseUserEntity userEntity = getUser(context);
        if (NullUtil.isNotNull(userEntity)) {
            user = userEntity;
            user.haveUnreadMsg = haveUnreadMsg;
            user.save();
        }
    }

}
