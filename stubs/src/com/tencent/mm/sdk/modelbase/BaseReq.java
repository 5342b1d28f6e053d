// Stand-in for the Weixin SDK's base request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
