/*
 * Serializable holder for a selected bank card record; its five instance fields are public and set
 * directly.
 */
package com.prinelia.kuaizhi.model;

import java.io.Serializable;

public class BankEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	public String account;// 选定的账户名
	public long id;
	public String name; // 选定的银行卡名
	public String owner;// 选定的账户开户人名
	public String type;
}
