// Stand-in for TakePhoto: only what this app calls, written from its calls.
package com.jph.takephoto.app;

import android.content.Intent;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;

/**
 * 从相册选图片或视频；结果经 onActivityResult 回到 TakeResultListener。
 */
public interface TakePhoto {

    /** 从相册选一张图片 */
    void onPickFromGallery();

    /** 从相册选图片，最多 limit 张 */
    void onPickMultiple(int limit);

    /** 从相册选一个视频 */
    void onPickVideo();

    /** 之后选到的图片按 config 压缩；返回自身，可接着选图 */
    TakePhoto onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
