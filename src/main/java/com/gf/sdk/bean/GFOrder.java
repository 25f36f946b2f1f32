package com.gf.sdk.bean;

import com.gf.sdk.utils.StringUtil;

/**
 * The game's order for one purchase.
 */
public class GFOrder {
    private String orderId;
    private String productId;
    private String roleId;
    private String serverId;
    private String serverName;
    private String extra;

    /**
     * @return false when the order id or the product id is empty
     */
    public boolean check() {
        return !StringUtil.isEmpty(orderId) && !StringUtil.isEmpty(productId);
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
