// Stand-in for TakePhoto: only what this app calls, written from its calls.
package com.jph.takephoto.model;

import java.util.ArrayList;

/** 一次选取的结果；单选时 getImage() 即唯一的一项 */
public class TResult {

    private final ArrayList<TImage> images;

    private TResult(ArrayList<TImage> images) {
        this.images = images;
    }

    public static TResult of(ArrayList<TImage> images) {
        return new TResult(images);
    }

    public ArrayList<TImage> getImages() {
        return images;
    }

    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }
}
