package com.rensarel.m.driver.entity;

/**
 * Every flag except code is a string, so "0" and "1" compare as text.
 */
public class CustomContentEntity {

    public int code;//必令，利用code来区分自定义条件格式
    public String url;//自定义条件的配置页面固定URL，该URL不能带查询条件，否则框架会自动匹配
    public String displayType;
    public String isClick;//	String	是	00	"0",不可点击，同时打开自定义条件配置页面后，设置数据不大屏间丢失。 "1"：可点击
    public String isDisplay;
}
