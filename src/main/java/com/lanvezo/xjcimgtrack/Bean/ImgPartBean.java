/*
 * Holds two Strings, imgPath and imgString, and two ints, part and all, all set through one
 * constructor and each replaceable by its setter.
 */
package com.lanvezo.xjcimgtrack.Bean;

public class ImgPartBean {
    private String imgPath, imgString;
    private int part, all;

    /**
     * The argument order is path, part, all and then imgString, which differs from the field
     * declaration order. No check ties part to all, so any pair of ints is stored.
     */
    public ImgPartBean(String imgPath, int part, int all, String imgString) {
        this.imgPath = imgPath;
        this.part = part;
        this.all = all;
        this.imgString = imgString;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getPart() {
        return part;
    }

    public void setPart(int part) {
        this.part = part;
    }

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public String getImgString() {
        return imgString;
    }

    public void setImgString(String imgString) {
        this.imgString = imgString;
    }

}
