package com.jalribex.dove.view.recycleview;

/**
 *
 * 列表数据基类，所有列表数据类继承类类
 *
 */
public interface Item {

    /**
     * 获取Item的类型,
     *
     * @return 返回Item类型
     */
    int getType();
}
