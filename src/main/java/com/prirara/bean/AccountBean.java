package com.prirara.bean;

/**
 * A saved login (row of the account table): row id, account name and password.
 */
public class AccountBean {
    private int _id;
    private String account;
    private String password;

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
