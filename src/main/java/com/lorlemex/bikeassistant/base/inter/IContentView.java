/*
 * Declares what a screen must supply to its base class: a content layout id, setup steps for
 * toolbar, views, data and arguments, toolbar title and menu values with their click callbacks,
 * the isRegistEventBus flag, and back navigation.
 */
package com.lorlemex.bikeassistant.base.inter;

/**
 * 加载布局的文件必须实现的接口
 */
public interface IContentView {
	/**
	 * 获取需要绑定的界面id
	 */
	public int getContentViewId();

	void initToolbar();

	void initView();

	void initData();

	void initArgumentsData(android.os.Bundle bundle);

	String getTitleStr();

	int getTitleRes();

	boolean isShowToolbarBack();

	int getMenuTextRes();

	String getMenuTextStr();

	String[] getMenuTextStrs();

	int getMenuIconRes();

	int[] getMenuIconRess();

	void onMenuItemClick();

	void onMenuItemClick(int item);

	int getRightMenuTextRes();

	int getRightMenuColor();

	void onRightMenuClick();

	int getTitleRightDrawable();

	boolean isRegistEventBus();

	void popBackStack();
}
