/*
 * Callback for the position-list request: only a non-null response with code 0 and a non-null list
 * is passed to the shared OperationManager's setOpList, which stores it, caches it and fetches
 * images. Any other response is dropped without a log.
 */
package com.obbetia.qingke.operation;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.operationPosition.OperationPositionResp;

// 获取更新运营位数据接口的回调

class OpResponseHandler implements ResponseCallback<OperationPositionResp> {
    final OperationManager manager;

    OpResponseHandler(OperationManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(ResponseInfo responseInfo, OperationPositionResp resp) {
        if (resp == null || resp.code != 0 || resp.oplist == null) {
            return;
        }
        OperationManager.getInstance().setOpList(resp.oplist);

    }
}
