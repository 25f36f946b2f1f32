package com.gf.sdk.bean;

import java.util.List;

/**
 * The "data" of user/orderList, read by Gson: the user's orders.
 */
public class OrderRecordBean {
    private List<Order> orders;

    public List<Order> getOrders() {
        return orders;
    }

    public static class Order {
        private String orderId;
        private String productId;
        private String serverId;
        private String roleId;

        public String getOrderId() {
            return orderId;
        }

        public String getProductId() {
            return productId;
        }

        public String getServerId() {
            return serverId;
        }

        public String getRoleId() {
            return roleId;
        }
    }
}
