// Stand-in for the Baidu location SDK (com.baidu.location, not served): the address of a fix, as the device's reverse geocoder gives it (null without an answer).
package com.baidu.location;

public class Address {
    public String address;
}
