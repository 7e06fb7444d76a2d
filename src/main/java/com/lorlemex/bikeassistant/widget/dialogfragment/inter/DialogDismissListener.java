package com.lorlemex.bikeassistant.widget.dialogfragment.inter;

/**
 * 对话框消失回调
 */
public interface DialogDismissListener {
    /**
     * @param isDismiss true：由代码调用 dismiss 关闭（如评论发送成功）；false：点击外部或返回键取消
     */
    void onDismiss(boolean isDismiss);
}
