/*
 * Holds one purchase record for reporting: the game and account identity, the order and product,
 * Google Play's purchase data and signature, a sign and an attempt counter. It is plain getters
 * and setters with no checks, so every field stays null or zero until it is set. GooglePay fills
 * every field except times.
 */
package com.gf.sdk.transaction;

/**
 * One Google Play purchase waiting to be reported to the server; times counts the upload tries.
 */
public class Transaction {
	private int src;
	private String appId;
	private String gameId;
	private String uid;
	private String roleId;
	private String serverId;
	private String serverName;
	private String orderId;
	private String productId;
	/**
	 * GooglePay copies this from the purchase JSON's purchaseState.
	 */
	private int orderStatus;
	private String purchaseData;
	private String dataSignature;
	/**
	 * GooglePay builds this as the MD5 hex of order id, product id, purchase data and the secret
	 * key.
	 */
	private String sign;
	/**
	 * Starts at 0, and this class never changes it by itself; only setTimes does.
	 */
	private int times;

	public int getSrc() {
		return src;
	}

	public void setSrc(int src) {
		this.src = src;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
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

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getPurchaseData() {
		return purchaseData;
	}

	public void setPurchaseData(String purchaseData) {
		this.purchaseData = purchaseData;
	}

	public String getDataSignature() {
		return dataSignature;
	}

	public void setDataSignature(String dataSignature) {
		this.dataSignature = dataSignature;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}
}
