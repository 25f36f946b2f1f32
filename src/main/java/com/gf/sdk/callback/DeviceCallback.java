package com.gf.sdk.callback;

import com.gf.sdk.enums.ErrorCode;

public interface DeviceCallback {
    void onSuccess(String deviceId);

    void onFailure(ErrorCode errorCode);
}
