package com.lorlemex.bikeassistant.base.inter;

/**
 * 加载布局的文件必须实现的接口
 */
public interface IContentView {
	/**
	 * 获取需要绑定的界面id
	 */
	public int getContentViewId();
}
