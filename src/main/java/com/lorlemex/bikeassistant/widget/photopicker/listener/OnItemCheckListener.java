package com.lorlemex.bikeassistant.widget.photopicker.listener;

import com.lorlemex.bikeassistant.widget.photopicker.entity.Photo;

/**
 * Return false to keep the check box from changing. The count includes the item being toggled.
 */
public interface OnItemCheckListener {
    /**
     * @param position      item的实际索引
     * @param photo
     * @param isCheck       checkBox的状态
     * @param selectedItemCount 选中的图片数量（包括当前操作的）
     * @return true:允许check checkBox的状态
     */
    boolean OnItemCheck(int position, Photo photo, boolean isCheck, int selectedItemCount);
}
