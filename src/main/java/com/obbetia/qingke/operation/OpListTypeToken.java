/*
 * Gson type token for LinkedList<OperationPosition>; OperationManager uses its getType() to
 * deserialize the cached list file.
 */
package com.obbetia.qingke.operation;

import com.obbetia.qingke.data.operationPosition.OperationPositionResp.OperationPosition;

import java.util.LinkedList;

// 缓存在本地的运营位列表的类型

class OpListTypeToken extends com.google.gson.reflect.TypeToken<LinkedList<OperationPosition>> {
    final OperationManager manager;

    OpListTypeToken(OperationManager manager) {
        super();
        this.manager = manager;
    }
}
