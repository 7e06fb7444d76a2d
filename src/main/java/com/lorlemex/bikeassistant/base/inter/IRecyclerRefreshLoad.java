/*
 * Lists what a paged list screen must supply: its adapter, a request started with a flag code, and
 * the parsing of a reply into items for a request code.
 */
package com.lorlemex.bikeassistant.base.inter;

import com.lorlemex.bikeassistant.base.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

public interface IRecyclerRefreshLoad<T> {

    /**
     * 获取适配器
     *
     * @return 适配器
     */
    BaseRecyclerAdapter< T> getAdapter();

    /**
     * 请求数据
     */
    void getData(int flag);

    /**
     * 获取返回数据集合
     *
     * @return 返回数据集合
     */
    ArrayList< T> getList(int requestCode, String result);
}
