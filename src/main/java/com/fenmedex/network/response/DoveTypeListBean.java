/*
 * Holds one list response: a result code, a paging object and a list of type entries. Each sits in
 * a private field behind a plain getter and setter pair that does no checks.
 */
package com.fenmedex.network.response;

import com.fenmedex.network.entity.dove.DoveClassExpBeanList;
import com.fenmedex.network.entity.dove.Page;

import java.util.List;

public class DoveTypeListBean {
    /**
     * procRespCode : 0000
     * doveClassExpBeanList : [{"id":1,"title":"疼坏/掉毛/拉裆/沿毛/裂蹼","type":1,"image":"ßßßßßßßßßßßß"},{"id":1,"title":"疼坏/掉毛/拉裆/沿毛/裂蹼","type":1,"image":"ßßßßßßßßßßßß"},{"id":1,"title":"疼坏/掉毛/拉裆/沿毛/裂蹼","type":1,"image":"ßßßßßßßßßßßß"},{"id":1,"title":"疼坏/掉毛/拉裆/沿毛/裂蹼","type":1,"image":"ßßßßßßßßßßßß"},{"id":1,"title":"疼坏/掉毛/拉裆/沿毛/裂蹼","type":1,"image":"ßßßßßßßßßßßß"},{"id":1,"title":"疼坏/掉毛/拉裆/沿毛/裂蹼","type":1,"image":"ßßßßßßßßßßßß"},{"id":1,"title":"疼坏/掉毛/拉裆/沿毛/裂蹼","type":1,"image":"ßßßßßßßßßßßß"}]
     */

    private String procRespCode;
    /**
     * Stays null until setPage is called, and getPage never creates one.
     */
    private Page page;
    private List<DoveClassExpBeanList> doveClassExpBeanList;



    public void setProcRespCode(String procRespCode) {
        this.procRespCode = procRespCode;
    }

    public String getProcRespCode() {
        return procRespCode;
    }


    public void setPage(Page page) {
        this.page = page;
    }
    public Page getPage() {
        return page;
    }

    /**
     * Stores the given list by reference, so later changes to that list show through the getter,
     * and a null argument is kept as null.
     */
    public void setDoveClassExpBeanList(List<DoveClassExpBeanList> doveClassExpBeanList) {
        this.doveClassExpBeanList = doveClassExpBeanList;
    }

    public List<DoveClassExpBeanList> getDoveClassExpBeanList() {
        return doveClassExpBeanList;
    }

}
