/*
 * One function of the user-center home page: its image resource id and name.
 */
package com.selvidor.androidsdk.hcsdk.bean;

public class UserFunctionInfo {
    private int functionImg;
    private String functionName;

    public int getFunctionImg() {
        return functionImg;
    }

    public void setFunctionImg(int functionImg) {
        this.functionImg = functionImg;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }
}
