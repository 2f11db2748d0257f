// Stand-in for TakePhoto: only what this app calls, written from its calls.
package com.jph.takephoto.model;

/** 选到的一个文件（图片或视频）在本机的路径 */
public class TImage {

    private final String path;

    public TImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
