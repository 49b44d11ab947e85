/*
 * Handles the reply to the operation-position request started by OperationPositionService. A
 * successful reply that carries a list replaces the list held by the OperationManager singleton,
 * and the service is then stopped.
 */
package com.obbetia.qingke.module.hello.service;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.operationPosition.OperationPositionResp;
import com.obbetia.qingke.operation.OperationManager;

class OperationPositionCallback implements ResponseCallback<OperationPositionResp> {
    final OperationPositionService service;

    OperationPositionCallback(OperationPositionService service) {
        this.service = service;
    }

    @Override
    public void onResponse(ResponseInfo info, OperationPositionResp data) {
        if(data != null) {
            if(data.code == 0 && data.oplist != null) {
                OperationManager.getInstance().setOpList(data.oplist);
            }
        }

        // This runs on every reply, including null data or a nonzero code, so each started request
        // ends the service.
        service.stopSelf();
    }
}
