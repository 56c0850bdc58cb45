/*
 * Holds one points-history record as plain fields with accessors: creation time, login name,
 * display name, score and a type string. loginName has a setter but no getter, so nothing can read
 * it back through this class.
 */
package com.minonix.iportal.customized;

public class IntegralDetailInfo {

    private String createTime;
    private String loginName;
    private String name;
    private int score;
    private String type;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
