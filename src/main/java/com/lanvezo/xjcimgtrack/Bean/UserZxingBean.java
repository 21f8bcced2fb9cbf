/*
 * Groups three strings for a user: brand, model and ID. Each value can be replaced through its
 * setter after construction, and nothing in the class checks them for null or empty values.
 */
package com.lanvezo.xjcimgtrack.Bean;

public  class UserZxingBean {

    private String userBrand;
    private String userModel;
    private String userID;
    /**
     * The arguments are taken in the order brand, model, ID. All three are strings, so swapping
     * two of them still compiles without any warning.
     */
    public UserZxingBean(String userBrand,String userModel,String userID){
        this.userBrand = userBrand;
        this.userModel = userModel;
        this.userID = userID;
    }

    public String getUserBrand() {
        return userBrand;
    }

    public void setUserBrand(String userBrand) {
        this.userBrand = userBrand;
    }

    public String getUserModel() {
        return userModel;
    }

    public void setUserModel(String userModel) {
        this.userModel = userModel;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

}
