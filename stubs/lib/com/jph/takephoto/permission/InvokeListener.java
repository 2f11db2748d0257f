// Stand-in for TakePhoto: only what this app calls, written from its calls.
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

/** 每次选取前先问它权限是否已有；WAIT 表示已去申请，调用暂停 */
public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
