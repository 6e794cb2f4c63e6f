// Stand-in for the Baidu location SDK (com.baidu.location, not served): the address of a fix; the stand-in knows none, so the fields stay null.
package com.baidu.location;

public class Address {
    public String address;
}
