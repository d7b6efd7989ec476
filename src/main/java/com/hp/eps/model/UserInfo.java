/*
 * Holds a user's id, session id and name as plain strings.
 */
package com.hp.eps.model;

public class UserInfo {
    public String mUserId;
    public String mSessionId;
    public String mUserName;
}
