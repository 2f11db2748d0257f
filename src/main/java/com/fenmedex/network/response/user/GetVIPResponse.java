/*
 * Bundles several settings blocks returned together: OSS and shooting parameters, a list of
 * VIPBean entries, a SkillLabel, the Protocol texts and an About block. Unlike the other user
 * responses here, it extends BaseResponse rather than BaseBean. Each accessor stores or returns
 * its field reference unchanged.
 */
package com.fenmedex.network.response.user;

import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

public class GetVIPResponse extends BaseResponse {

    private OssParamBean ossParam;
    /**
     * The property is named shootingParam while its type is spelled ShottingParamBean; the
     * accessor names follow the field.
     */
    private ShottingParamBean shootingParam;
    //vip数据
    private ArrayList<VIPBean> items;

    private SkillLabel skillLabel;
    //协议
    private Protocol protocol;
    //关于
    private About about;

    public OssParamBean getOssParam() {
        return ossParam;
    }

    public void setOssParam(OssParamBean ossParam) {
        this.ossParam = ossParam;
    }

    public ShottingParamBean getShootingParam() {
        return shootingParam;
    }

    public void setShootingParam(ShottingParamBean shootingParam) {
        this.shootingParam = shootingParam;
    }

    public ArrayList<VIPBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<VIPBean> items) {
        this.items = items;
    }


    public SkillLabel getSkillLabel() {
        return skillLabel;
    }

    public void setSkillLabel(SkillLabel skillLabel) {
        this.skillLabel = skillLabel;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    public About getAbout() {
        return about;
    }

    public void setAbout(About about) {
        this.about = about;
    }

}
