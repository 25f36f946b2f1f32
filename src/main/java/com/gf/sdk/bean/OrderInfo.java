package com.gf.sdk.bean;

/**
 * What Google Play billing is given of the game's order.
 */
public class OrderInfo {
    private final String orderId;
    private final String productId;
    private final String roleId;
    private final String serverId;
    private final String serverName;
    private final String extra;

    public OrderInfo(GFOrder order) {
        orderId = order.getOrderId();
        productId = order.getProductId();
        roleId = order.getRoleId();
        serverId = order.getServerId();
        serverName = order.getServerName();
        extra = order.getExtra();
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getExtra() {
        return extra;
    }
}
