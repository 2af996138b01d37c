package com.galnelor.iwownfit.moldel.retrofit_send;

/**
 * The login request (code 1): account (email or phone), password and login type.
 */
public class LoginSend {

    private String account;
    private String password;
    private int type;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setType(int type) {
        this.type = type;
    }
}
