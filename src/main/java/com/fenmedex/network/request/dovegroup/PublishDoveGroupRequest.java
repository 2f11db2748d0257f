/*
 * Request for the insert method of the DoveGroup module, sending the post as one nested
 * DoveGroupBean object and its images as a list of strings.
 */
package com.fenmedex.network.request.dovegroup;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;
import java.util.List;

public class PublishDoveGroupRequest extends BasicRequest {

    public List<String> imageList;
    public DoveGroupBean doveGroupBean;

    @Override
    public String getMethod() {
        return "insert";
    }

    @Override
    public String getModule() {
        return "DoveGroup";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        // A null bean or list is put as a null value under its key.
        map.put("doveGroupBean", doveGroupBean);
        map.put("imageList", imageList);
        return map;
    }
}
