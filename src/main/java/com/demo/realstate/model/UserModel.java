package com.demo.realstate.model;

import java.io.Serializable;

/** Gson model of the signed-in user, as the server sends it and the session stores it. */
public class UserModel implements Serializable {
    private String userId, name, emailId, mobileno, userImage, acctype;
    private int sub_planStatus;

    public String getUserId() { return userId; }
    public String getName() { return name; }
    public String getEmailId() { return emailId; }
    public String getMobileno() { return mobileno; }
    public String getUserImage() { return userImage; }
    public String getAcctype() { return acctype; }
    /**
     * Despite the is- prefix, this returns the int sent by the server, not a boolean.
     */
    public int isSub_planStatus() { return sub_planStatus; }
    /**
     * This changes only this object; setUserModel must store it again for the session to keep it.
     */
    public void setSub_planStatus(int sub_planStatus) { this.sub_planStatus = sub_planStatus; }
}
