/*
 * Caches one MotionEntity per MotionId as a file under FileUtil.CACHE. saveMotionData turns the
 * entity into a string with GsonUtil.to and writes that String with Java object serialization.
 * getMotionData reads the String back and deleteMotionData removes the file. Callers get the raw
 * string and must parse it themselves; an empty string comes back when the file is missing or
 * cannot be read.
 */
package com.lorlemex.bikeassistant.view.index.util;

import com.lorlemex.bikeassistant.util.FileUtil;
import com.lorlemex.bikeassistant.util.GsonUtil;
import com.lorlemex.bikeassistant.util.SLog;
import com.lorlemex.bikeassistant.view.index.entity.motion.MotionEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class MotionUtil {
    public static void saveMotionData(MotionEntity entity) {
        String filePath = FileUtil.CACHE + entity.MotionId;
        File file = FileUtil.createNewFile(filePath);
        // When createNewFile returns null nothing is written, and no error reaches the caller.
        if (null != file) {
            try {
                FileOutputStream fs = new FileOutputStream(file);
                ObjectOutputStream ob = new ObjectOutputStream(fs);
                // The Gson string, not the entity object, is what gets serialized, which is why
                // getMotionData casts the result to String.
                ob.writeObject(GsonUtil.to(entity));
                ob.close();
                fs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getMotionData(String motionId) {
        String content = "";
        String filePath = FileUtil.CACHE + motionId;
        // The path is built the same way as in saveMotionData, so the id passed here must equal
        // the saved MotionId.
        File file = FileUtil.createNewFile(filePath);
        if (null != file && file.exists()) {
            try (InputStream in = new FileInputStream(file);
                 ObjectInputStream ob = new ObjectInputStream(in)) {
                // Read failures are logged and swallowed, leaving content as the empty string.
                content = (String) ob.readObject();
            } catch (IOException | ClassNotFoundException e) {
                SLog.d("getMotionData 文件读取失败：" + e.getMessage());
                e.printStackTrace();
            }
        }
        return content;
    }

    public static void deleteMotionData(String motionId) {
        String filePath = FileUtil.CACHE + motionId;
        FileUtil.deleteFile(filePath);
    }
}
